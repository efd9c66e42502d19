/*
 * Shows an early-exit request screen for one investment. On every resume it fetches exit limits
 * for the investment id passed in the intent, fills the summary views and seeds the share-count
 * field. Each edit of that field, typed or made with the plus and minus buttons, drives a
 * TextWatcher that caps the count at the available shares and recomputes cost, profit, fee and
 * payout. The exit button checks the count and the agreement checkbox, then reveals a password
 * dialog inside the layout; confirming it checks again and posts the request, then opens a success
 * or failure screen. The loaded data field is shared state: the watcher and the agreement link
 * return early until the first load has set it.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.ApplyExitEntity;
import com.sellazo.www.entity.response.ExitSucceedResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import www.thl.com.utils.Arith;
import www.thl.com.utils.ToastUtils;

/**
 * 申请退出
 */
public class ApplyExitActivity extends BaseActivity implements View.OnClickListener {
    private View header_back;
    private TextView header_title;
    private Button exit_btn;
    private EditText exit_number_et;
    private TextView exit_cost_tv;
    private TextView exit_profit_tv;
    private TextView next_profit_tv;
    private TextView end_profit_tv;
    private TextView fee_tv;
    private TextView get_amount_tv;
    private TextView exit_hrate_tv;
    private TextView exit_days_tv;
    private TextView next_rate_tv;
    private TextView end_days_tv;
    private TextView today_amount_tv;
    private TextView today_total_tv;
    private TextView avial_exit_cost_tv;
    private TextView avail_exit_num_tv;
    private TextView exit_rate_tv;

    //弹出框
    private View gray_bg_view;
    /**
     * The password dialog is an overlay inside this layout, shown together with gray_bg_view
     * rather than as a separate window; both start hidden in initView.
     */
    private View exit_dialog_rl;
    private EditText trade_password_et;
    private Button cancel_btn;
    private Button sure_btn;

    private UserProvider userProvider;
    private TextView minus_tv;
    private TextView plus_tv;
    /**
     * Last count chosen with plus or minus. Only those buttons write it, so typing in the field
     * leaves it unchanged, and onResume puts it back in the field (or 1 while it is still 0).
     */
    private int countNumber = 0;//折股数
    /**
     * Copy of avail_num from the last load. It stays 0 before then, so every exit or confirm
     * attempt with a count of 1 or more is rejected as too many shares until data arrives.
     */
    private int available_share;//可用份数

