/*
 * Purchase screen for one transfer item. initData loads the item's quote through userProvider and
 * stores the per-share cost, the per-share profit and two share limits in fields. The quantity
 * field's TextWatcher clamps the entered count and recomputes the amount to pay and the expected
 * profit from those fields. The minus, plus and buy-all buttons only rewrite the quantity text, so
 * every change goes through that same watcher. The buy button needs a stored login password, a
 * count of at least 1 and a trade password; buy() then posts the order, blocks the button while it
 * runs and opens GouMaiSucceed on success.
 */
package com.sellazo.www.ui.zhuanrang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellazo.www.AccountCharge;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.DebtJadeInvest;
import com.sellazo.www.entity.response.DebtJadeInvestInfo;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import www.thl.com.utils.Arith;
import www.thl.com.utils.ToastUtils;

/**
 * 购买
 */
public class GouMaiActivity extends BaseActivity implements View.OnClickListener {

    // 购买份数
    private EditText shuliang;
    // 交易密码
    private EditText password;

    /**
     * Set in onDestroy and checked by the task callbacks, so results that arrive after the screen
     * is gone do not touch its views.
     */
    private boolean isDestory = false;
    // 获取页面的ID
    private String id = "";

    private TextView keyongyue, kegoufene, zhuanrangdanjia, invest_btn;

    private TextView real_pay_tv;
    private TextView expect_profit;
    private TextView price_tv;
    /**
     * Both stay 0.0 until initData succeeds, so totals computed before then are built from zero.
     */
    private double per_need_amount = 0.0;
    private double per_profile = 0.0;

    private UserProvider userProvider;

    /**
     * user_avail_num caps typed counts and is the buy-all value; avail_num caps the plus button.
     * While user_avail_num is 0, the watcher does no clamping at all.
     */
    private int user_avail_num = 0;
    private int avail_num = 0;
    private String url;

    @Override
    public void initView() {

        setContentView(R.layout.activity_goumai);

        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.account_charge_btn).setOnClickListener(this);
        findViewById(R.id.jiekuanhetong).setOnClickListener(this);

        invest_btn = (TextView) findViewById(R.id.invest_btn);
        invest_btn.setOnClickListener(this);

        keyongyue = (TextView) findViewById(R.id.keyongyue);
        price_tv = (TextView) findViewById(R.id.price_tv);
        kegoufene = (TextView) findViewById(R.id.kegoufene);
        zhuanrangdanjia = (TextView) findViewById(R.id.zhuanrangdanjia);
        real_pay_tv = (TextView) findViewById(R.id.real_pay_tv);
        expect_profit = (TextView) findViewById(R.id.expect_profit);

        shuliang = (EditText) findViewById(R.id.shuliang);
        password = (EditText) findViewById(R.id.password);

        shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text returns early, so the last computed totals stay on screen.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // Non-numeric or out-of-int-range text throws here and is caught below, which
                    // leaves the totals unchanged.
                    int selectCopys = Integer.parseInt(s.toString());
                    // Each clamp calls setText, which fires this watcher again with the corrected
                    // value; the return stops totals being computed for the rejected count. For
                    // example, with user_avail_num 5, typing 8 rewrites the field to "5", and the
                    // second pass computes the totals for 5.
                    if (selectCopys < 1 && user_avail_num > 0) {
                        shuliang.setText("1");
                        return;
                    }
                    if (selectCopys > user_avail_num && user_avail_num > 0) {
                        shuliang.setText("" + user_avail_num);
                        return;
                    }
                    // Both totals come from the current count and the per-share fields loaded in
                    // initData, formatted by UIControlUtil.formatTwoPoint before display.
                    String aa = "" + Arith.mul(selectCopys, per_need_amount);

