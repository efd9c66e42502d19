/*
 * Moves money in from the account's available balance. rootViewRun reads five strings from the
 * launching Intent and shows the two amounts and the accrual date. It also adds a watcher that
 * caps the typed amount at the larger of the two amounts. The fill-all button and sumbit instead
 * use the smaller of the two. The agreement link opens agreement_url in WebViewActivity, and the
 * recharge link hands off to AccountCharge. sumbit checks the input, then runs
 * userProvider.currentin on a BasicAsyncTask. On code 200 it opens ZZStateActivity and closes.
 */
package com.sellazo.www.ui.myAccount.haidaibao;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sellazo.www.AccountCharge;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.HDBResult;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import www.thl.com.utils.StringHelper;
import www.thl.com.utils.ToastUtils;

/**
 * 转入
 */
public class ZhuanRuActivity extends MyActivity implements View.OnClickListener {
    private TextView submit;
    private EditText et_shurujiner, jiaoyimima;
    private TextView tv_kezhuanrujiner, tv_keyongyuer, tv_time;
    private CheckBox tongyi;//同意框
    private TextView jiekuanhetong;//购买协议
    private UserProvider userProvider;
    /**
     * Intent text that rootViewRun, onClick and sumbit each pass to Double.parseDouble, so it must
     * hold a number once the Intent has set it.
     */
    private String amount_in_avail = "";
    /**
     * The account's available balance as text. Its parsing rules match amount_in_avail, and the
     * two are compared wherever a bound is needed.
     */
    private String amount_avail = "";
    /**
     * Empty until the Intent supplies it. The agreement click checks for empty before opening a
     * page.
     */
    private String agreement_url = "";
    /**
     * Only displayed, after the accrual-date label.
     */
    private String accrualday = "";
    /**
     * Empty text counts as 0 in sumbit.
     */
    private String min_per_in = "";//最小转入：

    @Override
    public String getRootViewName() {
        return "海带宝转入";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_zhuan_chu;
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void initView() {
        findViewById(R.id.header_back).setOnClickListener(this);
        submit = (TextView) findViewById(R.id.btn_reg);
        submit.setOnClickListener(this);
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);
        findViewById(R.id.tv_shuruquanbu).setOnClickListener(this);
        jiekuanhetong = (TextView) findViewById(R.id.jiekuanhetong);
        jiekuanhetong.setOnClickListener(this);

        tv_kezhuanrujiner = (TextView) findViewById(R.id.tv_kezhuanrujiner);//可转入金额
        tv_keyongyuer = (TextView) findViewById(R.id.tv_keyongyuer);//可用余额
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_shurujiner = (EditText) findViewById(R.id.et_shurujiner);//输入金额
        jiaoyimima = (EditText) findViewById(R.id.jiaoyimima);//交易密码
        tongyi = (CheckBox) findViewById(R.id.tongyi);//同意条款
    }

    @Override
    public void bindView() {

    }

