/*
 * Shows the recharge notice page given by RechargeBefore.ResultBean.recharge_url in a WebView with
 * JavaScript and zoom enabled, always sending a "resource: android" header. When the user is
 * logged in, a cookie saved on disk is written into the WebView cookie store for the page's host
 * before loading. The continue button opens either a WAP recharge page or the in-app
 * RechargeActivity, depending on is_wap_recharge, and then closes this screen. The back key steps
 * through web history before leaving.
 */
package com.sellazo.www.ui.myAccount.charge;

import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.entity.response.RechargeBefore;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.widget.WidgetHeader;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends MyActivity implements View.OnClickListener {
    private WebView mWebView;
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private String url;
    private View jixu;

    @Override
    public String getRootViewName() {
        return "WebView";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void bindView() {
        jixu = findViewById(R.id.jixu);
        jixu.setOnClickListener(this);
    }

    @Override
    public void initView() {
        WidgetHeader wh = new WidgetHeader();
        wh.init(this, getWindow().getDecorView(), "充值须知", true);

        Intent intent = getIntent();
        if (intent != null) {
            RechargeBefore.ResultBean resultBean = (RechargeBefore.ResultBean) intent.getSerializableExtra("data");
            if (resultBean == null) {
                url = "";
            } else {
                url = resultBean.recharge_url;
            }
            // The extra defaults to true, so only an explicit false hides the continue button.
            if (!getIntent().getBooleanExtra("button", true)) {
                jixu.setVisibility(View.GONE);
            }
        }

        mWebView = (WebView) findViewById(R.id.html1);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so a page with a
                // bad certificate stays blank.
                handler.cancel();
            }
        });

        // The sync manager has to be created here before CookieSyncManager.getInstance().sync() is
        // called further down.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String url = this.url;
        // When logged out, session cookies are cleared and the page loads without any cookie being
        // set.
        if (!BLUser.getInstance().isLogin()) {
            cookieManager.removeSessionCookie();
            extraHeaders.put("resource", "android");       //添加Header
            mWebView.loadUrl(url, extraHeaders);
            return;
        }
        // The login cookie is read back from the object stored under "filename_cookie"; when it is
        // absent, or the url is empty, the page loads without setting a cookie.
        MyCookie myCookie = (MyCookie) new BaseFile(getApplicationContext()).readObject("filename_cookie");
        if (myCookie != null && url.trim() != null && url.length() != 0) {

            int start_index = url.indexOf("//") + 2;
            int end_index = url.indexOf(".com") + 4;
            String cookie_str0 = url.substring(start_index);
            int end_index1 = cookie_str0.indexOf(":");
            Log.e("end_index1", end_index1 + "");
            if (-1 == end_index1) {
                end_index1 = cookie_str0.indexOf("/");
            }
            String cookie_str = "";
            // A domain cookie is built only when ".com" comes after "//" and the url goes on past
            // it; otherwise an empty cookie string is set.
            if (start_index < end_index && url.length() > end_index) {
                // domain 取 "//" 之后到端口或路径之前的主机部分
                cookie_str = myCookie.name + "=" + myCookie.value + ";domain=" + cookie_str0.substring(0, end_index1) + ";path=" + myCookie.path;
            }
            Log.e("cookieString", "cookie_str1:" + cookie_str0);

            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();//清除之前设置的Cookie
            // The cookie is keyed to the full page url, and the sync that follows flushes it
            // before loadUrl.
            cookieManager.setCookie(url, cookie_str);
            CookieSyncManager.getInstance().sync();
        }
        extraHeaders.put("resource", "android");       //添加Header
        mWebView.loadUrl(url, extraHeaders);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jixu:
                // The extra is read again here rather than kept from initView.
                RechargeBefore.ResultBean resultBean = (RechargeBefore.ResultBean) getIntent().getSerializableExtra("data");
                if (resultBean != null) {
                    Intent intent;
                    Log.e("recharge_debug", resultBean.is_wap_recharge);
                    Log.e("recharge_debug", resultBean.wap_recharge_url);
                    // Any value other than "1" takes the in-app route.
                    if (resultBean.is_wap_recharge.equals("1")) {
                        //wap 充值页面
                        intent = new Intent(this, com.sellazo.www.ui.WebViewActivity.class);
                        intent.putExtra("url", resultBean.wap_recharge_url);
                        intent.putExtra("title", "充值");
                    } else {
                        //应用内充值页面
                        intent = new Intent(this, RechargeActivity.class);
                        intent.putExtra("data", resultBean);
                    }
                    startActivity(intent);
                }
                // The screen finishes even when no data extra exists, in which case no next screen
                // is started.
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history first, and the activity handles the key itself
        // only when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
