/*
 * Shows a purchase-success screen, filled with amounts passed in the launching intent, plus a
 * promotional banner fetched in the background. initView binds the views, shows the banner image
 * cached in SharedPreferences right away, starts getBanner, and then fills the purchase amount,
 * the gift/voucher amount (hidden when missing or zero) and the amount actually paid. getBanner
 * uses the first banner entry, saves its image URL to the cache when it changed, and makes the
 * banner open WebViewActivity. The buttons lead to login or the order list, or back to
 * MainActivity. Each navigation also finishes this screen.
 */
package com.sellazo.www.ui.jadeMall;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.myAccount.MyOrderActivity;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.SharedPreferencesUtils;

/**
 * 在线购买商品成功界面
 */
public class MallInvestSucceed extends BaseActivity implements View.OnClickListener {

    private View header_back;

    /**
     * Made visible only once banner data arrives.
     */
    private View activity_title;

    private ImageView invest_succeed_banner;

    private Button sure_btn;

    private Button buy_again_btn;

    private TextView real_pay_tv;//实付金额

    private TextView succeed_amount_tv;//购买金额

    private TextView gift_amount_tv;//红包/抵用券抵用金额

    private TextView use_gift_tv;//抵用

    private UserProvider userProvider;

    /**
     * Link of the first banner entry, set by getBanner; the banner-click handler reads it and does
     * nothing while it is null or blank.
     */
    private String url;

    /**
     * Title of the first banner entry, passed to WebViewActivity with url.
     */
    private String title;

    @Override
    public void initView() {
        setContentView(R.layout.mall_invest_succeed);

        userProvider = new UserProvider(this);

        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        activity_title = getWindow().getDecorView().findViewById(R.id.activity_title);
        invest_succeed_banner = (ImageView) getWindow().getDecorView().findViewById(R.id.invest_succeed_banner);
        sure_btn = (Button) getWindow().getDecorView().findViewById(R.id.sure_btn);
        buy_again_btn = (Button) getWindow().getDecorView().findViewById(R.id.buy_again_btn);
        real_pay_tv = (TextView) getWindow().getDecorView().findViewById(R.id.real_pay_tv);
        succeed_amount_tv = (TextView) getWindow().getDecorView().findViewById(R.id.succeed_amount_tv);
        gift_amount_tv = (TextView) getWindow().getDecorView().findViewById(R.id.gift_amount_tv);
        use_gift_tv = (TextView) getWindow().getDecorView().findViewById(R.id.use_gift_tv);

        header_back.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        buy_again_btn.setOnClickListener(this);
        //设置加载出来之前默认显示原来的banner
        String mallinvestIv = SharedPreferencesUtils.getString(this, "mallinvestsucceed_banner_url", "");
        // The URL saved by an earlier successful load is shown at once, so a banner appears before
        // the network answers; on the first run the value is empty and nothing loads until
        // getBanner succeeds.
        if (!TextUtils.isEmpty(mallinvestIv)) {
            ImageLoaderUtils.loadImage(this, invest_succeed_banner, mallinvestIv);
        }

        // Started before the intent is read, so the early returns below do not stop the banner
        // request.
        getBanner();

        // This local shadows the banner title field, so the field is left for getBanner.
        String title = getIntent().getStringExtra("title");//投资项目名
        String amount = getIntent().getStringExtra("amount");//投资金额
        String gift_amount = getIntent().getStringExtra("gift_amount");//使用红包和抵用券的金额
        String real_pay_amount = getIntent().getStringExtra("real_pay_amount");//真实支付金额
        // Without an amount the method returns here and the purchase, gift and paid views keep
        // their layout defaults.
        if (amount == null || "".equals(amount.trim())) {
            return;
        }
        //购买表示
        succeed_amount_tv.setText("￥" + UIControlUtil.formatTwoPoint(amount));
        if (gift_amount != null && !"".equals(gift_amount.trim())) {
            // Any value equal to zero hides both gift views, so "0" and "0.00" hide them while "5"
            // shows them.
            if (Double.valueOf(gift_amount) == 0) {
                gift_amount_tv.setVisibility(View.GONE);
                use_gift_tv.setVisibility(View.GONE);
            } else {
                gift_amount_tv.setVisibility(View.VISIBLE);
                use_gift_tv.setVisibility(View.VISIBLE);
                gift_amount_tv.setText(UIControlUtil.formatTwoPoint(gift_amount) + "元，");

            }
        } else {
            // With no gift amount, both gift views are hidden.
            gift_amount_tv.setVisibility(View.GONE);
            use_gift_tv.setVisibility(View.GONE);
        }
        // The paid amount is filled only when present; the gift views are already settled by this
        // point.
        if (real_pay_amount == null || "".equals(real_pay_amount.trim())) {
            return;
        }
        //实付金额
        real_pay_tv.setText("￥" + UIControlUtil.formatTwoPoint(real_pay_amount));
    }


