/*
 * Shows a product page in a WebView and connects it to native code through a JavaScript bridge.
 * bindView reads the page URL from the fragment arguments, configures the WebView, and loads the
 * URL with a "resource: android" header. For a logged-in user it first copies a saved session
 * cookie into the CookieManager for the URL's host, and adds a back-key listener that steps back
 * through page history via the handler. MyWebViewClient registers the bridge handlers, and the two
 * buttons push test messages to the page through it.
 */
package com.sellazo.www.ui.jadeMall.goodDetail;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.AsyncTask;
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
import android.widget.Button;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.WVJBWebViewClient;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.InvestSucceedResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.network.UserProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的fragment
 */

@SuppressLint("SetJavaScriptEnabled")
public class FragmentDetailGood extends MyFragment implements View.OnClickListener{

    /**
     * Read from the "good_url" argument in bindView; all loading and cookie work below uses it.
     */
    private String url; // 商品详情的url;
    private String id;
    private Button button1,button2;

    private WebView mWebView;
    private WVJBWebViewClient webViewClient;
    /**
     * Extra request headers sent with each loadUrl call; bindView always puts the same "resource"
     * key, so the map keeps a single entry.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public String getRootViewName() {
        return "商品";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_gooddetail_good;
    }

    @Override
    public void bindView() {
        button1 = (Button) getRootView().findViewById(R.id.button1);
        button1.setOnClickListener(this);
        button2 = (Button) getRootView().findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            url = bundle.getString("good_url");
            id = bundle.getString("id");
        }

        mWebView = (WebView) getRootView().findViewById(R.id.WebView);
        // The client is built before loadUrl, so the send and callHandler calls in its constructor
        // run before any page exists; it is kept in a field so onClick can reach the bridge.
        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Mixed content mode exists only from Lollipop on; compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // createInstance has to run before CookieSyncManager.getInstance() is used for the sync
        // call below.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // Logged out: session cookies are cleared, so no session cookie from an earlier login goes
        // with the page request.
        if (!BLUser.getInstance().isLogin()) {
            Log.e("webview",url);
            cookieManager.removeSessionCookie();
            extraHeaders.put("resource", "android");
            mWebView.loadUrl(url, extraHeaders);

        }else{
            // Reads the cookie stored under "filename_cookie"; when nothing is stored, the page
            // still loads, just without a cookie.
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

                // The cookie string is built only when ".com" appears after the scheme and more
                // text follows it; otherwise cookie_str1 stays empty.
                if (begin_index1 < end_index && url.length() > end_index) {
                    cookie_str1 = cookie.name
                            + "=" + cookie.value
                            + ";domain=" + url_str.substring(0, end_index1)
                            + ";path=" + cookie.path;
                }
                Log.e("webview",url);
                Log.e("webview","url_str:"+url_str);
                cookieManager.setAcceptCookie(true);
                // Session cookies are cleared before the saved cookie is set, and sync then writes
                // it out before loadUrl below sends the request.
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(url, cookie_str1);
                CookieSyncManager.getInstance().sync();
            }
            extraHeaders.put("resource", "android");
            mWebView.loadUrl(url, extraHeaders);
            // Installed only in the logged-in branch. While the page has history, back is consumed
            // and goBack is posted through handler; otherwise it returns false so the host handles
            // back.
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

    /**
     * Message 1 is the only handled code and moves the WebView one page back; it runs on the
     * looper of the thread that created the fragment.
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

    /**
     * WebView client bridging messages and callbacks between native code and the page's JS.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        /**
         * Wires the bridge. The handler passed to super answers incoming page messages with a
         * fixed string, and "getUserIdFromObjC" becomes callable from JS. A test message and a
         * handler call are issued right away, before the page is loaded.
         */
        public MyWebViewClient(WebView webview) {
            super(webview, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });

            enableLogging();

            registerHandler("getUserIdFromObjC", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    Log.e("testObjcCallback","testObjcCallback called:" + data);
                    jsCallback.callback("Response from testObjcCallback!");
                    // The page gets its reply before the upload starts. The string form of data is
                    // then sent to the server by UserProvider on the thread pool, and the response
                    // is not used because requestSucceed is empty.
                    final String server_data = data.toString();
                    new BasicAsyncTask<InvestSucceedResponse>(getActivity()) {

                        @Override
                        public InvestSucceedResponse handler() {
                            UserProvider userProvider = new UserProvider(getActivity());
                            return userProvider.sendWebData(server_data);
                        }

                        @Override
                        public void requestSucceed(InvestSucceedResponse response) {
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            send("A string sent from ObjC before Webview has loaded.", new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    Log.e("send","ObjC got response! :" + data);
                }
            });
            try {
                callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"before ready\" }"), new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        Log.e("testJavascriptHandler","ObjC call testJavascriptHandler got response! :" + data);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so pages with invalid
            // certificates are not shown.
            handler.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button1:
                Log.e("button1", "点击了button1");
                // Sends a fixed message to the page; the reply callback does nothing.
                webViewClient.send("A string sent from ObjC to JS", new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {

                    }
                });
                break;
            case R.id.button2:
                Log.e("button2", "点击了button2");
                try {
                    // Invokes the page's testJavascriptHandler with a JSON payload; JSONException
                    // can only come from parsing this constant text.
                    webViewClient.callHandler("testJavascriptHandler", new JSONObject("{\"greetingFromObjC\": \"Hi there, JS!\" }"), new WVJBWebViewClient.WVJBResponseCallback() {
                        @Override
                        public void callback(Object data) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
