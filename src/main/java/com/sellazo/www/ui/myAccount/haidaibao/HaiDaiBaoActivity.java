/*
 * Loads the account summary in onResume through UserProvider.currentinfo and writes it into the
 * labels. It also caches the server values that the transfer-in and transfer-out screens and the
 * intro page need. Each click handler reads those cached fields. It shows a "not loaded" toast
 * while they are empty, and an opening-hours dialog when the server reports the operation closed.
 * Otherwise it starts ZhuanRuActivity or ZhuanChuActivity with the values as extras. The
 * auto-purchase row asks for a trade password and sends the flipped is_auto_current through
 * changeZDGM. Both requests use userProvider, so rootViewRun must have created it before
 * onResume's task runs.
 */
package com.sellazo.www.ui.myAccount.haidaibao;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.Autocurrent;
import com.sellazo.www.entity.response.Currentinfo;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import www.thl.com.ui.dialog.ComonDialog;
import www.thl.com.ui.dialog.EditTextDialog;
import www.thl.com.utils.StringHelper;
import www.thl.com.utils.ToastUtils;

/**
 * 海带宝带
 */
public class HaiDaiBaoActivity extends MyActivity implements View.OnClickListener {

    /**
     * Copied from can_operate_in and can_operate_out on each successful load; while false, the
     * matching button shows the opening-hours dialog instead of starting a screen.
     */
    private boolean isZhuanRu = false;
    private boolean isZhuanChu = false;

    /**
     * The string fields below stay null until the first successful load; they are passed through
     * to other screens as extras without being parsed here.
     */
    private String amount_avail;
    private String amount_in_avail;
    private String agreement_url;       //转入服务协议
    private String accrualday;          //转入计算利率周期

    private String amount_out_avail;


    private String residue_degree;

    private String introduce_url;

    private String min_per_in;

    private String daily_out_min;

    private View shoushi_close;
    private View shoushi_open;

    private TextView tv_zuorishouyi;
    private TextView tv_zongjiner;
    private TextView tv_leijishouyi;
    private TextView tv_jinriyuqinianlilv;
    private TextView tv_time;

    /**
     * -1 means no state has been loaded yet and blocks the auto-purchase toggle; afterwards it
     * holds the server's is_auto_current or is_on value.
     */
    private int is_auto_current = -1;

    /**
     * Empty until loaded; it is built as "open_start-open_deadline" and reused in the
     * opening-hours dialog text.
     */
    private String time = "";


    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public String getRootViewName() {
        return "海带宝带";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_hai_dai_bao;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.rlt_haidaibaojieshao).setOnClickListener(this);
        findViewById(R.id.llt_haidaibaoleibiao).setOnClickListener(this);
        findViewById(R.id.tv_zhuanchu).setOnClickListener(this);
        findViewById(R.id.tv_zhuanru).setOnClickListener(this);
        findViewById(R.id.rlt_zidonggoumai).setOnClickListener(this);

        shoushi_close = findViewById(R.id.shoushi_close);
        shoushi_open = findViewById(R.id.shoushi_open);
        tv_zuorishouyi = (TextView) findViewById(R.id.tv_zuorishouyi);
        tv_zongjiner = (TextView) findViewById(R.id.tv_zongjiner);
        tv_leijishouyi = (TextView) findViewById(R.id.tv_leijishouyi);
        tv_jinriyuqinianlilv = (TextView) findViewById(R.id.tv_jinriyuqinianlilv);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    private UserProvider userProvider;

