/*
 * Shows one notice. bindView sets up the header, hides the content area and configures the
 * WebView. rootViewRun then fetches the notice by the "id" intent extra on a thread-pool
 * background task. uiRefresh fills in the title, time and HTML body before revealing the content,
 * and onDestroy tears the WebView down.
 */
package com.sellazo.www.ui.more;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.MessageResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import java.util.UUID;

public class NoticeDetailsActivity extends MyActivity {

    private static final String action_noticeDetails = UUID.randomUUID()
            .toString();

    private UserProvider userProvider;

    private WebView mWebView;
    private TextView title;
    private TextView time;
    private View scroll_view;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(NoticeDetailsActivity.this);
        new WidgetHeader().init(NoticeDetailsActivity.this, getRootView(), "公告详情", true);
        scroll_view = findViewById(R.id.scroll_view);
        // Stays hidden until uiRefresh runs, so the empty title, time and web area are not shown
        // while the request is in flight.
        scroll_view.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.text_html);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        //设置网页缩放到最小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        //启用手机缓存
        mWebView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //设置webview为5.0下的https下开启http
        }
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {
        // The id arrives as a string, since NoticeListActivity puts String.valueOf of the entity
        // id, and is parsed inside handler(); a missing or non-numeric extra makes Integer.valueOf
        // throw there.
        final String id = getIntent().getStringExtra("id");

        // executeOnExecutor with the thread pool lets this request run alongside other AsyncTasks
        // instead of queuing on the default serial executor.
        new BasicAsyncTask<MessageResponse>(NoticeDetailsActivity.this, "正在加载") {

            @Override
            public MessageResponse handler() {
                return userProvider.noticeDetails(Integer.valueOf(id));
            }

            @Override
            public void requestSucceed(MessageResponse result) {
                uiRefresh(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void uiRefresh(MessageResponse result) {
        scroll_view.setVisibility(View.VISIBLE);
        title.setText(result.result.title);
        time.setText(result.result.online_time);
        // With a null base URL the HTML loads as about:blank, so relative links or image paths
        // inside content have no host to resolve against.
        mWebView.loadDataWithBaseURL(null, result.result.content, "text/html", "utf-8", null); //乱码的处理
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent first, because destroy is meant to run only
            // after it has left the view hierarchy. The calls that follow stop and clear it before
            // destroy releases it, and super.onDestroy runs last.
            ViewParent viewParent = mWebView.getParent();
            if(viewParent != null){
                ((ViewGroup) viewParent).removeView(mWebView);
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
    public String getRootViewName() {
        return "公告详情";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_notice_details;
    }
}
