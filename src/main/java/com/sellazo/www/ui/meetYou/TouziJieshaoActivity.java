package com.sellazo.www.ui.meetYou;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;

/**
 * Shows a jade project's introduction, the "jieshao" extra that JadeInvestDetailActivity passes
 * (the project's remark), as a page.
 */
public class TouziJieshaoActivity extends BaseActivity implements View.OnClickListener {
    private View header_back;
    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_touzi_jieshao);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("产品介绍");
        header_back = findViewById(R.id.header_back);
        header_back.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("jieshao"), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
