/*
 * Shows the user's invitation totals and rules, and lets them share a referral link. On each
 * resume two background tasks run. One puts reward totals into the text views and the rules HTML
 * into the WebView. The other passes share content to setShareData, which builds the share board
 * once and only then enables the invite button. The board callback copies the referral URL, sends
 * an SMS text or shares a web card, and CustomShareListener reports each outcome with a toast.
 */
package com.sellazo.www.ui.myAccount;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.ShareInfo;
import com.sellazo.www.entity.response.RewardInfo;
import com.sellazo.www.network.UserProvider;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

import www.thl.com.utils.ToastUtils;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

    private TextView header_title, header_right_btn;
    private View header_back;
    private WebView webview;
    private Button btnInvite;
    private TextView total_person_tv, total_cash_tv, total_gift_tv;
    private UserProvider userProvider;
    /**
     * False until the first onResume has started its loads; after that the reward task gets an
     * empty message instead of the loading text.
     */
    private boolean isLoad = false;
    /**
     * Built at most once, by the first setShareData call with non-null data; while null, the share
     * board cannot be opened.
     */
    private ShareAction mShareAction;
    /**
     * One listener shared by every share started from the board, so all outcomes go through the
     * same toast reporting.
     */
    private UMShareListener mShareListener;

    @Override
    public void initView() {
        setContentView(R.layout.activity_invite_friends);
        userProvider = new UserProvider(this);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        btnInvite = (Button) findViewById(R.id.btn_invite);
        btnInvite.setOnClickListener(this);
        // The invite button starts disabled with the shape_no background; setShareData changes the
        // background and makes it clickable once share content exists.
        btnInvite.setBackgroundResource(R.drawable.shape_no);
        btnInvite.setClickable(false);
        header_back.setOnClickListener(this);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("邀请好友");
        header_right_btn = (TextView) getWindow().getDecorView().findViewById(R.id.header_right_btn);
        header_right_btn.setVisibility(View.VISIBLE);
        webview = (WebView) getWindow().getDecorView().findViewById(R.id.webview);
        // On any SSL certificate error the request is cancelled rather than allowed to continue.
        webview.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        header_right_btn.setText("邀请记录");
        header_right_btn.setOnClickListener(this);
        total_person_tv = (TextView) getWindow().getDecorView().findViewById(R.id.total_person_tv);
        total_cash_tv = (TextView) getWindow().getDecorView().findViewById(R.id.total_cash_tv);
        total_gift_tv = (TextView) getWindow().getDecorView().findViewById(R.id.total_gift_tv);
        total_gift_tv = (TextView) getWindow().getDecorView().findViewById(R.id.total_gift_tv);
    }

    @Override
    public void initController() {

    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, so coming back from InviteRecordActivity refreshes the
        // totals; the tasks run on the thread pool executor and may finish in either order.
        super.onResume();
        new BasicAsyncTask<RewardInfo>(this, isLoad ? "" : "正在加载数据") {
            @Override
            public RewardInfo handler() {
                return userProvider.rewardInfo();
            }

            @Override
            public void requestSucceed(RewardInfo rewardInfo) {
                // A response with no result leaves the totals and rules shown earlier unchanged.
                if (rewardInfo.result == null)
                    return;
                total_person_tv.setText(rewardInfo.result.invite_num + "人");
                total_cash_tv.setText(rewardInfo.result.rewordAvail);
                total_gift_tv.setText(rewardInfo.result.rewordGift);
                WebSettings settings = webview.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // Rule content arrives as an HTML string and is rendered directly with a null base
                // URL, using the single-column layout set just above.
                webview.loadDataWithBaseURL(null, rewardInfo.result.rule_content, "text/html", "utf-8", null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Set as soon as the first task has been started, not when it finishes, so only the first
        // resume passes the loading text.
        isLoad = true;
        new BasicAsyncTask<ShareInfo>(this) {
            @Override
            public ShareInfo handler() {
                return userProvider.getShareInfo();
            }

            @Override
            public void requestSucceed(ShareInfo shareInfo) {
                // Only the response object is checked here; a null result inside it is handled by
                // the early return in setShareData.
                if (shareInfo != null) {
                    setShareData(shareInfo.result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right_btn:
                Intent intent = new Intent(this, InviteRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_invite:
                // Any exception thrown while opening the board is shown as a short toast with its
                // message instead of propagating out of the click handler.
                try {
                    showShareDiaolog();
                } catch (Exception e) {
                    ToastUtils.showShort("" + e.getMessage());
                }
                break;
        }
    }

    /**
     * Opens the share board with custom indicator and cancel-button colours, or shows a not-ready
     * toast while mShareAction is still null.
     */
    private void showShareDiaolog() {
        if (mShareAction != null) {
            ShareBoardConfig config = new ShareBoardConfig();
            config.setIndicatorColor(Color.parseColor("#E9EFF2"), Color.parseColor("#E9EFF2"));
            config.setIndicatorVisibility(false);
            config.setCancelButtonBackground(Color.parseColor("#c19a3b"), Color.parseColor("#b38c2d"));
            config.setCancelButtonTextColor(Color.WHITE);
            mShareAction.open(config);
        } else
            ToastUtils.showShort("数据未正常加载，请稍后");
    }

    /**
     * With null data this returns at once and the button stays disabled. Because mShareAction is
     * created only once, the board callback keeps the data captured on the first non-null call;
     * later refreshes re-enable the button but do not change what gets shared.
     */
    public void setShareData(final ShareInfo.ShareInfoEntity data) {
        if (data == null)
            return;
        // Created lazily and reused, so the activity is referenced by only one weak reference
        // here.
        if (mShareListener == null) {

            mShareListener = new CustomShareListener(this);
        }
        if (mShareAction == null) {
            // Six platforms plus a custom copy-link button; the callback recognises that button by
            // its show word, which must equal the first addButton argument.
            mShareAction = new ShareAction(this).setDisplayList(
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS, SHARE_MEDIA.SINA)
                    .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl",
                            "umeng_socialize_copyurl", "umeng_socialize_copyurl").setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The copy-link button puts referrer_url on the clipboard as plain
                            // text and confirms with a toast; when SDK_INT is 11 or lower it does
                            // nothing.
                            if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                //                        复制链接
                                ClipboardManager myClipboard;
                                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                int sdk = Build.VERSION.SDK_INT;
                                if (sdk > 11) {
                                    ClipData myClip = ClipData.newPlainText("text", data.referrer_url);
                                    myClipboard.setPrimaryClip(myClip);
                                    Toast.makeText(getApplicationContext(), "链接复制成功", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // SMS is shared as plain text: the title, a registration prompt
                                // and referrer_url joined into one string.
                                if (share_media == SHARE_MEDIA.SMS) {
                                    final ShareAction umWeb = new ShareAction(InviteFriendsActivity.this).withText(data.title + ";点击链接即可注册" + data.referrer_url)
                                            .setPlatform(share_media)
                                            .setCallback(mShareListener);
                                    umWeb.share();
                                    return;
                                } else {
                                    // Every other platform gets a web card that links to
                                    // referrer_url, with the title, a description of friendTitle
                                    // followed by content, and a thumbnail loaded from image.
                                    UMWeb web = new UMWeb(data.referrer_url);
                                    web.setTitle(data.title);    //标题
                                    web.setDescription(data.friendTitle + data.content);//描述
                                    web.setThumb(new UMImage(InviteFriendsActivity.this, data.image));
                                    final ShareAction umWeb = new ShareAction(InviteFriendsActivity.this).withMedia(web)
                                            .setPlatform(share_media)
                                            .setCallback(mShareListener);
                                    umWeb.share();
                                }
                            }
                        }
                    });
        }
        // Reached on every call with non-null data, including refreshes after the board already
        // exists.
        btnInvite.setBackgroundResource(R.drawable.shape_state_selector4);
        btnInvite.setClickable(true);
    }

    /**
     * 自定义分享监听
     */
    private static class CustomShareListener implements UMShareListener {

        /**
         * Holds the activity weakly, so a pending share callback does not keep a finished activity
         * from being garbage-collected; get() returns null once it has been collected.
         */
        private WeakReference<InviteFriendsActivity> mActivity;

        private CustomShareListener(InviteFriendsActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favourite target is matched by its enum name and gets its own toast wording.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // No success toast is shown for the listed platforms, which include MORE and SMS;
                // every other platform gets a success toast with its name.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult; for other platforms a failure toast is
            // shown and the throwable's message, when present, is logged under the tag "throw".
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation is reported for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        /**
         * Nothing is done when a share starts.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    }
}
