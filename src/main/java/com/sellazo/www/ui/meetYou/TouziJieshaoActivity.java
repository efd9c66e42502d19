package com.sellazo.www.ui.meetYou;

import android.webkit.WebView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.widget.WidgetHeader;

/**
 * Shows a jade project's introduction, the "jieshao" extra that JadeInvestDetailActivity passes
 * (the project's remark), as a page.
 */
public class TouziJieshaoActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_touzi_jieshao);
        new WidgetHeader().init(this, getWindow().getDecorView(), "产品介绍", true);
        WebView webView = (WebView) findViewById(R.id.webview);
        // A null base URL leaves the page without a base, so relative links or images in the
        // remark have nothing to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("jieshao"), "text/html", "utf-8", null);
    }
}
