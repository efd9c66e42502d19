/*
 * Builds a settings-style screen whose rows each trigger one action from a single click handler:
 * notices, help, about, upgrade check, app-market rating and cache clearing. bindView finds every
 * row, registers this activity as its listener, and fills in the version text and the current
 * cache size. The rating flow queries installed market apps and keeps those whose label matches a
 * fixed set in appInfo. It then shows a single-choice dialog built from the map's keys, and the
 * chosen entry's package opens this app's details page.
 */
package com.sellazo.www.ui.homePage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.AppConfig;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.more.AboutUsActivity;
import com.sellazo.www.ui.more.NoticeListActivity;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import www.thl.com.utils.ApplicationUtil;
import www.thl.com.utils.DataCleanManager;
import www.thl.com.utils.FileUtil;
import www.thl.com.utils.MethodsCompat;
import www.thl.com.utils.ToastUtils;

public class MoreActivity extends MyActivity implements View.OnClickListener {
    private View notice;
    private View header_back;
    /**
     * Maps a market app's visible label to its package name. It is filled during the rating click
     * and read by the dialog callback to resolve the chosen label.
     */
    private HashMap<String, String> appInfo = new HashMap<String, String>();
    private TextView version_tv;
    private View bangzhuzhongxin;
    private View app_update;
    private View clear_cache_rl;
    private View pingfen;
    private View about_us;
    private TextView cache_tv;
    private UserProvider userProvider;
    private final int CLEAN_SUC =1001;
    private final int CLEAN_FAIL =1002;

