/*
 * Hosts the app's five bottom tabs (homepage, meetyou, zhuanrang, account, more) in a TabHost and
 * keeps each tab button's icon and text colour in step with the selected tab. setTab does the
 * switching: it resets all five buttons to their default style, then selects and highlights the
 * requested tab, except that the account tab sends a logged-out user to LoginActivity instead.
 * Other screens steer the tabs through the return_main extra handled in onNewIntent. onCreate also
 * requests runtime permissions and fetches an advert shown in an AdDialog, and the back key asks
 * for confirmation before exiting.
 */
package com.sellazo.www;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellazo.www.base.activities.MyFragmentActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.BannerEntity;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import java.util.List;

import www.thl.com.ui.dialog.AdDialog;
import www.thl.com.ui.dialog.ComonDialog;
import www.thl.com.ui.helper.QMUIStatusBarHelper;
import www.thl.com.utils.PermissionUtils;
import www.thl.com.utils.ScreenUtils;

public class MainActivity extends MyFragmentActivity implements View.OnClickListener
{

    /**
     * Each tab has a clickable container, an icon view whose background shows the selected or
     * default drawable, and a label whose colour changes; setTab updates all three for every tab.
     */
    private View tabHomepage;
    private View tabHomepageIcon;
    private TextView tabHomepageText;
    private View tabMeetYou;
    private View tabMeetYouIcon;
    private TextView tabMeetYouText;
    private View tabZhuanRang;
    private View tabZhuanRangIcon;
    private TextView tabZhuanRangText;
    private View tabAccount;
    private View tabAccountIcon;
    private TextView tabAccountText;
    private View more;
    private View moreIcon;
    private TextView moreText;

    /**
     * Assigned at the end of initView, so getMainInstance returns null before that.
     */
    private static MainActivity instance;
    /**
     * Public and static so other classes can reach it through getTabHost. It is assigned in
     * initView and stays null until then, which is why onResume checks it.
     */
    public static TabHost tabHost;

    private UserProvider userProvider;
    /**
     * Created the first time showAdDialog runs and reused afterwards; onKeyDown checks it so the
     * back key closes a visible advert first.
     */
    private AdDialog mAdDialog;
    public static MainActivity getMainInstance(){
        return instance;
    }

    @Override
    public View getRootView()
    {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView()
    {
        userProvider = new UserProvider(this);
    }

    @Override
    public void initView()
    {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() must come before addTab because this TabHost is found by id instead of being
        // managed by a TabActivity.
        tabHost.setup();
        //注意  TabHost.TabSpec.setContent()参数要填对应TabHost布局标签的id。

        tabHost.addTab(tabHost.newTabSpec("homepage").setIndicator("homepage").setContent(R.id.homepage));
        tabHost.addTab(tabHost.newTabSpec("meetyou").setIndicator("meetyou").setContent(R.id.meetyou));
        tabHost.addTab(tabHost.newTabSpec("zhuanrang").setIndicator("zhuanrang").setContent(R.id.zhuanrang));
        tabHost.addTab(tabHost.newTabSpec("account").setIndicator("account").setContent(R.id.account));
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more").setContent(R.id.more));

        tabHomepage=findViewById(R.id.tab_homepage);
        tabHomepage.setOnClickListener(this);
        tabHomepageIcon=findViewById(R.id.tab_homepage_icon);
        tabHomepageText=(TextView) findViewById(R.id.tab_homepage_text);
        tabMeetYou=findViewById(R.id.tab_meetyou);
        tabMeetYou.setOnClickListener(this);
        tabMeetYouIcon=findViewById(R.id.tab_meetyou_icon);
        tabMeetYouText=(TextView) findViewById(R.id.tab_meetyou_text);
        tabAccount=findViewById(R.id.tab_account);
        tabAccount.setOnClickListener(this);
        tabAccountIcon=findViewById(R.id.tab_account_icon);
        tabAccountText=(TextView) findViewById(R.id.tab_account_text);
        tabZhuanRang=findViewById(R.id.tab_zhuanrang);
        tabZhuanRang.setOnClickListener(this);
        tabZhuanRangIcon=findViewById(R.id.tab_zhuanrang_icon);
        tabZhuanRangText=(TextView) findViewById(R.id.tab_zhuanrang_text);
        more=findViewById(R.id.tab_more);
        more.setOnClickListener(this);
        moreIcon=findViewById(R.id.tab_more_icon);
        moreText=(TextView) findViewById(R.id.tab_more_text);
        // After the first addTab the current tag is already homepage, so setTab("homepage") would
        // return early without styling anything. "init" differs from every tag, so it goes on to
        // select and highlight the homepage.
        setTab("init");

        instance =this;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.tab_homepage:
                setTab("homepage");
                break;
            case R.id.tab_meetyou:
                setTab("meetyou");
                break;
            case R.id.tab_zhuanrang:
                setTab("zhuanrang");
                break;
            case R.id.tab_account:
                setTab("account");
                break;
            case R.id.tab_more:
                setTab("more");
                break;
        }
    }