                    real_pay_tv.setText("¥" + UIControlUtil.formatTwoPoint(aa));
                    Log.e("devtag", "per_profile:" + per_profile);
                    String bb = "" + Arith.mul(selectCopys, per_profile);
                    Log.e("devtag", "per_profile:" + bb);
                    bb = UIControlUtil.formatTwoPoint(bb);
                    // 预期收到金额
                    expect_profit.setText("¥" + bb);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.minus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String countStr = shuliang.getText().toString();
                    // Empty text counts as 1, and the result never goes below 1; for example, 3
                    // becomes 2 and 1 stays 1.
                    int count = countStr.trim().equals("") ? 1 : Integer.valueOf(countStr);
                    count = count > 1 ? count - 1 : 1;
                    shuliang.setText(count + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        findViewById(R.id.plus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String countStr = shuliang.getText().toString();
                    int count = countStr.trim().equals("") ? 1 : Integer.valueOf(countStr);

                    // Counts below avail_num go up by one, and anything else is set to avail_num;
                    // with avail_num 10, 9 becomes 10 and 10 stays 10.
                    if (count < avail_num) {
                        count = count + 1;
                    } else {
                        count = avail_num;
                    }
                    shuliang.setText(count + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        findViewById(R.id.buy_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Writing the limit into the field lets the watcher recompute the totals for
                    // it.
                    shuliang.setText(user_avail_num + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }

        userProvider = new UserProvider(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("userPassword"))) {
            invest_btn.setText("立即购买");
        } else {
            invest_btn.setText("立即购买");
        }

        // Runs on every resume, so the quote and limits are fetched again after coming back from
        // recharge or login, and the quantity is reset to 1.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
    }

    @SuppressLint("StaticFieldLeak")
    protected void initData() {

        // handler() makes the provider call, and requestSucceed copies the result into the views
        // and into the fields the watcher and buttons depend on.
        BasicAsyncTask<DebtJadeInvestInfo> basicAsyncTask = new BasicAsyncTask<DebtJadeInvestInfo>(this, "正在加载数据") {

            @Override
            public DebtJadeInvestInfo handler() {
                return userProvider.debtJadeInvestInfo(id);
            }

            @Override
            public void requestSucceed(DebtJadeInvestInfo result) {

                if (!isDestory) {

                    keyongyue.setText(result.result.amount_avail);
                    price_tv.setText(result.result.available);
                    avail_num = Integer.parseInt(result.result.avail_num);
                    user_avail_num = Integer.parseInt(result.result.user_avail_num);
                    kegoufene.setText("" + avail_num);
                    zhuanrangdanjia.setText(result.result.debt_price + "/份");
                    per_need_amount = Double.parseDouble(result.result.per_need_amount);
                    per_profile = Double.parseDouble(result.result.per_profile);
                    url = result.result.agreement_url;

                    // Setting the text fires the watcher, which computes the first totals from the
                    // values just loaded.
                    shuliang.setText("1");

                }
            }
        };
        // THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of
        // queueing it behind them on the default serial executor.
        basicAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.header_back:
                finish();
                break;

            case R.id.account_charge_btn:

                new AccountCharge(this).accountChargeMethod(false);
                break;
            case R.id.invest_btn:

                // A non-empty stored userPassword is the only login test on this screen; without
                // one, the tap opens LoginActivity instead of buying.
                if (TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("userPassword"))) {
                    Intent intents = new Intent(this, LoginActivity.class);
                    startActivity(intents);
                } else {
                    String amount = shuliang.getText().toString();
                    String passwords = password.getText().toString();
                    // The empty test comes first so parseInt is never given empty text, and the
                    // quantity is checked before the trade password.
                    if (TextUtils.isEmpty(amount) || Integer.parseInt(amount) < 1) {
                        ToastUtils.showShort("购买份额不能小于1份");
                        return;
                    }
                    if (TextUtils.isEmpty(passwords)) {
                        ToastUtils.showShort("请输入交易密码");
                        return;
                    }

                    buy(amount, passwords);
                }

                break;

            case R.id.jiekuanhetong:
                // url is set only by a successful initData, so before that a tap on the agreement
                // does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intents = new Intent(this, WebViewActivity.class);
                    intents.putExtra("url", url);
                    intents.putExtra("title", "玉见你转让协议");
                    startActivity(intents);
                }

                break;

        }

    }

    @SuppressLint("StaticFieldLeak")
    private void buy(final String amount, final String passwords) {

        // The button is made unclickable and restyled before the request starts, so repeated taps
        // cannot send a second order; finshed restores it.
        invest_btn.setClickable(false);
        invest_btn.setBackgroundResource(R.drawable.shape_no);

        BasicAsyncTask<DebtJadeInvest> basicAsyncTask = new BasicAsyncTask<DebtJadeInvest>(this, "正在购买") {

            @Override
            public DebtJadeInvest handler() {
                return userProvider.debtJadeInvest(id, amount, passwords);
            }

            @Override
            public void requestSucceed(DebtJadeInvest result) {

                if (!isDestory) {
                    ToastUtils.showShort("购买成功");

                    // The amount from the server response, not the one computed on screen, is
                    // passed to the confirmation screen. Finishing this screen takes it off the
                    // back stack.
                    Intent intent = new Intent(GouMaiActivity.this, GouMaiSucceed.class);
                    intent.putExtra("order_amount", result.result.order_amount);

                    startActivity(intent);

                    GouMaiActivity.this.finish();

                }
            }

            @Override
            protected void onFail(DebtJadeInvest result) {
                if (!isDestory) {
                    ToastUtils.showShort("购买失败:" + result.msg);
                }
            }

            @Override
            protected void finshed(DebtJadeInvest result) {

                invest_btn.setClickable(true);
                invest_btn.setBackgroundResource(R.drawable.shape_state_selector4);
            }
        };
        basicAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
