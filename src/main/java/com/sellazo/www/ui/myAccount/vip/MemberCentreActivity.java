/*
 * Hosts a WebView page given by the "url" extra, with a header button that opens the
 * "privilege_url" extra in WebViewStrActivity. initController configures the WebView and, for a
 * logged-in user, copies a cookie saved under "filename_cookie" into CookieManager for the page's
 * host before loading. Each load, the first one and every followed link, sends the same "resource:
 * android" header. A back press first walks back through the WebView history and only then leaves.
 * onDestroy detaches and destroys the WebView.
 */
package com.sellazo.www.ui.myAccount.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.ui.WebViewStrActivity;

import java.util.HashMap;
import java.util.Map;

public class MemberCentreActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private String url;
    private String privilege_url;
    /**
     * Shared by the first load and every link load; each put writes the same single entry again.
     */
    private Map<String,String> extraHeaders = new HashMap<String,String>();

    /**
     * Created on the main thread, so goBack runs there; only message 1, sent by the key listener,
     * is acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                mWebView.goBack();
            }
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_member_centre);

        View header_back =  getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

        TextView header_title =  getWindow().getDecorView().findViewById(R.id.header_title);
        TextView header_right_btn =  getWindow().getDecorView().findViewById(R.id.header_right_btn);

        header_title.setText("会员特权");
        header_right_btn.setText("特权说明");
        header_right_btn.setOnClickListener(this);
        header_right_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initController() {
        url = getIntent().getStringExtra("url");
        privilege_url = getIntent().getStringExtra("privilege_url");
        mWebView = (WebView) findViewById(R.id.WebView);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error instead of loading it.
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    CookieSyncManager.getInstance().sync();
                }else {
                    CookieManager.getInstance().flush();
                }
                extraHeaders.put("resource", "android");
                view.loadUrl(url, extraHeaders);
                return true;
            }

        });
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        mWebView.getSettings().setLoadWithOverviewMode(true);//页面缩放

        mWebView.getSettings().setJavaScriptEnabled(true);//是否允许js

        mWebView.getSettings().setSupportZoom(true);//是否可以缩放

        mWebView.getSettings().setDomStorageEnabled(true);//是否允许js访问数据存储

        //判断android版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //混合内容兼容模式, 不加载http脚本
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // CookieSyncManager.getInstance throws unless createInstance has run, and the sync calls
        // here and in shouldOverrideUrlLoading rely on it.
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();

        // Clears cookies without an expiry before either load path.
        cm.removeSessionCookie();
        // A logged-out user gets the page without the saved cookie, and the early return skips the
        // key listener below, so only onKeyDown handles back.
        if(!BLUser.getInstance().isLogin())
        {

            extraHeaders.put("resource", "android");
            mWebView.loadUrl(url,extraHeaders);

            return ;

        }
        MyCookie cookie = (MyCookie) new BaseFile(this).readObject("filename_cookie");
        // url must be non-null here, since trim is called on it; the cookie is applied only when
        // one was saved and url is non-empty.
        if(null != cookie && null != url.trim() && url.length() != 0) {
            final int start_index = url.indexOf("//") + 2;
            final int start_domim = url.indexOf(".com") + 4;
            String m_end_index = url.substring(start_index);

            int end_index = m_end_index.indexOf(":");

            Log.e("end_index1", end_index + "");

            if (-1 == end_index) {

                end_index = m_end_index.indexOf("/");
            }

            String cookieString = "";

            // A domain is built only when ".com" comes after "//" and the url goes on past it;
            // otherwise cookieString stays empty and setCookie gets an empty string.
            if (start_index < start_domim) {

                if ((url.length() > start_domim)) {
                    m_end_index = m_end_index.substring(0, end_index);
                    // Gives "name=value;domain=host;path=path" from the saved cookie's fields.
                    cookieString = cookie.name + "=" + cookie.value + ";domain=" + m_end_index + ";path=" + cookie.path;

                }


            }

            cm.setAcceptCookie(true);
            // 清理cookie
            cm.removeSessionCookie();

            // The cookie is stored against the full page url and then persisted so the first
            // loadUrl below sends it.
            cm.setCookie(url, cookieString);
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }

        extraHeaders.put("resource", "android");
        mWebView.loadUrl(url,extraHeaders);

        // Only acts when the WebView has history. Events other than ACTION_DOWN are consumed so
        // they don't reach the activity, and the down event posts message 1 so goBack runs through
        // the handler.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //返回上一页面
                    handler.sendEmptyMessage(1);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before destroy, then stops loading, turns
        // JavaScript off, clears it and destroys it, and only then calls super.
        if (mWebView != null) {

            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            mWebView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //当按下后退按钮时且webview可以后退
            mWebView.goBack(); //后退后停留在该webview
            return true; //不执行下级方法
        }
        // With no WebView history, back falls through to the default handling, which closes the
        // screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

            case R.id.header_right_btn:
                // Does nothing when privilege_url is null or empty; otherwise it is passed as the
                // "data" extra with a fixed title.
                if (!TextUtils.isEmpty(privilege_url)){
                    Intent intent = new Intent(this, WebViewStrActivity.class);
                    intent.putExtra("data", privilege_url);
                    intent.putExtra("title", "特权说明");
                    startActivity(intent);
                }
                break;
        }
    }
}