    public static TabHost getTabHost(){
        return tabHost;
    }

    public void setTab(String index)
    {
        // Tapping the tab that is already current returns here and leaves all styles untouched.
        String currentTabTag = tabHost.getCurrentTabTag();
        if(index.equals(currentTabTag)){
            return ;
        }
        // All five buttons go back to grey #333333 and their default icons before the selected one
        // is highlighted in #c19a3b below.
        tabHomepageIcon.setBackgroundResource(R.drawable.tab_homepage_default);
        tabHomepageText.setTextColor(Color.parseColor("#333333"));
        tabMeetYouIcon.setBackgroundResource(R.drawable.tab_meetyou_default);
        tabMeetYouText.setTextColor(Color.parseColor("#333333"));
        tabAccountIcon.setBackgroundResource(R.drawable.tab_account_default);
        tabAccountText.setTextColor(Color.parseColor("#333333"));
        tabZhuanRangIcon.setBackgroundResource(R.drawable.img_zhuanrang_no);
        tabZhuanRangText.setTextColor(Color.parseColor("#333333"));
        moreIcon.setBackgroundResource(R.drawable.tab_more_default);
        moreText.setTextColor(Color.parseColor("#333333"));
        if(index.equals("homepage") || index.equals("init"))
        {
            tabHost.setCurrentTabByTag("homepage");
            tabHomepageIcon.setBackgroundResource(R.drawable.tab_homepage_select);
            tabHomepageText.setTextColor(Color.parseColor("#c19a3b"));
        }
        else if(index.equals("meetyou"))
        {
            tabHost.setCurrentTabByTag("meetyou");
            tabMeetYouIcon.setBackgroundResource(R.drawable.tab_meetyou_select);
            tabMeetYouText.setTextColor(Color.parseColor("#c19a3b"));
        }
        else if(index.equals("zhuanrang"))
        {
            tabHost.setCurrentTabByTag("zhuanrang");
            tabZhuanRangIcon.setBackgroundResource(R.drawable.img_zhuanrang);
            tabZhuanRangText.setTextColor(Color.parseColor("#c19a3b"));
        }
        else if(index.equals("account"))
        {
            // A logged-out user is sent to LoginActivity with selectAccount 333, which makes a
            // successful login come back here with return_main 3. The current tab does not change,
            // so its highlight, cleared above, is put back.
            if(!BLUser.getInstance().isLogin()){
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("selectAccount",333);
                startActivity(intent);
                //未登录时恢复当前标签的选中样式

                if(tabHost.getCurrentTabTag().equals("homepage")){
                    tabHomepageIcon.setBackgroundResource(R.drawable.tab_homepage_select);
                    tabHomepageText.setTextColor(Color.parseColor("#c19a3b"));
                }else if(tabHost.getCurrentTabTag().equals("meetyou")){
                    tabMeetYouIcon.setBackgroundResource(R.drawable.tab_meetyou_select);
                    tabMeetYouText.setTextColor(Color.parseColor("#c19a3b"));
                }else if(tabHost.getCurrentTabTag().equals("zhuanrang")){
                    tabZhuanRangIcon.setBackgroundResource(R.drawable.img_zhuanrang);
                    tabZhuanRangText.setTextColor(Color.parseColor("#c19a3b"));
                }else if(tabHost.getCurrentTabTag().equals("more")){
                    moreIcon.setBackgroundResource(R.drawable.tab_more_select);
                    moreText.setTextColor(Color.parseColor("#c19a3b"));
                }
            }else {
                tabHost.setCurrentTabByTag("account");
                tabAccountIcon.setBackgroundResource(R.drawable.tab_account_select);
                tabAccountText.setTextColor(Color.parseColor("#c19a3b"));

            }


        }
        else if(index.equals("more"))
        {
            tabHost.setCurrentTabByTag("more");
            moreIcon.setBackgroundResource(R.drawable.tab_more_select);
            moreText.setTextColor(Color.parseColor("#c19a3b"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reselects the account tab when a screen started with request code 200 returns result
        // 200, the code LoginActivity sets after a successful login.
        if(requestCode==200&&resultCode==200){
            setTab("account");
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // setIntent makes later getIntent calls see the new extras instead of those of the intent
        // that first created the activity.
        setIntent(i);
        // The return_main codes are 1 homepage, 2 meetyou, 3 account, 5 more and 6 zhuanrang; 0 or
        // any other value leaves the tab as it is. For example LoginActivity sends 3 after a login
        // from the account tab, and onResume sends 1 to leave the account tab after a logout.
        int fragmentPosition = getIntent().getIntExtra("return_main", 0);
        if(1 == fragmentPosition)
        {
            setTab("homepage");
        }
        else if(2 == fragmentPosition)
        {
            setTab("meetyou");
        }
        else if(3 == fragmentPosition)
        {
            setTab("account");
        }else if(6 == fragmentPosition){
            setTab("zhuanrang");
        }else if(5 == fragmentPosition){
            setTab("more");
        }
        // Resets the stored extra to 0 so a later read of getIntent does not repeat the switch.
        getIntent().putExtra("return_main", 0);
        // Reapplies the selected homepage icon whenever homepage is the current tab, whatever code
        // arrived.
        if(tabHost.getCurrentTabTag().equals("homepage")){
            tabHomepageIcon.setBackgroundResource(R.drawable.tab_homepage_select);
        }
    }

    private ComonDialog mAlertDialog;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. It first closes a showing advert dialog; otherwise it
        // shows an exit confirmation that is built once and then reused.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mAdDialog!=null&&mAdDialog.isShowing()){
                mAdDialog.dismiss();
            }else {
                if(mAlertDialog==null){
                    mAlertDialog = new ComonDialog(this).builder().setTitle("温馨提示").setMsg("是否确认退出应用？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming finishes the activity and then ends the whole
                                    // process with System.exit(0).
                                    finish(); // 关闭activity
                                    System.gc();
                                    System.exit(0);
                                }
                            }).setNegativeButton("取消", null);
                }
                mAlertDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getRootViewName()
    {
        return "主页";
    }

    @Override
    public int getRootViewResId()
    {
        return R.layout.activity_main;
    }

    @Override
    public void rootViewRun()
    {
    }

    @SuppressLint("StaticFieldLeak")
    private void getAdMsg(){
        new BasicAsyncTask<BannerResponse>(this,false){
            @Override
            public BannerResponse handler() {
                // handler fetches the advert list and starts a screen-sized Glide download of each
                // image, so the dialog's later load can be served from Glide's cache.
                BannerResponse response = userProvider.bouncesindex();
                // If the activity is already destroyed the downloads are skipped, but the response
                // is still returned.
                if(isDestroy)
                {
                    return response;
                }
                List<BannerEntity> bannerEntities = response.result;
                if(bannerEntities!=null&&bannerEntities.size()>=1)
                {
                    for(BannerEntity banner:bannerEntities)
                    {
                        String imgUrl = ""+banner.image;
                        if(!TextUtils.isEmpty(imgUrl))
                        {
                            Glide.with(MainActivity.this).load(imgUrl).downloadOnly(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                        }
                    }
                }
                return response;
            }

            @Override
            public void requestSucceed(final BannerResponse response) {
                if (isDestroy) {
                    return;
                }
                // Only the first advert is shown; a null or empty list shows nothing.
                if (response.result == null || response.result.size() == 0) {
                    return;
                }

                if (response.result.get(0) != null) {
                    BannerEntity bannerEntity = response.result.get(0);
                    final String picurl = "" + bannerEntity.image;
                    final String title = "" + bannerEntity.title;
                    final String url = "" + bannerEntity.url;
                    final String closeImg = "" + bannerEntity.closeimage;
                    if (!TextUtils.isEmpty(picurl)) {
                        showAdDialog(picurl, closeImg, title, url);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //展示广告窗
    private void showAdDialog(final String picUrl, final String closeImg, final String title, final String url) {
        // The dialog is built on first use and kept. setCancelable(false) stops back presses and
        // outside touches from cancelling it.
        if (mAdDialog == null) {
            mAdDialog = new AdDialog(MainActivity.this);
            mAdDialog.setCancelable(false);
        }
        // AdDialog leaves image loading to these callbacks: show loads the advert as a bitmap, and
        // show2 loads the close image, falling back to iv_colse_ad while loading or on error.
        mAdDialog.setUrl(picUrl, closeImg, new AdDialog.ShowImageViewInterFace() {
            @Override
            public void show(String imgurl, ImageView imageView) {
                Glide.with(MainActivity.this).load(imgurl).asBitmap().into(imageView);
            }
            @Override
            public void show2(String imgUrl, ImageView close_iv) {
                Glide.with(MainActivity.this).load(imgUrl).placeholder(R.drawable.iv_colse_ad).error(R.drawable.iv_colse_ad).into(close_iv);
            }
        }).setmToDetailInterface(new AdDialog.ToDetailInterface() {
            @Override
            public void toDetail() {
                // A click on the advert opens url and title in WebViewActivity and closes the
                // dialog; with an empty url the click does nothing.
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", ""+url);
                    intent.putExtra("title", ""+title);
                    startActivity(intent);
                    mAdDialog.dismiss();
                }
            }
        });
        mAdDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Permissions are requested and the advert fetched each time this activity is created, so
        // a recreated MainActivity shows the advert again.
        requestPermissins();
        getAdMsg();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // tabHost is null until initView has run, so before that the login check is skipped.
        if(tabHost != null){
            String currentTabTag = tabHost.getCurrentTabTag();
            boolean isLogin = BLUser.getInstance().isLogin();
            // If the user was logged out while the account tab was selected, an intent with
            // return_main 1 is started, which onNewIntent maps to the homepage tab when it reaches
            // this instance.
            if(!isLogin && currentTabTag.equals("account"))
            {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("return_main", 1);
                startActivity(intent);
            }
        }
    }

    private void requestPermissins(){
        // Runtime permission prompts exist only from API 23 (Android 6.0); older versions grant
        // these permissions at install time.
        if (Build.VERSION.SDK_INT < 23) {
            return ;
        }
        int RequestCode = 0;
        String[] permissions = new String[]{
                "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE" };
        // Granting needs no action. If any permission is denied, a dialog asks the user to allow
        // them in settings, and its button has no extra action.
        PermissionUtils.requestPermissions(this, RequestCode, permissions, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                new ComonDialog(MainActivity.this).builder().setTitle("温馨提示").setMsg("为正常使用，请在设置中允许使用相关权限").setNegativeButton("确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to PermissionUtils, the helper that registered the listener
        // in requestPermissins.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