    @Override
    public void initController() {
    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    /**
     * 获取banner图
     */
    private void getBanner() {
        BasicAsyncTask<BannerResponse> basicAsyncTask = new BasicAsyncTask<BannerResponse>(this) {
            @Override
            public BannerResponse handler() {
                return new UserProvider(MallInvestSucceed.this).wapmallgoodsbanner();
            }

            @Override
            public void requestSucceed(BannerResponse data) {
                // Skips all view work if the activity was destroyed while the request was in
                // flight.
                if (isDestroy) {
                    return;
                }
                // A null or empty result returns early, leaving the cached banner in place and the
                // banner without a click handler.
                if(data.result==null||data.result.size()<1){
                    return;
                }
                if (data.result != null) {
                    // The banner becomes clickable only after real data supplies url.
                    invest_succeed_banner.setOnClickListener(MallInvestSucceed.this);
                    activity_title.setVisibility(View.VISIBLE);
                    // Only the first entry is used; any others are ignored.
                    title = data.result.get(0).title;
                    url = data.result.get(0).url;
                    String mallinvestIv = data.result.get(0).image;
                    String urls = SharedPreferencesUtils.getString(MallInvestSucceed.this, "mallinvestsucceed_banner_url", "");
                    // The image is reloaded and re-saved only when its URL differs from the cached
                    // one; an unchanged URL keeps the image already loaded in initView.
                    if (!urls.equals(mallinvestIv)) {
                        ImageLoaderUtils.loadImage(MallInvestSucceed.this, invest_succeed_banner, mallinvestIv);
                        SharedPreferencesUtils.saveString(MallInvestSucceed.this, "mallinvestsucceed_banner_url", mallinvestIv);
                    }
                    invest_succeed_banner.setVisibility(View.VISIBLE);
                    activity_title.setVisibility(View.VISIBLE);
                } else {
                    invest_succeed_banner.setVisibility(View.GONE);
                    activity_title.setVisibility(View.GONE);
                }

            }
        };
        // Runs on AsyncTask's shared thread pool instead of its default serial executor, so other
        // queued tasks do not delay this request.
        basicAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back://返回
                finish();
                break;
            case R.id.invest_succeed_banner://跳转到活动界面
                // With no banner link yet, or a blank one, the tap is ignored and the screen stays
                // open.
                if (url == null || url.trim().length() == 0) {
                    return;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
                // This screen is finished after navigating, so Back from the opened page skips it.
                finish();
                break;
            case R.id.sure_btn:
                //判断是否登录没登录提示登录
                if (!BLUser.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    //查看订单
                    Intent intent1 = new Intent(this, MyOrderActivity.class);
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.buy_again_btn:
                Intent intent2 = new Intent(this, MainActivity.class);
                // MainActivity receives "return_main" with the value 4 and handles it itself.
                intent2.putExtra("return_main", 4);
                startActivity(intent2);

                finish();
                break;
        }
    }

}
