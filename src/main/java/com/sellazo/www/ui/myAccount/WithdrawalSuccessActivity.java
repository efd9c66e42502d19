/*
 * Shows the result of a finished withdrawal: the amount withdrawn and the available amount, read
 * from the `Withdraw.ResultBean` passed as the "data" extra. All setup happens in `initView`; the
 * confirm and back buttons both just close the screen.
 */
package com.sellazo.www.ui.myAccount;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.entity.response.Withdraw;

/**
 * 提现成功
 */
public class WithdrawalSuccessActivity extends MyActivity implements View.OnClickListener {

    /**
     * Shows `result.amount`, formatted to two decimals.
     */
    private TextView succeed_amount_tv;
    /**
     * Shows `result.amount_avail`, formatted to two decimals.
     */
    private TextView gift_amount_tv;


    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void bindView() {

    }

    @Override
    public String getRootViewName() {
        return "提现成功";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_withdrawal_success;
    }

    @Override
    public void initView() {
        // The listeners are attached before the extra is checked, so both buttons close the screen
        // even when no data arrived.
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);

        succeed_amount_tv = (TextView) findViewById(R.id.succeed_amount_tv);
        gift_amount_tv = (TextView) findViewById(R.id.gift_amount_tv);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Withdraw.ResultBean result = (Withdraw.ResultBean) intent.getSerializableExtra("data");

        if (result == null){
            return;
        }

        // Without data the two amount views keep their layout text.
        succeed_amount_tv.setText("" + UIControlUtil.formatTwoPoint(result.amount));
        gift_amount_tv.setText("" + UIControlUtil.formatTwoPoint(result.amount_avail));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.sure_btn:
                finish();
                break;
            case R.id.header_back:
                finish();
                break;
        }
    }
}