    @Override
    public void rootViewRun() {
        // Created before any submit, because the background handler in sumbit uses it.
        userProvider = new UserProvider(this);
        Intent i = getIntent();
        if (i != null) {
            amount_in_avail = i.getStringExtra("amount_in_avail");
            amount_avail = i.getStringExtra("amount_avail");
            agreement_url = i.getStringExtra("agreement_url");
            accrualday = i.getStringExtra("accrualday");
            min_per_in = i.getStringExtra("min_per_in");

            tv_kezhuanrujiner.setText("￥" + UIControlUtil.formatTwoPoint(amount_in_avail));
            tv_keyongyuer.setText("￥" + UIControlUtil.formatTwoPoint(amount_avail));
            tv_time.setText("起息日：" + accrualday);

            // Computed once and kept as final for the watcher. With amount_in_avail 300 and
            // amount_avail 500, max is 500.
            final double max = (Double.parseDouble(amount_in_avail) > Double.parseDouble(amount_avail) ? Double.parseDouble(amount_in_avail) : Double.parseDouble(amount_avail));
            et_shurujiner.addTextChangedListener(new TextWatcher() {//输入框内容修改时调用

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        // With max 500.0, typing 800 is replaced by "500.0". Re-entering the
                        // listener stops because 500.0 is not above max. Partial text such as "."
                        // that does not parse yet is left as typed.
                        double value;
                        try {
                            value = Double.parseDouble(s.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (value > max) {
                            et_shurujiner.setText("" + max);
                            ToastUtils.showShort("输入最大值为：" + max);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.btn_reg:
                sumbit();
                break;
            case R.id.tv_chongzhi:
                // Opens the recharge flow and leaves this screen and its values unchanged.
                new AccountCharge(this).accountChargeMethod(false);
                break;
            case R.id.tv_shuruquanbu:
                // Fills in the smaller of the two amounts. With 300 and 500 the field gets
                // twoPoint("300"). That text then passes through the watcher.
                if (Double.parseDouble(amount_in_avail) > Double.parseDouble(amount_avail)) {
                    et_shurujiner.setText(UIControlUtil.twoPoint(amount_avail));
                } else {
                    et_shurujiner.setText(UIControlUtil.twoPoint(amount_in_avail));
                }
                break;
            case R.id.jiekuanhetong:
                // Shows a "still loading" toast instead of opening an empty page.
                if (StringHelper.isEmpty(agreement_url)) {
                    ToastUtils.showLong("数据未完成加载，请稍后");
                    return;
                }
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", agreement_url);
                i.putExtra("title", "海带宝购买协议");
                startActivity(i);
                break;
        }
    }

    private void sumbit() {
        // Refuses before reading any input unless both amounts are above 0. With 300 and 0, the
        // zero-amount toast shows.
        if (!(Double.parseDouble(amount_in_avail) > 0 && Double.parseDouble(amount_avail) > 0)) {
            ToastUtils.showLong("可转金额为0，不能转入");
            return;
        }
        final String data = "" + et_shurujiner.getText();
        final String pass = "" + jiaoyimima.getText();
        if (StringHelper.isEmpty(data)) {
            ToastUtils.showLong("请输入转入金额");
            return;
        }
        try {
            // Parsed only to reject text that is not a number, with the same toast as empty input.
            // The value is parsed again in each check below.
            Double.parseDouble(data);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入转入金额");
            return;
        }
        if (Double.parseDouble(data) <= 0) {
            ToastUtils.showLong("转入金额不能小于等于0");
            return;
        }
        // With min_per_in "100", an input of 50 is refused and the toast shows 100.0.
        double zuixiao = Double.parseDouble(TextUtils.isEmpty(min_per_in) ? "0" : min_per_in);
        if (Double.parseDouble(data) < zuixiao) {
            ToastUtils.showLong("转入金额不能小于" + zuixiao + "元");
            return;
        }
        if (StringHelper.isEmpty(pass)) {
            ToastUtils.showLong("请输入交易密码");
            return;
        }
        if (pass.length() < 6) {
            ToastUtils.showLong("交易密码不能小于6位");
            return;
        }
        // The agreement checkbox must be ticked. This is checked after the password, so password
        // errors show first.
        if (!tongyi.isChecked()) {
            ToastUtils.showLong("请阅读并同意海带宝购买协议");
            return;
        }

        //可转入金额或可用余额中小的那个数
        double zongjine = (Double.parseDouble(amount_in_avail) > Double.parseDouble(amount_avail) ? Double.parseDouble(amount_avail) : Double.parseDouble(amount_in_avail));
        // The watcher allows up to the larger amount, but here the smaller one is the limit. With
        // 300 and 500, typing 400 passes the watcher and is refused here.
        if (zongjine < Double.parseDouble(data)) {
            ToastUtils.showLong("输入金额不能大于可转入金额");
            return;
        }

        // Disabled and restyled so it cannot be tapped again during the request. finshed puts both
        // back.
        submit.setEnabled(false);
        submit.setBackgroundResource(R.drawable.shape_fangchong);

        new BasicAsyncTask<HDBResult>(this, "正在转入，请稍后") {
            @Override
            public HDBResult handler() {
                // Sends the amount exactly as typed plus the password. The result of currentin
                // becomes the response passed to the callbacks below.
                Map<String, Object> params = new HashMap<>();
                params.put("amount", data);
                params.put("trade_password", pass);
                return userProvider.currentin(params);
            }

            @Override
            protected void finshed(HDBResult response) {
                submit.setEnabled(true);
                submit.setBackgroundResource(R.drawable.shape_state_selector2);
            }

            @Override
            public void requestSucceed(HDBResult response) {
                // Only code 200 reads response.result and moves on to the status screen. Other
                // codes show the server message and keep this screen open.
                if (response.code == 200) {
                    ToastUtils.showShort(response.msg);
                    Intent i = new Intent(ZhuanRuActivity.this, ZZStateActivity.class);
                    i.putExtra("title", "转入");
                    i.putExtra("amount", response.result.amount);
                    startActivity(i);
                    finish();
                } else {
                    ToastUtils.showLong(response.msg);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
