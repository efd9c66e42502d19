/*
 * Builds the More tab: initView wires each row to onClick, shows the app version and fills the
 * cache label from caculateCacheSize. onClick routes to customer contact, the help and calculator
 * web pages, notices, about, an app-store rating picker, an upgrade check or cache clearing. Cache
 * clearing goes through a confirm dialog, cleans the internal and external cache directories and
 * recomputes the size. appInfo persists across rating clicks and maps each installed market's
 * display name to its package.
 */
package com.sellazo.www.ui.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.sellazo.www.AppConfig;
import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import www.thl.com.utils.ApplicationUtil;
import www.thl.com.utils.DataCleanManager;
import www.thl.com.utils.FileUtil;
import www.thl.com.utils.MarketsUtils;
import www.thl.com.utils.MethodsCompat;
import www.thl.com.utils.ToastUtils;

public class MoreFragment extends MyFragment implements View.OnClickListener {
    private View app_update, about_us, clear_cache_rl, bangzhuzhongxin, notice;
    private TextView cache_tv, version_tv;
    private View pingfen;
    /**
     * Filled in the rating branch and never cleared, so entries from earlier clicks stay; two
     * markets with the same display name keep only the last package.
     */
    private HashMap<String, String> appInfo = new HashMap<>();
    private final int CLEAN_SUC = 0x3e9;
    private final int CLEAN_FAIL = 0x3ea;
    private UserProvider userProvider;

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public void initView() {
        userProvider = new UserProvider(getActivity());
        getRootView().findViewById(R.id.rlt_kefu).setOnClickListener(this);
        getRootView().findViewById(R.id.jisuanqi).setOnClickListener(this);
        notice = getRootView().findViewById(R.id.notice);
        notice.setOnClickListener(this);
        bangzhuzhongxin = getRootView().findViewById(R.id.bangzhuzhongxin);
        bangzhuzhongxin.setOnClickListener(this);
        clear_cache_rl = getRootView().findViewById(R.id.clear_cache_rl);
        clear_cache_rl.setOnClickListener(this);
        app_update = getRootView().findViewById(R.id.app_update);
        app_update.setOnClickListener(this);
        version_tv = (TextView) getRootView().findViewById(R.id.version_tv);
        cache_tv = (TextView) getRootView().findViewById(R.id.cache_tv);
        version_tv.setText("当前版本：" + ApplicationUtil.getVersionName(getActivity()));

        pingfen = getRootView().findViewById(R.id.pingfen);
        pingfen.setOnClickListener(this);
        about_us = getRootView().findViewById(R.id.about_us);
        about_us.setOnClickListener(this);
        caculateCacheSize();
    }

