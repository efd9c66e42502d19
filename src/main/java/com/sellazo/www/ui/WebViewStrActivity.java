package com.sellazo.www.ui;

import android.webkit.WebView;

import com.sellazo.www.AppConfig;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.widget.WidgetHeader;

/**
 * A text from the platform shown as a page: extras "data" (HTML, or the address of a page) and
 * "title".
 */
public class WebViewStrActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview_str);
        new WidgetHeader().init(this, getWindow().getDecorView(), getIntent().getStringExtra("title"), true);

        String data = getIntent().getStringExtra("data");
        WebView webView = (WebView) findViewById(R.id.webview);
        // "http" also matches "https".
        if (data.startsWith("http")) {
            webView.loadUrl(data);
        } else if (data.startsWith("/")) {
            webView.loadUrl(AppConfig.APP_URL + data);
        } else {
            // APP_URL as the base lets relative links and images in the HTML resolve against the
            // platform.
            webView.loadDataWithBaseURL(AppConfig.APP_URL, data, "text/html", "utf-8", null);
        }
    }
}
