/*
 * Shows the product's detail page in a WebView, without a JavaScript bridge. bindView reads the
 * URL from the "detail_url" argument, configures the WebView, and loads it with a "resource:
 * android" header. For a logged-in user it first writes the saved cookie for the URL's host into
 * the CookieManager, and adds a back-key listener that goes back through page history via the
 * handler.
 */
package com.sellazo.www.ui.jadeMall.goodDetail;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.network.UserProvider;

import java.util.HashMap;
import java.util.Map;

public class FragmentMallDetail extends MyFragment implements View.OnClickListener{


    private WebView mWebView;
    private UserProvider userProvider;
    private String url;
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private String id;
    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public String getRootViewName() {
        return "详情";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_gooddetail_good;
    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(getActivity());
        Bundle bundle = getArguments();
        if(bundle!=null) {
            url = bundle.getString("detail_url");
            id = bundle.getString("id");
        }

        mWebView = (WebView) getRootView().findViewById(R.id.WebView);
        // A plain WebViewClient keeps link navigation inside this WebView; its one override
        // cancels the load on any SSL certificate error.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);// 加js
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // Logged out: session cookies are cleared, and the page loads with only the extra header.
        if (!BLUser.getInstance().isLogin()) {
            cookieManager.removeSessionCookie();
            extraHeaders.put("resource", "android");
            mWebView.loadUrl(url, extraHeaders);

        }else {
            // When no cookie is stored, the cookie step is skipped, but the page is still loaded
            // below.
            MyCookie cookie = (MyCookie) new BaseFile(getActivity()).readObject("filename_cookie");
            if (cookie != null && url.trim() != null && url.length() != 0) {
                int begin_index1 = url.indexOf("//") + 2;
                int end_index = url.indexOf(".com") + 4;
                String cookie_str1 = "";
                String url_str = url.substring(begin_index1);

                int end_index1 = url_str.indexOf(":");
                Log.e("end_index1", "" + end_index1);
                if (-1 == end_index1) {
                    end_index1 = url_str.indexOf("/");
                }

                if (begin_index1 < end_index && url.length() > end_index) {
                    cookie_str1 = cookie.name
                            + "=" + cookie.value
                            + ";domain=" + url_str.substring(0, end_index1)
                            + ";path=" + cookie.path;
                }
                Log.e("cookieString","url_str:"+url_str);
                cookieManager.setAcceptCookie(true);
                // removeSessionCookie drops older session cookies before the saved one is set, and
                // sync writes it out before loadUrl below.
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(url, cookie_str1);
                CookieSyncManager.getInstance().sync();
            }

            extraHeaders.put("resource", "android");
            mWebView.loadUrl(url, extraHeaders);
            // Consumes back only while the WebView has history, posting message 1 so handler calls
            // goBack; with no history, back falls through to the activity.
            mWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        if(mWebView.canGoBack()){
                            handler.sendEmptyMessage(1);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {


    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks do nothing here.
        switch (v.getId()){

        }
    }

    /**
     * Handles only message 1, which steps the WebView back one page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mWebView.goBack();
                    break;
            }
        }
    };
}
