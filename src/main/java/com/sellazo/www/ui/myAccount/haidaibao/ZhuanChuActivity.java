/*
 * Moves money out of the account. rootViewRun reads the available amount, daily minimum and
 * remaining transfer count from the launching Intent and shows them. A text watcher then caps the
 * amount field at the available amount. sumbit checks the input, locks the button and runs a
 * BasicAsyncTask that calls userProvider.currentout. On code 200 it opens ZZStateActivity with the
 * returned amount and closes. rootViewRun writes to views looked up in initView, so initView must
 * have run first.
 */
package com.sellazo.www.ui.myAccount.haidaibao;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.HDBResult;
import com.sellazo.www.network.UserProvider;

import java.util.HashMap;
import java.util.Map;

import www.thl.com.utils.StringHelper;
import www.thl.com.utils.ToastUtils;

/**
 * 转出
 */
public class ZhuanChuActivity extends MyActivity implements View.OnClickListener{
    private TextView submit;
    private EditText tv_zhuanchujiner, tv_jiaoyimima;
    private TextView tv_kezhuangjiner, tv_msg;
    private UserProvider userProvider;
    /**
     * Available amount as text, "0" until the Intent sets it. The watcher, the fill-all button and
     * sumbit all parse it as the upper bound.
     */
    private String quanbuData = "0";
    private String daily_out_min = "0";//最小转出：
    /**
     * Read once from the Intent and never decremented here. sumbit refuses any value below 1.
     */
    private int kezhuancishu = 0;//剩余转出次数

    @Override
    public String getRootViewName() {
        return "海带宝转出";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_zhuan_ru;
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

        findViewById(R.id.tv_shuurquanbu).setOnClickListener(this);
        tv_zhuanchujiner = (EditText) findViewById(R.id.tv_zhuanchujiner);
        tv_jiaoyimima = (EditText) findViewById(R.id.tv_jiaoyimima);
        tv_kezhuangjiner = (TextView) findViewById(R.id.tv_kezhuangjiner);//可转出金额
        tv_msg = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void rootViewRun() {
        // Created here, before any submit is possible, because the background handler in sumbit
        // calls it.
        userProvider = new UserProvider(this);
        Intent i = getIntent();
        if (i != null) {
            quanbuData = "" + i.getStringExtra("amount_in_avail");
            daily_out_min = "" + i.getStringExtra("daily_out_min");
            String residue_degree = "" + i.getStringExtra("residue_degree");
            // The extra must hold integer text, since Integer.parseInt throws
            // NumberFormatException on anything else.
            kezhuancishu = Integer.parseInt(residue_degree);
            tv_kezhuangjiner.setText("￥" + UIControlUtil.formatTwoPoint(quanbuData));
            tv_msg.setText("今日剩余转出次数:" + residue_degree);
            tv_zhuanchujiner.addTextChangedListener(new TextWatcher() {//输入框内容修改时调用

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field leaves text empty, so nothing is checked and no toast
                    // appears.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            double data;
                            // An empty available amount makes the cap 0, so any positive input is
                            // replaced.
                            if (TextUtils.isEmpty(quanbuData)) {
                                data = 0;
                            } else {
                                data = Double.parseDouble(quanbuData);
                            }
                            // With quanbuData "150", typing 200 resets the field to "150" and
                            // shows the maximum. setText runs this listener again with 150, which
                            // is not above 150, so it stops.
                            if (Double.parseDouble(s.toString()) > data) {
                                tv_zhuanchujiner.setText(quanbuData);
                                ToastUtils.showShort("输入最大值为：" + quanbuData);
                            }
                        } catch (Exception e) {
                            // Any parse failure lands here, whether from the available amount or
                            // from input that is not yet a number, such as ".".
                            ToastUtils.showShort("后台数据异常");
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
            case R.id.tv_shuurquanbu:
                // The text set here passes through the watcher above, like typed input.
                tv_zhuanchujiner.setText(UIControlUtil.twoPoint(quanbuData));
                break;
        }
    }

    /**
     * The checks run in this order and stop at the first failure, each with its own toast: amount
     * present, above 0, not above available, at least the daily minimum, password present and at
     * least 6 characters, transfers left. Amount text that is not a number gets the empty-amount toast.
     */
    private void sumbit() {
        String data = "" + tv_zhuanchujiner.getText();
        if (StringHelper.isEmpty(data)) {
            ToastUtils.showLong("请输入转出金额");
            return;
        }
        double kezhuan;
        try {
            kezhuan = Double.parseDouble(data);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入转出金额");
            return;
        }
        if (kezhuan <= 0) {
            ToastUtils.showLong("转出金额不能小于等于0");
            return;
        }
        // This bound is checked again at submit, so 100.01 against an available 100 is refused.
        // Double.parseDouble throws if quanbuData is not numeric.
        if (kezhuan > Double.parseDouble(quanbuData)) {
            ToastUtils.showLong("转出金额不能大于可转出金额");
            return;
        }
        // With daily_out_min "50", an amount of 30 is refused and the toast shows 50.0, because a
        // double turns into text with one decimal place.
        double zuidi = Double.parseDouble(TextUtils.isEmpty(daily_out_min) ? "0" : daily_out_min);
        if (kezhuan < zuidi) {
            ToastUtils.showLong("转出金额不能小于" + zuidi + "元");
            return;
        }
        final String pass = "" + tv_jiaoyimima.getText();
        if (StringHelper.isEmpty(pass)) {
            ToastUtils.showLong("请输入交易密码");
            return;
        }
        if (pass.length() < 6) {
            ToastUtils.showLong("交易密码不能小于6位");
            return;
        }
        if (kezhuancishu < 1) {
            ToastUtils.showLong("今日剩余转出次数为0，不能操作");
            return;
        }

        // Disabling and restyling the button blocks repeat submits while the request runs. finshed
        // restores both.
        submit.setEnabled(false);
        submit.setBackgroundResource(R.drawable.shape_fangchong);

        // The string is the progress message given to BasicAsyncTask. executeOnExecutor uses the
        // shared thread pool instead of the serial default.
        new BasicAsyncTask<HDBResult>(this, "正在转出，请稍后") {
            @Override
            public HDBResult handler() {
                // The amount is sent as the typed text, not the parsed double, so "12.5" goes out
                // unchanged.
                Map<String, Object> params = new HashMap<>();
                params.put("amount", data);
                params.put("trade_password", pass);
                return userProvider.currentout(params);
            }

            @Override
            protected void finshed(HDBResult response) {
                // Puts back the enabled state and normal background that sumbit changed.
                submit.setEnabled(true);
                submit.setBackgroundResource(R.drawable.shape_state_selector2);
            }

            @Override
            public void requestSucceed(HDBResult response) {
                // Only code 200 counts as success, and only then is response.result read. Any
                // other code shows the server message and the screen stays open for another try.
                if (response.code == 200) {
                    ToastUtils.showShort(response.msg);
                    Intent i = new Intent(ZhuanChuActivity.this, ZZStateActivity.class);
                    i.putExtra("title", "转出");
                    i.putExtra("amount", response.result.amount);
                    startActivity(i);
                    // Closing this screen means back from the status screen does not return here.
                    finish();
                } else {
                    ToastUtils.showLong(response.msg);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