    /**
     * False only for the first onResume, so only the first fetch shows a loading message; later
     * resumes refresh silently.
     */
    private boolean isLoad = false;
    /**
     * Investment id from the launching intent's "id" extra, 0 if absent; it is sent with both the
     * load and the exit request.
     */
    private int investId;
    private View next_state_ll1;
    private View next_state_ll2;
    private TextView next_day_tv2;
    private TextView jiekuanhetong;
    /**
     * Result of the latest load; null until the first successful fetch.
     */
    private ApplyExitEntity.ExitEntity data;
    private CheckBox tongyi;
    private View tv_kuahao;
    private View next_ll;

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_exit);
        investId = getIntent().getIntExtra("id", 0);
        userProvider = new UserProvider(this);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("申请退出");
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        next_state_ll1 = getWindow().getDecorView().findViewById(R.id.next_state_ll1);
        next_state_ll2 = getWindow().getDecorView().findViewById(R.id.next_state_ll2);
        tv_kuahao = getWindow().getDecorView().findViewById(R.id.tv_kuahao);
        next_ll = getWindow().getDecorView().findViewById(R.id.next_ll);
        next_day_tv2 = (TextView) getWindow().getDecorView().findViewById(R.id.next_day_tv2);
        // Starts in the layout without a next rate; requestSucceed switches it once next_days_diff
        // is known.
        setNextStateVisibility(false);
        header_back.setOnClickListener(this);
        tongyi = (CheckBox) getWindow().getDecorView().findViewById(R.id.tongyi);
        exit_btn = (Button) getWindow().getDecorView().findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);
        jiekuanhetong = (TextView) findViewById(R.id.jiekuanhetong);
        jiekuanhetong.setOnClickListener(this);

        exit_number_et = (EditText) getWindow().getDecorView().findViewById(R.id.exit_number_et);
        //限制只能输入数字
        exit_number_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        exit_number_et.setSelection(exit_number_et.getText().toString().length());
        minus_tv = (TextView) getWindow().getDecorView().findViewById(R.id.minus_tv);
        plus_tv = (TextView) getWindow().getDecorView().findViewById(R.id.plus_tv);
        minus_tv.setOnClickListener(this);
        plus_tv.setOnClickListener(this);
        exit_cost_tv = (TextView) getWindow().getDecorView().findViewById(R.id.exit_cost_tv);
        exit_profit_tv = (TextView) getWindow().getDecorView().findViewById(R.id.exit_profit_tv);
        next_profit_tv = (TextView) getWindow().getDecorView().findViewById(R.id.next_profit_tv);
        end_profit_tv = (TextView) getWindow().getDecorView().findViewById(R.id.end_profit_tv);
        fee_tv = (TextView) getWindow().getDecorView().findViewById(R.id.fee_tv);
        get_amount_tv = (TextView) getWindow().getDecorView().findViewById(R.id.get_amount_tv);
        exit_hrate_tv = (TextView) getWindow().getDecorView().findViewById(R.id.exit_hrate_tv);
        exit_days_tv = (TextView) getWindow().getDecorView().findViewById(R.id.exit_days_tv);
        next_rate_tv = (TextView) getWindow().getDecorView().findViewById(R.id.next_rate_tv);
        end_days_tv = (TextView) getWindow().getDecorView().findViewById(R.id.end_days_tv);
        today_amount_tv = (TextView) getWindow().getDecorView().findViewById(R.id.today_amount_tv);
        today_total_tv = (TextView) getWindow().getDecorView().findViewById(R.id.today_total_tv);
        avial_exit_cost_tv = (TextView) getWindow().getDecorView().findViewById(R.id.avial_exit_cost_tv);
        avail_exit_num_tv = (TextView) getWindow().getDecorView().findViewById(R.id.avail_exit_num_tv);
        exit_rate_tv = (TextView) getWindow().getDecorView().findViewById(R.id.exit_rate_tv);

        gray_bg_view = getWindow().getDecorView().findViewById(R.id.gray_bg_view);
        exit_dialog_rl = getWindow().getDecorView().findViewById(R.id.exit_dialog_rl);
        trade_password_et = (EditText) getWindow().getDecorView().findViewById(R.id.trade_password_et);
        cancel_btn = (Button) getWindow().getDecorView().findViewById(R.id.cancel_btn);
        sure_btn = (Button) getWindow().getDecorView().findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        // The dialog and its dim background stay hidden until the exit button's checks pass.
        gray_bg_view.setVisibility(View.GONE);
        exit_dialog_rl.setVisibility(View.GONE);

        exit_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first load only changes the text; nothing is computed until
                // data exists.
                if (data == null) {
                    return;
                }
                String exit_num = null;
                // An empty field is treated as 0 shares, so every amount shows ￥0.00.
                if (TextUtils.isEmpty(exit_number_et.getText().toString())) {
                    exit_num = "0";
                } else {
                    exit_num = exit_number_et.getText().toString();
                }
                // Capping input at 9 digits keeps Integer.valueOf inside int range, since the int
                // maximum has 10 digits. Longer input is replaced with the full available count.
                if (exit_number_et.getText().length() > 9) {
                    exit_number_et.setText(String.valueOf(data.avail_num));
                    return;
                } else {

                    if (exit_num != null && !"".equals(exit_num) && data != null) {
                        int number = Integer.valueOf(exit_num);
                        if (number < 0) {
                            return;
                        }
                        // The setText call re-enters this watcher with the capped value, which
                        // renders the amounts. This outer pass then goes on with number set to
                        // avail_num, so the views are written twice with the same figures.
                        // Example: avail_num 5, typed 8 → the field becomes 5.
                        if (number > (data.avail_num)) {
                            exit_number_et.setText(String.valueOf(data.avail_num));
                            number = data.avail_num;
                        }

                        //持仓成本
                        double exit_cost = Arith.mul(data.amount_per_num, number);
                        //退出盈利
                        double cur_profit = Arith.mul(data.plat2_profile, number);
                        //管理费
                        double fee = Arith.mul(data.plat2_jdebt_fee, number);
                        //可得金额

                        double total_sum = Arith.sub(Arith.add(exit_cost, cur_profit), fee);

                        // Per-share invested capital is avail_capital, a numeric string, divided
                        // evenly by avail_num: capital "1000" over 10 shares gives 100 per share.
                        String avail_capital = data.avail_capital;
                        int avail_num = data.avail_num;
                        //单份的投入资金
                        double cost_per_num = Arith.div(Double.parseDouble(avail_capital), avail_num);

                        //投入资金*数量
                        double exit_cost1 = Arith.mul(cost_per_num, number);
                        //投入资金 乘 年化收益率 乘(1-退出手续费率) 乘投资期限占一年的比例
                        double jade_year_per = Arith.mul(Arith.mul(Arith.mul(exit_cost1, Arith.div(data.jade_apr, 100)), Arith.sub(1, data.jade_fee_rate)), Arith.div(data.jade_period, 12));

                        // Held-to-end profit is capital × jade_apr/100 × (1 − jade_fee_rate) ×
                        // jade_period/12. Example: 3 shares at 100 gives 300; apr 12, fee rate 0.1
                        // and period 6 give 300 × 0.12 × 0.9 × 0.5 = 16.2. The cost shown here is
                        // this per-share capital figure, not the amount_per_num cost used for the
                        // payout.
                        exit_cost_tv.setText("￥" + UIControlUtil.formatTwoPoint(String.valueOf(Arith.mul(cost_per_num, number))));
                        exit_profit_tv.setText("￥" + UIControlUtil.formatTwoPoint(String.valueOf(cur_profit)));
                        fee_tv.setText("￥" + UIControlUtil.formatTwoPoint(String.valueOf(fee)));
                        // Payout = amount_per_num cost + plat2_profile profit − plat2_jdebt_fee
                        // fee, each per share times number; for example, cost 300, profit 12 and
                        // fee 3 show ￥309.00.
                        get_amount_tv.setText("￥" + UIControlUtil.formatTwoPoint(String.valueOf(total_sum)));
                        // Next-period interest grows in step with the share count through
                        // next_interest_final.
                        double next_profile = Arith.mul(data.next_interest_final, number);
                        next_profit_tv.setText("￥" + UIControlUtil.formatTwoPoint(String.valueOf(next_profile)));
                        // End profit is first rounded by twoPoint, then formatted with the floor
                        // variant of the two-decimal formatter.
                        end_profit_tv.setText("￥" + UIControlUtil.formatTwoPointFloor(UIControlUtil.twoPoint(jade_year_per) + ""));

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * true shows both next-rate rows and next_ll and hides tv_kuahao; false hides next_state_ll1
     * and next_ll and shows tv_kuahao, while next_state_ll2 stays visible in both cases.
     */
    private void setNextStateVisibility(boolean b) {
        if (b) {
            next_state_ll1.setVisibility(View.VISIBLE);
            next_state_ll2.setVisibility(View.VISIBLE);
            next_ll.setVisibility(View.VISIBLE);
            tv_kuahao.setVisibility(View.GONE);
        } else {
            next_state_ll1.setVisibility(View.GONE);
            next_state_ll2.setVisibility(View.VISIBLE);
            tv_kuahao.setVisibility(View.VISIBLE);
            next_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // The exit data is fetched again on every resume, so limits and counts are refreshed after
        // returning from another screen.
        super.onResume();
        new BasicAsyncTask<ApplyExitEntity>(this, isLoad ? "" : "正在加载数据") {
            @Override
            public ApplyExitEntity handler() {
                return userProvider.applyExit(investId);
            }

            @Override
            public void requestSucceed(ApplyExitEntity entity) {
                // A response without a result leaves the previous data and views untouched.
                if (entity.result == null) {
                    return;
                }
                data = entity.result;
                // A missing plat2_avail_amount is shown as a fixed ￥0.00 instead of being
                // formatted.
                if (data != null && !TextUtils.isEmpty(data.plat2_avail_amount)) {
                    today_amount_tv.setText("今日剩余可退出：￥" + UIControlUtil.formatTwoPoint(data.plat2_avail_amount));
                } else {
                    today_amount_tv.setText("今日剩余可退出：￥0.00");
                }
                today_total_tv.setText("今日可退出：" + data.avail_count_u + "次");
                avial_exit_cost_tv.setText("￥" + UIControlUtil.formatTwoPoint(data.avail_capital));
                // available_share is the limit that the exit, confirm and plus handlers compare
                // against.
                available_share = data.avail_num;
                avail_exit_num_tv.setText(String.valueOf(data.avail_num) + "份");
                exit_rate_tv.setText(data.apr + "%");
                end_days_tv.setText(data.left_days + "天");
                // A positive next_days_diff shows and fills the next-rate rows; zero or less hides
                // them.
                if (data.next_days_diff > 0) {
                    setNextStateVisibility(true);
                    exit_days_tv.setText(String.valueOf(data.next_days_diff));
                    next_rate_tv.setText(data.nextApr + "%");
                    exit_hrate_tv.setText(",最高" + data.apr_max + "%)");
                    next_day_tv2.setText(String.valueOf(data.next_days_diff));
                } else {
                    setNextStateVisibility(false);
                }
                // Setting the field fires the TextWatcher, which now has data and fills every
                // amount; a countNumber of 0 seeds 1 share.
                exit_number_et.setText(countNumber == 0 ? "1" : countNumber + "");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Set right after starting the task, not when it ends, so even a failed first load drops
        // the loading message from later resumes.
        isLoad = true;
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
            // Exit only opens the password dialog after the count and agreement checks; nothing is
            // sent until sure_btn.
            case R.id.exit_btn:
                String exit_number_et_number = exit_number_et.getText().toString();
                if (TextUtils.isEmpty(exit_number_et_number)) {
                    ToastUtils.showShort("请输入申请提前退出份额");
                    return;
                }
                if (Integer.parseInt(exit_number_et_number) < 1) {
                    ToastUtils.showShort("申请提前退出份额不能为0");
                    return;
                }
                if (Integer.parseInt(exit_number_et_number) > available_share) {
                    ToastUtils.showShort("输入份数大于最大可退出份数");
                    return;
                }
                if (!tongyi.isChecked()) {
                    ToastUtils.showShort("请阅读并同意《提前退出协议》");
                    return;
                }
                gray_bg_view.setVisibility(View.VISIBLE);
                exit_dialog_rl.setVisibility(View.VISIBLE);
                break;
            // Cancel hides the dialog and clears the typed password so it is not kept for the next
            // opening.
            case R.id.cancel_btn:
                gray_bg_view.setVisibility(View.GONE);
                exit_dialog_rl.setVisibility(View.GONE);
                trade_password_et.setText("");
                break;
            case R.id.sure_btn:
                // The count and agreement checks repeat the exit button's, with password checks
                // added, because every value is read again at confirm time.
                String sure_number = exit_number_et.getText().toString();
                if (TextUtils.isEmpty(sure_number)) {
                    ToastUtils.showShort("请输入申请提前退出份额");
                    return;
                }
                if (Integer.parseInt(sure_number) < 1) {
                    ToastUtils.showShort("申请提前退出份额不能为0");
                    return;
                }
                final int buyNumber = Integer.parseInt(sure_number);
                if (buyNumber > available_share) {
                    ToastUtils.showShort("输入份数大于最大可退出份数");
                    return;
                }
                final String tempPassword = trade_password_et.getText().toString();
                if (TextUtils.isEmpty(tempPassword) || "".equals(tempPassword)) {
                    ToastUtils.showShort("交易密码不能为空");
                    return;
                }
                // The password must be at least 6 characters; only its length is checked here.
                if (tempPassword.length() < 6) {
                    ToastUtils.showShort("交易密码不能小于6位");
                    return;
                }
                if (!tongyi.isChecked()) {
                    ToastUtils.showShort("请阅读并同意《提前退出协议》");
                    return;
                }
                // Both buttons are disabled and greyed while the request runs so a second
                // submission can't start; finshed re-enables them and restores their selector.
                sure_btn.setClickable(false);
                sure_btn.setBackgroundResource(R.drawable.shape_no);
                exit_btn.setClickable(false);
                exit_btn.setBackgroundResource(R.drawable.shape_no);
                new BasicAsyncTask<ExitSucceedResponse>(this, "正在申请退出") {
                    @Override
                    public ExitSucceedResponse handler() {
                        // Runs on the thread pool and sends the id, share count and password
                        // captured as finals above.
                        return userProvider.jadeBackByPost(investId, buyNumber, tempPassword);
                    }

                    @Override
                    protected void finshed(ExitSucceedResponse nilResponse) {
                        sure_btn.setClickable(true);
                        sure_btn.setBackgroundResource(R.drawable.shape_state_selector4);
                        exit_btn.setClickable(true);
                        exit_btn.setBackgroundResource(R.drawable.shape_state_selector4);
                    }

                    @Override
                    public void requestSucceed(ExitSucceedResponse response) {
                        if (response.result != null) {
                            Intent intent = new Intent(ApplyExitActivity.this, ExitSucceedActivity.class);
                            intent.putExtra("amount", response.result.amount);
                            intent.putExtra("amount_avail", response.result.account_avail);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int exceptionCode, String exceptionMessage) {
                        // Any failure code other than 702 opens the failure screen with the server
                        // message and leaves this screen open; code 702 opens nothing here.
                        if (exceptionCode != 702) {
                            Intent intent = new Intent(ApplyExitActivity.this, ExitFailedActivity.class);
                            intent.putExtra("msg", exceptionMessage);
                            startActivity(intent);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The dialog is closed and the password cleared as soon as the request starts,
                // without waiting for its outcome.
                gray_bg_view.setVisibility(View.GONE);
                exit_dialog_rl.setVisibility(View.GONE);
                trade_password_et.setText("");
                break;
            case R.id.minus_tv:
                // countNumber is written only by these buttons, so minus does nothing until plus
                // has set it above 0, even while the field shows the seeded 1.
                if (countNumber == 0) {
                    return;
                }
                String countNumber_text_less = exit_number_et.getText().toString();
                if (countNumber_text_less.trim().equals("")) {
                    countNumber = 0;
                } else {
                    countNumber = Integer.valueOf(countNumber_text_less);
                }
                // The decrement stops at 0, and the new text goes through the watcher so the
                // amounts update. Example: field 3 → countNumber 2 → field "2".
                if (countNumber > 0) {
                    countNumber--;
                }
                exit_number_et.setText(String.valueOf(countNumber));
                // The cursor is moved to the end so further typing appends.
                exit_number_et.setSelection(exit_number_et.getText().toString().length());
                break;
            case R.id.plus_tv:

                // With a single available share, plus only shows a shortage toast, at most once
                // per 5 seconds through Tools.
                if (available_share == 1) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "抱歉，剩余可退出份数不足。", Toast.LENGTH_SHORT).show();
                    return;
                }
                String countNumber_text = exit_number_et.getText().toString();
                if (countNumber_text.trim().equals("")) {
                    countNumber = 0;
                } else {
                    countNumber = Integer.valueOf(countNumber_text);
                }
                // Example: field 4 and available_share 5 → 5 is written. Field 5 → 6 is over the
                // limit, so countNumber is set back to 5 and the field is left as it is.
                countNumber++;
                if (countNumber > available_share) {
                    countNumber = available_share;
                    // The shortage toast is limited by the shared 5-second window.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    if (countNumber == available_share) {
                        Toast.makeText(getApplicationContext(), "抱歉，剩余可退出份数不足。", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                exit_number_et.setText(countNumber + "");
                exit_number_et.setSelection(exit_number_et.getText().toString().length());
                break;
            case R.id.jiekuanhetong:
                // The agreement link needs the loaded agreement_url, so taps before the first load
                // are ignored.
                if (data == null) {
                    return;
                }
                Intent exit_intent = new Intent(ApplyExitActivity.this, WebViewActivity.class);
                exit_intent.putExtra("url", data.agreement_url);
                exit_intent.putExtra("title", "提前退出协议");
                startActivity(exit_intent);
                break;
        }
    }

    /**
     * Click limiter kept in a public static field, so its window is shared by every caller in the
     * process and outlives this activity.
     */
    public static class Tools {
        public static long lastClickTime;

        /**
         * 判断用户是否快速点击
         *
         * @return boolean
         */
        public static boolean isFastDoubleClick() {
            // Returns true within 5000 ms of the last accepted call. Only an accepted call (one
            // returning false) moves lastClickTime, so repeated taps inside the window don't
            // extend it. Example: accepted at 0 ms, a tap at 3000 → true, a tap at 6000 → false
            // and the window restarts.
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 5000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
}