    @Override
    public void rootViewRun() {
        userProvider = new UserProvider(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.llt_haidaibaoleibiao:
                intent = new Intent(this, DDBRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rlt_haidaibaojieshao:
                // The intro page needs introduce_url, which only a completed onResume load
                // provides.
                if (StringHelper.isEmpty(introduce_url)) {
                    ToastUtils.showLong("数据未完成加载，请稍后");
                    return;
                }
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", introduce_url);
                intent.putExtra("title", "海带宝介绍");
                startActivity(intent);
                break;
            case R.id.rlt_zidonggoumai:
                // Toggling before the current state is known would send a guessed value, so the
                // dialog only opens once is_auto_current has left -1.
                if (is_auto_current == -1) {
                    ToastUtils.showLong("数据未正确加载，请稍后");
                    return;
                }
                new EditTextDialog(this).builder().setTitle("请输入海带宝交易密码").setHint("请输入交易密码")
                    .setTipMsg("交易密码不能为空").setPositiveButton("确认", new EditTextDialog.OnClickListener() {

                        @Override
                        public boolean onClick(View mView, String msg) {
                            // Empty input and input shorter than 6 characters each show a toast
                            // and return false; only input that passes both checks starts the
                            // request and returns true.
                            if (StringHelper.isEmpty(msg)) {
                                ToastUtils.showLong("交易密码不能为空");
                                return false;
                            } else {
                                if (msg.length() < 6) {
                                    ToastUtils.showShort("交易密码不能小于" + 6 + "位");
                                    return false;
                                } else {
                                    changeZDGM(msg);
                                    return true;
                                }
                            }
                        }
                    }).show();
                break;
            case R.id.tv_zhuanchu:
                // This guard fires only when both amount_out_avail and residue_degree are empty;
                // one of them being set is enough to go on.
                if (StringHelper.isEmpty(amount_out_avail) && StringHelper.isEmpty(residue_degree)) {
                    ToastUtils.showLong("数据未完成加载，请稍后");
                    return;
                }
                if (!isZhuanChu) {
                    showDialog("每日开放时间（" + time + "）");
                    return;
                }
                intent = new Intent(this, ZhuanChuActivity.class);
                // ZhuanChuActivity receives the out-available amount under the key
                // "amount_in_avail".
                intent.putExtra("amount_in_avail", amount_out_avail);
                intent.putExtra("residue_degree", residue_degree);
                intent.putExtra("daily_out_min", daily_out_min);
                startActivity(intent);
                break;
            case R.id.tv_zhuanru:
                // This guard fires only when all four values are empty; any one of them being set
                // lets the check pass.
                if (StringHelper.isEmpty(amount_in_avail) && StringHelper.isEmpty(amount_avail) && StringHelper.isEmpty(agreement_url)
                    && StringHelper.isEmpty(accrualday)) {
                    ToastUtils.showLong("数据未完成加载，请稍后");
                    return;
                }
                if (!isZhuanRu) {
                    showDialog("每日开放时间（" + time + "）");
                    return;
                }
                intent = new Intent(this, ZhuanRuActivity.class);
                intent.putExtra("amount_in_avail", amount_in_avail);
                intent.putExtra("min_per_in", min_per_in);
                intent.putExtra("amount_avail", amount_avail);
                intent.putExtra("agreement_url", agreement_url);
                intent.putExtra("accrualday", accrualday);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opposite of the current state with the entered trade password, then updates the
     * state and the indicator from the server's reply rather than from the value that was sent.
     */
    private void changeZDGM(final String msg) { // 切换自动购买状态
        new BasicAsyncTask<Autocurrent>(this, "正在修改状态，请稍后") {

            @Override
            public Autocurrent handler() {

                Map<String, Object> map = new HashMap<>();
                // Example: is_auto_current 0 sends is_on 1, and 1 sends 0; any value other than 0
                // sends 0.
                map.put("is_on", is_auto_current == 0 ? 1 : 0); // 以前是0 就传1
                map.put("trade_password", msg);
                return userProvider.autocurrent(map);
            }

            @Override
            public void requestSucceed(Autocurrent object) {
                // Taking is_on from the reply keeps later toggles in step with the server even
                // when it does not apply the requested value.
                is_auto_current = object.result.is_on;
                if (object.result.is_on == 1) {
                    setZiDong(true);
                } else {
                    setZiDong(false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A one-button notice; the confirm listener is empty, so the button only dismisses the dialog.
     */
    private void showDialog(String msg) {
        new ComonDialog(this).builder().setTitle("温馨提示").setMsg(msg)
            .setNegativeButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
    }

    /**
     * Set after the first successful load so that later refreshes in onResume pass an empty
     * message instead of the loading text.
     */
    private boolean isLoad = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Running this in onResume reloads the figures and cached values each time the screen
        // comes back to the front, for example after returning from a transfer screen.
        new BasicAsyncTask<Currentinfo>(this, isLoad ? "" : "正在加载数据") {

            @Override
            public Currentinfo handler() {
                return userProvider.currentinfo();
            }

            @Override
            public void requestSucceed(Currentinfo currentinfo) {
                isLoad = true;

                tv_zongjiner.setText("￥" + UIControlUtil.formatTwoPoint(currentinfo.result.amount_total));
                tv_zuorishouyi.setText("￥" + UIControlUtil.formatTwoPoint(currentinfo.result.yesterday_interest));
                tv_leijishouyi.setText("￥" + UIControlUtil.formatTwoPoint(currentinfo.result.amount_interest));

                // Float.parseFloat throws if daily_apr_float is null or not numeric. Example:
                // daily_apr "5" with daily_apr_float "0.00" parses to 0 and shows "5%", while
                // "1.2" shows "5%+1.2%".
                if (Float.parseFloat(currentinfo.result.daily_apr_float) == 0) {
                    tv_jinriyuqinianlilv.setText(StringHelper.null2Length0(currentinfo.result.daily_apr)
                        + "%");
                } else {
                    tv_jinriyuqinianlilv.setText(StringHelper.null2Length0(currentinfo.result.daily_apr)
                        + "%" + "+" + StringHelper.null2Length0(currentinfo.result.daily_apr_float) + "%");
                }
                // Kept in a field because the opening-hours dialog in onClick needs the same text
                // later.
                time = StringHelper.null2Length0(
                    currentinfo.result.open_start) + "-"
                    + StringHelper.null2Length0(currentinfo.result.open_deadline);
                tv_time.setText("每日转入转出开放时间：" + time);
                if (currentinfo.result.is_auto_current == 1) {
                    setZiDong(true);
                } else {
                    setZiDong(false);
                }

                // These values gate and feed the transfer buttons in onClick; until this point
                // those handlers stop at their load checks.
                isZhuanRu = currentinfo.result.can_operate_in;
                isZhuanChu = currentinfo.result.can_operate_out;
                amount_out_avail = currentinfo.result.amount_out_avail;
                residue_degree = currentinfo.result.residue_degree;
                introduce_url = currentinfo.result.introduce_url;
                min_per_in = currentinfo.result.min_per_in;
                daily_out_min = currentinfo.result.daily_out_min;

                amount_avail = currentinfo.result.amount_avail;
                amount_in_avail = currentinfo.result.amount_in_avail;
                agreement_url = currentinfo.result.agreement_url;
                accrualday = currentinfo.result.accrualday;

                // Set last, which ends the -1 state and enables the auto-purchase toggle.
                is_auto_current = currentinfo.result.is_auto_current;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Keeps exactly one of shoushi_open and shoushi_close visible, so the pair always shows a
     * single on or off state.
     */
    public void setZiDong(boolean is_on) {
        if (is_on) {                        //打开
            shoushi_open.setVisibility(View.VISIBLE);   //手势 内的关闭打开状态
            shoushi_close.setVisibility(View.GONE);
        } else {         //关闭
            shoushi_open.setVisibility(View.GONE);
            shoushi_close.setVisibility(View.VISIBLE);
        }
    }
}