    @Override
    public void bindView() {

    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public String getRootViewName() {
        return "更多";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_more_new;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.header_back:
                getActivity().finish();
                break;
            case R.id.rlt_kefu:
                // Records an analytics event before opening the contact screen.
                MobclickAgent.onEvent(getActivity(), "sellazo_kefu");
                startActivity(new Intent(getActivity(), CustomerContactActivity.class));
                break;
            case R.id.pingfen:


                for (String pkgName : MarketsUtils.filterInstalledPkgs(getActivity())) {

                    String giftDetail = MarketsUtils.getProgramNameByPackageName(getActivity(),
                            pkgName);
                    appInfo.put(giftDetail, pkgName);

                }
                // Zero markets shows a toast, one launches its detail page directly, and more than
                // one lets the user pick.
                if (appInfo.size() == 0) {

                    Toast.makeText(getActivity().getApplicationContext(), "暂无支持评分的应用市场", Toast.LENGTH_SHORT).show();
                } else if (appInfo.size() == 1) {
                    // 只有一个应用市场时直接取其包名
                    String pkg = appInfo.values().iterator().next();

                    MarketsUtils.launchAppDetail(getActivity(), getActivity().getPackageName(), pkg);

                } else {

                    // Keys are copied in HashMap iteration order, which is unspecified; the same
                    // array later maps the chosen index back to its package.
                    final String[] strs = new String[appInfo.size()];
                    Iterator<String> iterator = appInfo.keySet().iterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        strs[i] = iterator.next();
                        i++;
                    }
                    // Item 0 starts checked, but nothing launches until the user taps an item; a
                    // tap opens that market's page for this app and closes the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("选择应用市场")
                            .setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String pkg = appInfo.get(strs[which]);
                                    MarketsUtils.launchAppDetail(getActivity(), getActivity().getPackageName(), pkg);

                                    dialog.cancel();
                                }
                            }).show();

                }

                break;
            case R.id.bangzhuzhongxin:
                intent = new Intent(getActivity(), WebViewActivity.class);
                // Both web pages reuse WebViewActivity, passing a URL built on AppConfig.APP_URL
                // and the title to show.
                intent.putExtra("url", AppConfig.APP_URL + "/helps?from=app");
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            case R.id.clear_cache_rl:
                onClickCleanCache();
                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.notice:
                startActivity(new Intent(getActivity(), NoticeListActivity.class));

                break;
            case R.id.app_update:
                // Shows a toast, then asks the Bugly Beta module and the Qihoo update helper to
                // check for a newer build of this package.
                ToastUtils.showShort("正在检测，请稍后");
                Beta.checkUpgrade(false, false);
                Beta.checkUpgrade(false, false);
                UpdateHelper.getInstance().autoUpdate("com.sellazo.www", false, 3000L);

                break;
            case R.id.jisuanqi:
                // 计算器

                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", AppConfig.APP_URL + "/calculator");
                intent.putExtra("title", "计算器");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * After clearing, the label is set to 0KB regardless of what the recomputed size showed.
     */
    private void onClickCleanCache() {
        getConfirmDialog(getActivity(), "是否清空缓存?",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAppCache();
                        cache_tv.setText("0KB");
                    }
                }).show();
    }

    /**
     * 获取一个普通的对话框 会显示2个按钮 一个确定 一个取消
     *
     * @param context 对话框的上下文环境
     * @param msg     对话框的显示信息
     * @param listen  对话框的确定键的点击监听
     * @return 返回一个可以直接显示的dialog对象
     */
    public static AlertDialog.Builder getConfirmDialog(Context context,
                                                       String msg, DialogInterface.OnClickListener listen) {
        // Html.fromHtml renders any markup in msg; the cancel button has a null listener, so it
        // only dismisses the dialog.
        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("确定", listen);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 获取一个普通的对话框构建器
     */
    public static AlertDialog.Builder getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder;
    }

    /**
     * The total is the internal cache directory plus the image cache folder under the SD card
     * path; a zero total shows 0KB, and anything larger is formatted by FileUtil.formatFileSize.
     */
    private void caculateCacheSize() {
        final File file = getActivity().getCacheDir();
        long fileSize = 0;
        long fileSize2 = 0;
        fileSize = FileUtil.getDirSize(file);
        //另外统计图片磁盘缓存的目录
        String systemPath = BaseFile.getSDCardPath();
        final File imageloader = new File(systemPath + "/SSY/ImageLoaderCache");

        fileSize2 = FileUtil.getDirSize(imageloader);
        long total = fileSize + fileSize2;
        String cacheSuze = "0KB";
        if (total > 0) {
            cacheSuze = FileUtil.formatFileSize(total);
        }
        cache_tv.setText(cacheSuze);
    }

    /**
     * 当前系统版本是否不低于指定的API级别
     */
    public static boolean isMethodsCompat(int androidAPI) {
        // True when SDK_INT is at or above the given level, e.g. FROYO (API 8) passes on any
        // device running API 8 or newer.
        return android.os.Build.VERSION.SDK_INT >= androidAPI;
    }

    /**
     * The internal cache is cleaned first; the external cache is cleaned only on Froyo or later
     * and is skipped when MethodsCompat returns null; the size label is then recomputed.
     */
    private void clearAppCache() {
        //清理内部缓存
        DataCleanManager.cleanCustomCache(getActivity().getCacheDir());
        //清理外部缓存
        if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
            File cacheDir = MethodsCompat.getExternalCacheDir(getActivity());
            if (cacheDir != null) {
                String cacaheString = cacheDir.getAbsolutePath();
                DataCleanManager.cleanCustomCache(cacaheString + "");
            }
        }
        caculateCacheSize();
    }
}
