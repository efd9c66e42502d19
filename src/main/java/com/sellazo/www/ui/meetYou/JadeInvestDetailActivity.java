/*
 * Shows the detail page of one investment product chosen by the "id" intent extra, reloading it in
 * the background each time the screen resumes. initView binds every view and click listener once.
 * onResume starts a BasicAsyncTask whose handler calls UserProvider.getJadeInvestDetailNew off the
 * main thread; its requestSucceed stores the result in data and calls setProjectData, which fills
 * rates, amounts, progress, the status panels, the purchase limit and up to four picture banners.
 * onClick reads the same data, list, investId and available_number to open the purchase, login,
 * introduction, pictures, trade-record and web pages. The isDestory flag, set in onDestroy, keeps
 * a response that arrives late from touching the views.
 */
package com.sellazo.www.ui.meetYou;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.JadeInvestDetailEntity;
import com.sellazo.www.entity.response.JadeInvestResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.widget.CircularProgressBar;

import java.text.DecimalFormat;
import java.util.List;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.Arith;
import www.thl.com.utils.BasicUtils;
import www.thl.com.utils.ToastUtils;

/**
 * One onClick serves every view registered in initView, telling them apart by view id.
 */
public class JadeInvestDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView product_introduction_tv, product_picture_tv, buy_record_tv;
    private View gray_bg_view;
    private ImageView group_gurantee_iv, pre_exit_iv, rare_mine_iv, all_chain_iv;
    private TextView group_gurantee_tv, pre_exit_tv, rare_mine_tv, all_chain_tv;
    private ImageView freshonlybiaoImg;
    /**
     * Picture entries taken from data.detail_pices in setProjectData; indices 0 to 3 feed the four
     * banners, and onClick reads the same indices to find each banner's url and title.
     */
    private List<JadeInvestDetailEntity.DetailPices> list;
    /**
     * Shown in place of the buy button whenever the status does not allow buying.
     */
    public View qidai;
    private TextView tv_state;
    /**
     * Replaced in onResume by the "id" extra, which is 0 when the extra is missing, so it stays -1
     * only if the extra itself is -1.
     */
    private int investId = -1;
    /**
     * Stays -1 until setProjectData parses num_avail; while it is -1, onClick refuses to open the
     * purchase page.
     */
    private int available_number = -1;
    /**
     * True only until the first request starts, so only the first load passes the "正在获取数据" loading
     * message to BasicAsyncTask.
     */
    private boolean isFrist = true;
    /**
     * Set in onDestroy and checked in requestSucceed, because the background request can finish
     * after the activity is gone.
     */
    private boolean isDestory = false;
    private View fuwufeilv;
    // 返回按钮父布局
    private View header_back;
    private View header_right_ll;
    /**
     * vLogoutView and vLoginView are the two bottom panels; setProjectData shows exactly one of
     * them, chosen by login state.
     */
    private View vLogin, vLogoutView, vLoginView;
    private TextView tvInvestBtn;
    private View right_introduction_ll;
    private UserProvider userProvider;

    public CircularProgressBar pb;
    public TextView title, available_mount, apr_tv, add_rate_tv, cycle_tv, cycle_type_tv,
            avail_total_money, tv_fuwufeilv,
            total_amount_tv, price_tv,
            expect_date_tv, start_buy_tv,
            limit_money;
    private TextView profitType, availNumber;
    /**
     * Each of these is an included row holding a "text" label and a "content" TextView; initView
     * sets the label and keeps the content view in a field.
     */
    private View line_showinfo1, line_showinfo2, textview_showinfo1, textview_showinfo2, textview_showinfo3, textview_showinfo4, profit_type_showinfo, avail_number_showinfo;
    /**
     * Result of the latest successful request; null until the first response, and read by both
     * setProjectData and onClick.
     */
    private JadeInvestDetailEntity data;

    /**
     * Must run before any other method here, since every later method uses the fields it assigns.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_jade_invest_detail);
        userProvider = new UserProvider(this);
        header_right_ll = findViewById(R.id.header_right_ll);
        header_back = findViewById(R.id.header_back);
        right_introduction_ll = findViewById(R.id.right_introduction_ll);
        header_right_ll.setOnClickListener(this);
        header_back.setOnClickListener(this);

        vLogoutView = findViewById(R.id.logout_view);
        // Both bottom panels start hidden; setProjectData decides which one to show once data has
        // arrived.
        vLogoutView.setVisibility(View.GONE);
        vLoginView = findViewById(R.id.login_view);
        vLoginView.setVisibility(View.GONE);
        vLogin = findViewById(R.id.login);
        vLogin.setOnClickListener(this);
        tvInvestBtn = (TextView) findViewById(R.id.invest_btn);
        tvInvestBtn.setOnClickListener(this);
        qidai = findViewById(R.id.qidai);
        pb = (CircularProgressBar) findViewById(R.id.myprogressbar);

        freshonlybiaoImg = (ImageView) findViewById(R.id.freshonlybiao);
        title = (TextView) findViewById(R.id.title);
        apr_tv = (TextView) findViewById(R.id.apr_tv);
        add_rate_tv = (TextView) findViewById(R.id.add_rate_tv);
        cycle_tv = (TextView) findViewById(R.id.cycle_tv);
        cycle_type_tv = (TextView) findViewById(R.id.cycle_type_tv);
        available_mount = (TextView) findViewById(R.id.available_mount);

        line_showinfo1 = findViewById(R.id.line_showinfo1);
        line_showinfo2 = findViewById(R.id.line_showinfo2);
        textview_showinfo1 = findViewById(R.id.textview_showinfo1);
        textview_showinfo2 = findViewById(R.id.textview_showinfo2);
        fuwufeilv = findViewById(R.id.fuwufeilv);
        textview_showinfo3 = findViewById(R.id.textview_showinfo3);
        textview_showinfo4 = findViewById(R.id.textview_showinfo4);
        avail_number_showinfo = findViewById(R.id.avail_number_showinfo);
        profit_type_showinfo = findViewById(R.id.profit_type_showinfo);

        ((TextView) line_showinfo1.findViewById(R.id.text)).setText("产品总价");
        total_amount_tv = (TextView) line_showinfo1.findViewById(R.id.content);

        ((TextView) line_showinfo2.findViewById(R.id.text)).setText("产品单价");
        price_tv = (TextView) line_showinfo2.findViewById(R.id.content);

        ((TextView) textview_showinfo1.findViewById(R.id.text)).setText("预期到期日");
        expect_date_tv = (TextView) textview_showinfo1.findViewById(R.id.content);

        ((TextView) textview_showinfo2.findViewById(R.id.text)).setText("起购时间");
        start_buy_tv = (TextView) textview_showinfo2.findViewById(R.id.content);

        ((TextView) fuwufeilv.findViewById(R.id.text)).setText("服务费率");
        tv_fuwufeilv = ((TextView) fuwufeilv.findViewById(R.id.content));

        ((TextView) textview_showinfo3.findViewById(R.id.text)).setText("可购金额");
        avail_total_money = (TextView) textview_showinfo3.findViewById(R.id.content);

        ((TextView) textview_showinfo4.findViewById(R.id.text)).setText("限购金额");
        limit_money = (TextView) textview_showinfo4.findViewById(R.id.content);

        ((TextView) profit_type_showinfo.findViewById(R.id.text)).setText("利润分配");
        profitType = (TextView) profit_type_showinfo.findViewById(R.id.content);

        ((TextView) avail_number_showinfo.findViewById(R.id.text)).setText("可购份额");
        availNumber = (TextView) avail_number_showinfo.findViewById(R.id.content);

        product_introduction_tv = (TextView) findViewById(R.id.product_introduction_tv);
        product_picture_tv = (TextView) findViewById(R.id.product_picture_tv);
        buy_record_tv = (TextView) findViewById(R.id.buy_record_tv);
        gray_bg_view = findViewById(R.id.gray_bg_view);
        product_introduction_tv.setOnClickListener(this);
        product_picture_tv.setOnClickListener(this);
        buy_record_tv.setOnClickListener(this);
        gray_bg_view.setOnClickListener(this);

        // The four image/title pairs match list indices 0 to 3; both views of a pair lead to the
        // same case in onClick.
        group_gurantee_iv = (ImageView) findViewById(R.id.group_gurantee_iv);
        group_gurantee_tv = (TextView) findViewById(R.id.group_gurantee_tv);
        pre_exit_iv = (ImageView) findViewById(R.id.pre_exit_iv);
        pre_exit_tv = (TextView) findViewById(R.id.pre_exit_tv);
        rare_mine_iv = (ImageView) findViewById(R.id.rare_mine_iv);
        rare_mine_tv = (TextView) findViewById(R.id.rare_mine_tv);
        all_chain_iv = (ImageView) findViewById(R.id.all_chain_iv);
        all_chain_tv = (TextView) findViewById(R.id.all_chain_tv);

        tv_state = (TextView) findViewById(R.id.tv_state);
        group_gurantee_iv.setOnClickListener(this);
        pre_exit_iv.setOnClickListener(this);
        rare_mine_iv.setOnClickListener(this);
        all_chain_iv.setOnClickListener(this);

        group_gurantee_tv.setOnClickListener(this);

        pre_exit_tv.setOnClickListener(this);

        rare_mine_tv.setOnClickListener(this);

        all_chain_tv.setOnClickListener(this);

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
     * Reloads on every resume, so status, progress and login panels are refreshed after returning
     * from the login or purchase page.
     */
    @Override
    protected void onResume() {
        // Hides the logged-out panel at once when a user is logged in, before the request returns.
        if (BLUser.getInstance().isLogin()) {
            vLogoutView.setVisibility(View.GONE);
        }
        super.onResume();
        // Reread on each resume; getIntExtra gives 0 when the extra is missing.
        investId = getIntent() != null ? getIntent().getIntExtra("id", 0) : 0;
        // Runs on THREAD_POOL_EXECUTOR, so it runs in parallel rather than queuing behind other
        // AsyncTasks on the default serial executor.
        new BasicAsyncTask<JadeInvestResponse>(this, isFrist == true ? "正在获取数据" : "") {
            @Override
            public JadeInvestResponse handler() {
                JadeInvestResponse rsp = userProvider.getJadeInvestDetailNew(investId);
                return rsp;
            }

            @Override
            public void requestSucceed(JadeInvestResponse rsp) {
                // Returns early once onDestroy has run, so views of a finished activity are never
                // updated.
                if (isDestory) {
                    return;
                }
                vLogoutView.setVisibility(View.GONE);
                vLoginView.setVisibility(View.GONE);
                // A null result leaves the views as the previous load set them.
                data = rsp.result;
                if (data != null) {
                    setProjectData();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Cleared right after the request starts, so later resumes run without the loading message
        // even if the first request failed.
        isFrist = false;
    }

    /**
     * Fills every product view from data on the main thread; any parse failure, such as a
     * non-numeric apr, amount or num_avail, jumps to the catch below and leaves the remaining
     * views unset.
     */
    public void setProjectData() {
        if (isDestroy) {
            return;
        }
        if (data == null) {
            ToastUtils.showShort("数据异常");
            return;
        }
        try {
            title.setText("" + data.title);
            DecimalFormat df1 = new DecimalFormat("#,##0.00");
            double value = Double.valueOf("" + data.apr);
            double award_value = Double.valueOf("" + data.award_apr);
            // apr includes the award rate, so the base rate shown is apr minus award_apr: apr 12
            // and award_apr 2 show a base of 10 and a "+2" award label.
            if (award_value == 0) {
                // With no award, add_rate_tv only carries the percent sign after the base rate.
                add_rate_tv.setText("%");
                apr_tv.setText(UIControlUtil.formatTwoPoint("" + data.apr));
            } else {
                apr_tv.setText(UIControlUtil.formatTwoPoint(value - award_value + ""));
                add_rate_tv.setText("+" + UIControlUtil.formatTwoPoint(data.award_apr + "") + "%");
            }
            String tag_img = data.tag_img;
            if (!TextUtils.isEmpty(tag_img)) {
                freshonlybiaoImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(tag_img).error(R.drawable.fresh_icon).into(freshonlybiaoImg);
                ViewGroup.LayoutParams LayoutParams = freshonlybiaoImg.getLayoutParams();
                Log.e("ImageView", "layout height0: " + LayoutParams.height);
                Log.e("ImageView", "layout width0: " + LayoutParams.width);
                // Badge size is set in pixels: 78 by 75 when period is "1", otherwise 241 by 75.
                if ("1".equals(data.period)) {
                    LayoutParams.width = 78;
                    LayoutParams.height = 75;
                } else {
                    LayoutParams.width = 241;
                    LayoutParams.height = 75;
                }
                freshonlybiaoImg.setLayoutParams(LayoutParams);
            } else {
                //设置biaoImg不可见
                freshonlybiaoImg.setVisibility(View.GONE);
            }
            // Any repay_type other than 1 or 2 leaves the profit-type text unchanged.
            if (data.repay_type == 1) {
                profitType.setText("到期付利润");
            } else if (data.repay_type == 2) {
                profitType.setText("按月付利润");
            }
            tv_fuwufeilv.setText(data.fee_rate);
            cycle_tv.setText(data.period);
            cycle_type_tv.setText(data.period_type);
            // Kept in a field so the buy button can pass the number of available shares to
            // JadeInvestNow.
            available_number = Integer.valueOf(data.num_avail);
            double total_amount = Double.valueOf(data.amount);
            // amount is divided by 10000 to show it in 万: an amount of 1250000 becomes 125 before
            // formatTwoPointFloor formats it.
            double total_amount_wan = Arith.div(total_amount, 10000);
            total_amount_tv.setText("￥" + UIControlUtil.formatTwoPointFloor(total_amount_wan + "") + "万");
            price_tv.setText(data.price + "/份");

            expect_date_tv.setText(data.expiredate);
            start_buy_tv.setText(data.start_time);

            // Any value above 0 and below 1 is raised to 1 so that a product with any sales shows
            // progress. The int cast truncates, so 45.7 draws 45 on the bar, while the "#,##0"
            // format below rounds it to "46%".
            double progress = Double.parseDouble(data.progress);
            if (progress > 0 && progress < 1) {
                progress = 1;
            }
            pb.init((int) progress);
            // Login state alone decides which bottom panel is visible.
            if (BLUser.getInstance().isLogin()) {
                vLogoutView.setVisibility(View.GONE);
                vLoginView.setVisibility(View.VISIBLE);
            } else {
                vLogoutView.setVisibility(View.VISIBLE);
                vLoginView.setVisibility(View.GONE);
            }
            // Status strings are compared exactly, and each branch sets its own visibility for the
            // buy button, the qidai panel and the amounts.
            if ("敬请期待".equals(data.status)) {
                available_mount.setTextColor(getResources().getColor(R.color.invest_item_dark_textColor));
                available_mount.setText("" + data.status);
                textview_showinfo1.setVisibility(View.GONE);
                qidai.setVisibility(View.VISIBLE);
                tv_state.setText("" + data.status);
                tvInvestBtn.setVisibility(View.GONE);
                avail_total_money.setText("￥" + UIControlUtil.formatTwoPointFloor(data.amount_avail));
                availNumber.setText(data.num_avail + "份");
            } else if ("立即购买".equals(data.status)) {
                DecimalFormat df = new DecimalFormat("#,##0");
                available_mount.setText(df.format(progress) + "%");
                available_mount.setTextColor(getResources().getColor(R.color.invest_item_light_textColor));
                textview_showinfo1.setVisibility(View.GONE);
                qidai.setVisibility(View.GONE);
                tvInvestBtn.setVisibility(View.VISIBLE);
                avail_total_money.setText("￥" + UIControlUtil.formatTwoPointFloor(data.amount_avail));
                availNumber.setText(data.num_avail + "份");
            } else if ("代销中".equals(data.status) || "已完成".equals(data.status) || "销售结束".equals(data.status)) {
                available_mount.setTextColor(getResources().getColor(R.color.invest_item_dark_textColor));
                available_mount.setText("" + data.status);
                qidai.setVisibility(View.VISIBLE);
                tv_state.setText("" + data.status);
                tvInvestBtn.setVisibility(View.GONE);
                avail_total_money.setText("￥" + UIControlUtil.formatTwoPointFloor("0"));
                availNumber.setText("0份");
                if ("销售结束".equals(data.status)) {
                    textview_showinfo1.setVisibility(View.GONE);
                } else {
                    textview_showinfo1.setVisibility(View.VISIBLE);
                }
            } else {
                // An unrecognised status hides the buy button and shows the status text, but
                // leaves the available amount and shares unchanged.
                qidai.setVisibility(View.VISIBLE);
                tv_state.setText("" + data.status);
                tvInvestBtn.setVisibility(View.GONE);
            }

            // max_per_user is in yuan. Below 0.1 万 the limit is shown in yuan, so 500 gives 0.05
            // and "限购500元". Otherwise it is floored to two decimals in 万, so 123456 gives 12.3456,
            // then 1234, then "限购12.34万". Zero or less hides the row.
            double doubleLimitMoneyWan = Arith.div(Double.valueOf(data.max_per_user), 10000);
            String limitMoneyWan = BasicUtils.doubleTrans(Arith.div(Math.floor(doubleLimitMoneyWan * 100), 100));
            if (doubleLimitMoneyWan > 0 && doubleLimitMoneyWan < 0.1) {
                textview_showinfo4.setVisibility(View.VISIBLE);
                limit_money.setText("限购" + BasicUtils.doubleTrans(Double.valueOf(data.max_per_user)) + "元");
            } else if (doubleLimitMoneyWan > 0) {
                textview_showinfo4.setVisibility(View.VISIBLE);
                limit_money.setText("限购" + limitMoneyWan + "万");
            } else {
                textview_showinfo4.setVisibility(View.GONE);
            }
            // Only the first four entries are used; a banner with no entry keeps the visibility
            // set by the layout.
            list = data.detail_pices;
            if (list != null && list.size() > 0) {
                findViewById(R.id.llt_banner1).setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(this, group_gurantee_iv, list.get(0).image);
                group_gurantee_tv.setText(list.get(0).title);
            }

            if (list != null && list.size() > 1) {
                findViewById(R.id.llt_banner2).setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(this, pre_exit_iv, list.get(1).image);
                pre_exit_tv.setText(list.get(1).title);
            }

            if (list != null && list.size() > 2) {
                findViewById(R.id.llt_banner3).setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(this, rare_mine_iv, list.get(2).image);
                rare_mine_tv.setText(list.get(2).title);
            }

            if (list != null && list.size() > 3) {
                findViewById(R.id.llt_banner4).setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(this, all_chain_iv, list.get(3).image);
                all_chain_tv.setText(list.get(3).title);
            }

        } catch (Exception e) {
            // Shows the exception message as a toast instead of letting the error end the
            // activity.
            ToastUtils.showShort("" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that a pending requestSucceed returns without touching
        // views.
        isDestory = true;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.invest_btn:
                // investId rarely stays -1 after onResume, so this check mainly blocks purchase
                // before setProjectData has parsed num_avail.
                if (investId == -1 || available_number == -1) {
                    ToastUtils.showLong("数据异常");
                    return;
                }
                // JadeInvestNow receives both the product id and the number of available shares.
                intent = new Intent(this, JadeInvestNow.class);
                intent.putExtra("id", investId);
                intent.putExtra("available_number", available_number);
                startActivity(intent);
                break;
            case R.id.login:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            // Opens the side menu together with the gray backdrop; each menu action and a tap on
            // the backdrop close both.
            case R.id.header_right_ll:
                gray_bg_view.setVisibility(View.VISIBLE);
                right_introduction_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.product_introduction_tv:
                // The introduction needs data.remark, so before the first load this click does
                // nothing and the menu stays open.
                if (data != null) {
                    intent = new Intent(this, TouziJieshaoActivity.class);
                    intent.putExtra("jieshao", data.remark);
                    startActivity(intent);
                    gray_bg_view.setVisibility(View.GONE);
                    right_introduction_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.product_picture_tv:
                intent = new Intent(this, JadePicturesActivity.class);
                intent.putExtra("id", investId);
                startActivity(intent);
                gray_bg_view.setVisibility(View.GONE);
                right_introduction_ll.setVisibility(View.GONE);
                break;
            case R.id.buy_record_tv:
                intent = new Intent(this, JadeTradeRecord.class);
                intent.putExtra("id", investId);
                startActivity(intent);
                gray_bg_view.setVisibility(View.GONE);
                right_introduction_ll.setVisibility(View.GONE);
                break;
            case R.id.gray_bg_view:
                gray_bg_view.setVisibility(View.GONE);
                right_introduction_ll.setVisibility(View.GONE);
                break;
            // Opens the entry's url in WebViewActivity only when an entry exists at that index and
            // has a non-empty url; otherwise the click is ignored.
            case R.id.group_gurantee_iv:
            case R.id.group_gurantee_tv:
                if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).url)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", list.get(0).url);
                    intent.putExtra("title", list.get(0).title);
                    startActivity(intent);
                }
                break;
            case R.id.pre_exit_iv:
            case R.id.pre_exit_tv:
                if (list != null && list.size() > 1 && !TextUtils.isEmpty(list.get(1).url)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", list.get(1).url);
                    intent.putExtra("title", list.get(1).title);
                    startActivity(intent);
                }
                break;
            case R.id.rare_mine_iv:
            case R.id.rare_mine_tv:
                if (list != null && list.size() > 2 && !TextUtils.isEmpty(list.get(2).url)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", list.get(2).url);
                    intent.putExtra("title", list.get(2).title);
                    startActivity(intent);
                }
                break;
            case R.id.all_chain_iv:
            case R.id.all_chain_tv:
                if (list != null && list.size() > 3 && !TextUtils.isEmpty(list.get(3).url)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", list.get(3).url);
                    intent.putExtra("title", list.get(3).title);
                    startActivity(intent);
                }
                break;
        }

    }
}