    @Override
    public String getRootViewName() {
        return "更多";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_more;
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    /**
     * Each id looked up here must exist in fragment_more, or the setOnClickListener that follows
     * throws NullPointerException.
     */
    @Override
    public void bindView() {
        userProvider = new UserProvider(this);
        notice = getRootView().findViewById(R.id.notice);
        notice.setOnClickListener(this);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);
        bangzhuzhongxin = getRootView().findViewById(R.id.bangzhuzhongxin);
        bangzhuzhongxin.setOnClickListener(this);
        clear_cache_rl = getRootView().findViewById(R.id.clear_cache_rl);
        clear_cache_rl.setOnClickListener(this);
        app_update = getRootView().findViewById(R.id.app_update);
        app_update.setOnClickListener(this);
        version_tv = (TextView) getRootView().findViewById(R.id.version_tv);
        cache_tv = (TextView) getRootView().findViewById(R.id.cache_tv);
        version_tv.setText("当前版本：" + ApplicationUtil.getVersionName(this));
        pingfen = getRootView().findViewById(R.id.pingfen);
        pingfen.setOnClickListener(this);
        about_us = getRootView().findViewById(R.id.about_us);
        about_us.setOnClickListener(this);
        // Runs last because it writes cache_tv, which must already be bound above.
        caculateCacheSize();
    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice://系统消息
                startActivity(new Intent(this, NoticeListActivity.class));
                break;
            case R.id.header_back://返回
                this.finish();
                break;
            case R.id.bangzhuzhongxin://帮助中心
                Intent i = new Intent(this, WebViewActivity.class);
                // The help page address is AppConfig.APP_URL plus a fixed path and query, passed
                // with a title as the extras "url" and "title".
                i.putExtra("url", AppConfig.APP_URL + "/helps?from=app");
                i.putExtra("title", "帮助中心");
                startActivity(i);
                break;
            case R.id.clear_cache_rl:// 清除缓存
                onClickCleanCache();
                break;
            case R.id.app_update:// 更新
                ToastUtils.showShort("正在检测，请稍后");
                Beta.checkUpgrade(false,false);
                Beta.checkUpgrade(false,false);
                break;
            case R.id.pingfen:
                List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
                // Details URI for this app's own package id, so any market opens this app's page.
                String uriString = "market://details?id=" + getPackageName();
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                openLinkIntent.setData(Uri.parse(uriString));
                PackageManager pManager = getPackageManager();
                // The query switches to ACTION_MAIN with CATEGORY_APP_MARKET, the platform
                // category for app-market apps, to list the installed markets.
                openLinkIntent.setAction(Intent.ACTION_MAIN);
                openLinkIntent.addCategory(Intent.CATEGORY_APP_MARKET);
                pManager.queryIntentActivities(openLinkIntent, 0);
                List<ResolveInfo> lists = pManager.queryIntentActivities(openLinkIntent, 0);
                if (lists.size() > 0) {
                    for (int i1 = 0; i1 < lists.size(); i1++) {
                        ResolveInfo info = lists.get(i1);
                        ActivityInfo activityInfo = info.activityInfo;// 包信息
                        // Markets are matched by their visible label, so only the three hard-coded
                        // labels are kept; any other installed market is ignored.
                        String name = activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();// 应用名称
                        if(name.equals("应用宝")||name.equals("360手机助手")||name.equals("豌豆荚")){
                            appInfo.put(name, activityInfo.packageName);
                        }
                    }
                }
                // Shows a toast when no matching market was found, so no dialog appears.
                if(appInfo.size()==0){
                    Toast.makeText(getApplicationContext(), "暂无支持评分的应用市场", Toast.LENGTH_SHORT).show();
                }else{
                    // Copies the map's keys into an array for the dialog. The order follows
                    // HashMap iteration and is unspecified, and index 0 is preselected.
                    final String[] strs = new String[appInfo.size()];
                    Iterator<String> iterator = appInfo.keySet().iterator();
                    int index = 0;
                    while(iterator.hasNext()){
                        strs[index] = iterator.next();
                        index++;
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("选择应用市场").setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes strs, so strs[which] is the chosen label and the map
                            // gives its package. setPackage pins the VIEW intent to that market
                            // app.
                            String packageName = appInfo.get(strs[which]);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(packageName);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                            // Closes the chooser once the market has been launched.
                            dialog.cancel();
                        }
                    }).show();
                }
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    private void onClickCleanCache() {
         // On confirm, clearAppCache recomputes the label and then this sets it to 0KB, so 0KB is
         // what stays shown.
         getConfirmDialog(this, "是否清空缓存?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearAppCache();
                cache_tv.setText("0KB");
            }
        }).show();
    }


    /**
     * 获取Android手机的AlertDialog
     *
     * @param (java.lang.String) message
     * @return (android.app.AlertDialog.Builder) AlertDialog
     */
    public static AlertDialog.Builder getConfirmDialog(Context context,String message,
                                                       DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dialog = MoreActivity.getDialog(context);
        // The message is parsed as HTML, so any tags in it are rendered rather than shown
        // literally.
        dialog.setMessage(Html.fromHtml(message));
        dialog.setPositiveButton("确定", onClickListener);
        // A null listener on the negative button just dismisses the dialog.
        dialog.setNegativeButton("取消", null);
        return dialog;
    }

    /**
     * 获取Android手机的AlertDialog
     *
     * @return (android.app.AlertDialog.Builder) AlertDialog
     */
    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }


    /**
     * Adds up the app cache directory and an image-loader folder under the SD card path, then
     * formats the total. For example, 1,024 plus 2,048 bytes passes 3,072 to formatFileSize.
     */
    private void caculateCacheSize() {
        long fileSize = 0;

        String cacheSize = "0KB";
        File filesDir = getCacheDir();

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(new File(BaseFile.getSDCardPath() + "/SSY/ImageLoaderCache"));
        // A total of 0 skips formatting and keeps the literal 0KB.
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);

        cache_tv.setText(cacheSize);
    }


    public static boolean isMethodsCompat(int versionCode) {
        // Compares the running API level to versionCode; with SDK_INT 21 and versionCode 8 it
        // returns true.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= versionCode;
    }

    private void clearAppCache() {
        // Cleans the internal cache directory first.
        DataCleanManager.cleanCustomCache(this.getCacheDir());
        // The external cache directory is only fetched on API 8 or later, and a null result skips
        // the external clean.
        if (isMethodsCompat(8)) {
            File cacheDir = MethodsCompat.getExternalCacheDir(this);
            if (null != cacheDir) {
                DataCleanManager.cleanCustomCache(cacheDir.getAbsolutePath() + "");
            }
        }
        // Refreshes cache_tv from the directory sizes after deletion.
        caculateCacheSize();
    }
}
