/*
 * Shows the result screen after a recharge, filled from a serialized RechargeStepTwo passed in the
 * "data" extra. The amount is always shown to two decimals, and the bank-card row appears only
 * when the payload carries a bank image, or both a bank name and a bank number. The back and
 * confirm buttons close the screen, while buy-again starts a new charge through AccountCharge with
 * false.
 */
package com.sellazo.www.ui.myAccount.charge;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.AccountCharge;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.entity.response.RechargeStepTwo;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.EmptyUtils;

/**
 * 充值成功
 */
public class RechargeSuccessfullyActivity extends MyActivity implements View.OnClickListener {
    private TextView
            succeed_amount_tv,
            gift_amount_tv,
            tv_msg, tv_yihangka_msg;
    private LinearLayout llt_yinhangka;
    private ImageView iv_yinhang;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void initView() {
        succeed_amount_tv = (TextView) findViewById(R.id.succeed_amount_tv);
        gift_amount_tv = (TextView) findViewById(R.id.gift_amount_tv);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // The message and card row start hidden, so they appear only when the payload supplies
        // bank details; a missing extra leaves both hidden and the amount untouched.
        tv_msg.setVisibility(View.GONE);
        llt_yinhangka = (LinearLayout) findViewById(R.id.llt_yinhangka);
        llt_yinhangka.setVisibility(View.GONE);
        iv_yinhang = (ImageView) findViewById(R.id.iv_yinhang);
        tv_yihangka_msg = (TextView) findViewById(R.id.tv_yihangka_msg);
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.buy_again_btn).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            RechargeStepTwo rechargeStepTwo = (RechargeStepTwo) intent.getSerializableExtra("data");
            if (rechargeStepTwo != null) {
                succeed_amount_tv.setText("" + UIControlUtil.formatTwoPoint(rechargeStepTwo.amount));
                // The image and the text each reveal the row on their own, so an image can show
                // next to an empty label when the name or number is missing.
                if (!EmptyUtils.isEmpty(rechargeStepTwo.bankImgSrc)) {
                    tv_msg.setVisibility(View.VISIBLE);
                    llt_yinhangka.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImage(this, iv_yinhang, rechargeStepTwo.bankImgSrc);
                }
                if (!EmptyUtils.isEmpty(rechargeStepTwo.bankName) && !EmptyUtils.isEmpty(rechargeStepTwo.bankNumber)) {
                    tv_msg.setVisibility(View.VISIBLE);
                    llt_yinhangka.setVisibility(View.VISIBLE);
                    // A length above 3 means at least four characters, so the substring takes the
                    // last four: "6222000012349012" is shown as the bank name followed by
                    // "(尾号9012)". Shorter numbers are shown whole.
                    if (rechargeStepTwo.bankNumber.length() > 3) {
                        tv_yihangka_msg.setText("" + rechargeStepTwo.bankName + "(尾号" + rechargeStepTwo.bankNumber.substring((rechargeStepTwo.bankNumber.length() - 4), rechargeStepTwo.bankNumber.length()) + ")");
                    } else {
                        tv_yihangka_msg.setText(rechargeStepTwo.bankName + "(尾号" + rechargeStepTwo.bankNumber + ")");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.sure_btn:
                finish();
                break;
            case R.id.buy_again_btn:
                //再次购买
                new AccountCharge(this).accountChargeMethod(false);
                break;
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public String getRootViewName() {
        // The title string is returned as the root view name.
        return "充值成功";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_recharge_successfully;
    }

    @Override
    public void rootViewRun() {

    }
}
