/*
 * Shows a page from the "url" extra inside the app. The page is loaded with the session cookie
 * read from the stored MyCookie. When no cookie is stored, session cookies are cleared, so no
 * earlier session goes along.
 */
package com.sellazo.www.ui;

import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellazo.www.AppConfig;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.widget.WidgetHeader;

import java.util.Collections;

/**
 * A web page: extras "url" (a path is joined to AppConfig.APP_URL) and "title". The signed-in
 * user's session cookie goes with it.
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview_page);
        new WidgetHeader().init(this, getWindow().getDecorView(), getIntent().getStringExtra("title"), true);

        String url = getIntent().getStringExtra("url");
        // "/help" becomes APP_URL + "/help"; full addresses pass unchanged.
        if (url != null && url.startsWith("/")) {
            url = AppConfig.APP_URL + url;
        }
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        MyCookie cookie = (MyCookie) new BaseFile(getApplicationContext()).readObject("filename_cookie");
        if (cookie != null) {
            // Only name, value and path are used; the cookie is set for APP_URL whatever its
            // stored domain.
            cookieManager.setCookie(AppConfig.APP_URL, cookie.name + "=" + cookie.value + ";path=" + cookie.path);
        } else {
            cookieManager.removeSessionCookie();
        }
        // The "resource: android" header goes with this first request only, not with links
        // followed later.
        mWebView.loadUrl(url, Collections.singletonMap("resource", "android"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page's history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
