/*
 * Runs a two-step bank-card recharge screen. The RechargeBefore payload in the launching intent
 * chooses one of three layouts by its is_bind value (0, 1 or 2) and supplies the balance, bound
 * card, phone and allowed amount range. On submit, the form is checked against that mode; step one
 * then posts the amount plus mode-specific fields and, on success, starts a 60-second countdown
 * and opens a code dialog. The code entered there goes to step two, whose JSON reply opens the
 * success screen. The fields type and typeCode are shared state: type picks the checks and request
 * fields, and typeCode decides whether the dialog button submits the code (1) or requests a new
 * one (2).
 */
package com.sellazo.www.ui.myAccount.charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellazo.www.AppConfig;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.BankcardFrom;
import com.sellazo.www.entity.response.RechargeBefore;
import com.sellazo.www.entity.response.RechargeStepOne;
import com.sellazo.www.entity.response.RechargeStepTwo;
import com.sellazo.www.network.UserProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.SeparatedEditText;
import www.thl.com.ui.dialog.CodeDialog;
import www.thl.com.utils.EmptyUtils;
import www.thl.com.utils.StringHelper;
import www.thl.com.utils.ToastUtils;
import www.thl.com.utils.ValidateUtil;

/**
 * 充值
 */

public class RechargeActivity extends MyActivity implements View.OnClickListener {


    /**
     * Copy of is_bind from the payload. It stays -1 until initData accepts a payload, then selects
     * both the checks in yanzheng and the parameters built in requestCode.
     */
    private int type = -1;
    private TextView tv_change_phone;
    private TextView submit;
    private RelativeLayout chongzhixuzhi;
    private EditText et_chongzhijiner;
    private LinearLayout llt_yuer;
    private TextView tv_yuer;
    private ImageView iv_line_yuer;
    private LinearLayout llt_yinhangkahao;
    private EditText et_bankcard_number;
    private ImageView iv_line_yinhang;
    private LinearLayout llt_kaihuyinhang;
    private ImageView iv_kaihunyinhang;
    private TextView tv_kaihuyinhang;
    private ImageView iv_line_kaihuyinghang;
    private LinearLayout llt_phone;
    private EditText et_phone;
    private LinearLayout llt_kuaijieka;
    private ImageView bank_img;
    private TextView bank_name;
    private TextView bank_card;
    /**
     * Kept so the notice page opened from chongzhixuzhi receives the same payload this screen was
     * started with.
     */
    private RechargeBefore.ResultBean mResultBeanData;
    /**
     * These three snapshots are written by yanzheng on the UI thread and later read by
     * requestCode's background handler, so validation must run before each request.
     */
    private String chongzhijiner;
    private String phone;
    private String yihangka;
    private UserProvider userProvider;
    private CodeDialog mCodeDialog;
    /**
     * Set to 1 when the submit button starts an order and to 2 when the countdown ends; the dialog
     * button and requestSucceed branch on it.
     */
    private int typeCode = -1;
    private MyCountDownTimer mMyCountDownTimer;
    private TextView tv_msg;
    /**
     * Bounds copied from wapMin and wapMax; yanzheng accepts amounts within them, ends included.
     */
    private double ffwapMin;
    private double ffwapMax;
    /**
     * Maximum digits after the decimal point that lengthfilter lets through.
     */
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public View getRootView() {
        return this.getWindow().getDecorView();

    }

    @Override
    public String getRootViewName() {
        return "充值";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_chongzhi;
    }


    @Override
    public void bindView() {
        // The provider created here serves all three background requests: step one, step two and
        // the bank lookup.
        userProvider = new UserProvider(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.header_back).setOnClickListener(this);
        tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);
        submit = (TextView) findViewById(R.id.btn_reg);
        submit.setOnClickListener(this);
        chongzhixuzhi = (RelativeLayout) findViewById(R.id.chongzhixuzhi);
        chongzhixuzhi.setOnClickListener(this);
        et_chongzhijiner = (EditText) findViewById(R.id.et_chongzhijiner);
        // Replaces any filters on the amount field with lengthfilter, capping input at two decimal
        // places.
        et_chongzhijiner.setFilters(new InputFilter[]{lengthfilter});
        llt_yuer = (LinearLayout) findViewById(R.id.llt_yuer);
        tv_yuer = (TextView) findViewById(R.id.tv_yuer);
        iv_line_yuer = (ImageView) findViewById(R.id.iv_line_yuer);
        llt_yinhangkahao = (LinearLayout) findViewById(R.id.llt_yinhangkahao);
        et_bankcard_number = (EditText) findViewById(R.id.et_idcard_number);
        iv_line_yinhang = (ImageView) findViewById(R.id.iv_line_yinhang);
        llt_kaihuyinhang = (LinearLayout) findViewById(R.id.llt_kaihuyinhang);
        iv_kaihunyinhang = (ImageView) findViewById(R.id.iv_kaihunyinhang);
        tv_kaihuyinhang = (TextView) findViewById(R.id.tv_kaihuyinhang);
        iv_line_kaihuyinghang = (ImageView) findViewById(R.id.iv_line_kaihuyinghang);
        llt_phone = (LinearLayout) findViewById(R.id.llt_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        llt_kuaijieka = (LinearLayout) findViewById(R.id.llt_kuaijieka);
        bank_img = (ImageView) findViewById(R.id.bank_img);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_card = (TextView) findViewById(R.id.bank_card);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        et_bankcard_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit hides the issuing-bank row first, so a bank name found for an earlier
                // number is not left beside a changed one.
                llt_kaihuyinhang.setVisibility(View.GONE);
                iv_line_kaihuyinghang.setVisibility(View.GONE);
                // A lookup is sent only once the text is longer than 11 characters and passes
                // ValidateUtil.isBankNumber, so each further keystroke that still passes sends
                // another lookup.
                if (ValidateUtil.isBankNumber(charSequence.toString()) && charSequence.length() > 11) {
                    bankcardFrom(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        findViewById(R.id.tv_change_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, ChangePhoneActivity.class);
                startActivity(intent);
            }
        });
        // Called last so every view above is bound before initData fills it.
        initData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the stored payload and redraws the layout for its is_bind value.
        initData(intent);
    }

    private void initData(Intent intent) {
        if (intent != null) {
            RechargeBefore.ResultBean data = (RechargeBefore.ResultBean) intent.getSerializableExtra("data");
            mResultBeanData = data;
            // Only is_bind values 0, 1 and 2 are accepted; a null payload or any other value shows
            // an error toast and closes the screen. A null intent changes nothing.
            if (data != null && (data.is_bind == 0 || data.is_bind == 1 || data.is_bind == 2)) {
                type = data.is_bind;
                // qiehuan runs before the phone lines below, so the mobile_phone check overrides
                // the focus and change-phone visibility it set. For example, is_bind 1 with a
                // saved phone ends up with a read-only phone field.
                qiehuan(data.is_bind);
                tv_yuer.setText(data.amount_avail + " 元");
                bank_name.setText(data.bankName);
                bank_card.setText(data.card_number);
                boolean isEmpty=TextUtils.isEmpty(data.mobile_phone);
                if(!isEmpty){
                 et_phone.setFocusableInTouchMode(false);
                   et_phone.setFocusable(false);
                    tv_change_phone.setVisibility(View.VISIBLE);
                }else{
                    et_phone.setFocusableInTouchMode(true);
                   et_phone.setFocusable(true);
                    tv_change_phone.setVisibility(View.GONE);
                }
                et_phone.setText((isEmpty? "" :data.mobile_phone) + "");
                ffwapMin = data.wapMin;
                ffwapMax = data.wapMax;
                // The hint shows the minimum passed through UIControlUtil.formatTwoPoint, while
                // yanzheng compares against the raw double.
                et_chongzhijiner.setHint("充值金额最低" + UIControlUtil.formatTwoPoint(data.wapMin + "") + "元");
                // bankImgSrc is a path relative to AppConfig.APP_URL, joined with a slash and
                // loaded as a bitmap.
                String Url = AppConfig.APP_URL + "/" + data.bankImgSrc;
                Glide.with(this).load(Url).asBitmap().into(bank_img);
            } else {
                ToastUtils.showLong("充值环境异常,请联系客服人员");
                finish();
            }
        }
    }

    /**
     * Hides every optional row, then shows rows by mode. Mode 0 shows card-number entry, the tip
     * text and the phone. Mode 1 shows the balance, the bound quick card and the phone with the
     * change-phone link. Mode 2 shows the same rows as 1 but locks the phone field. Any other
     * value leaves every row hidden.
     */
    private void qiehuan(int is_bind) {
        llt_yuer.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        iv_line_yuer.setVisibility(View.GONE);
        llt_yinhangkahao.setVisibility(View.GONE);
        iv_line_yinhang.setVisibility(View.GONE);
        llt_kaihuyinhang.setVisibility(View.GONE);
        iv_line_kaihuyinghang.setVisibility(View.GONE);
        llt_phone.setVisibility(View.GONE);
        llt_kuaijieka.setVisibility(View.GONE);
        if (is_bind == 0) {
            et_phone.setFocusableInTouchMode(true);
            et_phone.setFocusable(true);
            tv_change_phone.setVisibility(View.GONE);
            llt_yinhangkahao.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.VISIBLE);
            iv_line_yinhang.setVisibility(View.VISIBLE);
            llt_phone.setVisibility(View.VISIBLE);
        } else if (is_bind == 1) {
            et_phone.setFocusableInTouchMode(true);
            et_phone.setFocusable(true);
            tv_change_phone.setVisibility(View.VISIBLE);
            llt_yuer.setVisibility(View.VISIBLE);
            iv_line_yuer.setVisibility(View.VISIBLE);
            llt_phone.setVisibility(View.VISIBLE);
            llt_kuaijieka.setVisibility(View.VISIBLE);
            iv_line_kaihuyinghang.setVisibility(View.VISIBLE);
        } else if (is_bind == 2) {
            llt_yuer.setVisibility(View.VISIBLE);
            tv_change_phone.setVisibility(View.VISIBLE);
            iv_line_kaihuyinghang.setVisibility(View.VISIBLE);
            iv_line_yuer.setVisibility(View.VISIBLE);
            llt_kuaijieka.setVisibility(View.VISIBLE);
            llt_phone.setVisibility(View.VISIBLE);
            et_phone.setFocusable(false);
            et_phone.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.chongzhixuzhi:

                Intent intent = new Intent(this, WebViewActivity.class);
                // The notice page receives the payload, and the false "button" extra is passed
                // with it.
                intent.putExtra("data", mResultBeanData);
                intent.putExtra("button", false);
                startActivity(intent);
                break;
            case R.id.btn_reg:
                // A non-null result is the first failed check's message; null means every check
                // passed.
                final String sumbit = yanzheng();
                if (sumbit != null) {
                    ToastUtils.showLong(sumbit);
                    return;
                } else {
                    // Marks the dialog button as "submit code" for this order until the countdown
                    // ends.
                    typeCode = 1;
                    requestCode("正在生成订单，并获取验证码");
                }
                break;
        }
    }

    /**
     * Reads all three inputs into the shared fields, then checks amount, card and phone in that
     * order and returns the first failure message, or null. Mode 0 checks card and phone, mode 1
     * only the phone, and mode 2 only the amount.
     */
    private String yanzheng() {
        chongzhijiner = et_chongzhijiner.getText() + "";
        phone = et_phone.getText() + "";
        yihangka = et_bankcard_number.getText() + "";
        if (StringHelper.isEmpty(chongzhijiner)) {
            return "充值金额不能为空";
        } else if (!isAmount(chongzhijiner) || Double.parseDouble(chongzhijiner) > ffwapMax || Double.parseDouble(chongzhijiner) < ffwapMin) {
            // The bounds are concatenated as doubles, so the message reads like 100.0 and 50000.0.
            return "充值金额为" + ffwapMin + "与" + ffwapMax + "之间";
        } else {
            if (type == 0) {
                if (StringHelper.isEmpty(yihangka)) {
                    return "请输入银行卡号";
                } else if (!ValidateUtil.isBankNumber(yihangka)) {
                    return "请输入正确的银行卡号码";
                } else if (StringHelper.isEmpty(phone)) {
                    return "请输入手机号码";
                } else if (!ValidateUtil.isMobileSimple(phone)) {
                    return "请输入正确的手机号码";
                }
            } else if (type == 1) {
                if (StringHelper.isEmpty(phone)) {
                    return "请输入手机号码";
                } else if (!ValidateUtil.isMobileSimple(phone)) {
                    return "请输入正确的手机号码";
                }
            }
        }
        return null;
    }

    /**
     * Any text Double.parseDouble accepts counts as an amount, including a leading sign or
     * exponent form.
     */
    private static boolean isAmount(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void requestCode(String title) {
        // The button stays disabled, with its alternate background, until finshed restores it, so
        // repeated taps while a request runs cannot create a second order.
        submit.setEnabled(false);
        submit.setBackgroundResource(R.drawable.shape_fangchong);
        new BasicAsyncTask<RechargeStepOne>(this, title) {
            @Override
            public RechargeStepOne handler() {
                Map<String, Object> params = new HashMap<>();
                // Parameters depend on mode: 0 sends amount, card and phone; 1 sends amount and
                // phone; 2 sends only the amount.
                if (type == 0) {
                    params.put("money", chongzhijiner);
                    params.put("card_number", yihangka);
                    params.put("mobile_phone", phone);
                } else if (type == 1) {
                    params.put("money", chongzhijiner);
                    params.put("mobile_phone", phone);
                } else if (type == 2) {
                    params.put("money", chongzhijiner);
                }
                return userProvider.rechargeStepOne(params);
            }

            @Override
            protected void finshed(RechargeStepOne handler) {
                submit.setEnabled(true);
                submit.setBackgroundResource(R.drawable.shape_state_selector2);
            }

            @Override
            public void requestSucceed(RechargeStepOne one) {
                // Results that arrive after the screen is destroyed are dropped so no toast or
                // dialog touches it.
                if (isDestroy) return;
                if (one.code == 200 && one.result != null) {
                    ToastUtils.showLong("已经发送验证码");
                    // One timer is created and reused; start() restarts it from 60 seconds after
                    // each successful request.
                    if (mMyCountDownTimer == null) {
                        mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                    }
                    mMyCountDownTimer.start();

                    // On a resend (typeCode 2) the dialog is already open, so only the timer
                    // restarts and the dialog is not rebuilt.
                    if (typeCode != 2) {
                        showGetCodeDialog(one.result.mobile_phone + "");
                    }

                } else {
                    ToastUtils.showLong("获取验证码失败");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 弹窗
     */
    private void showGetCodeDialog(String phone) {
        // The dialog and its listeners are built once; the listeners read typeCode when clicked,
        // so the same button can submit or resend.
        if (mCodeDialog == null) {
            mCodeDialog = new CodeDialog(this).builder()
                    .setCancelable(false)
                    .setTitle("确认充值")
                    .setPositiveButton("发送验证码", new CodeDialog.OnClickListener() {

                        @Override
                        public void onClick(View v, String code) {
                            // In submit mode the code must be non-empty and at least six
                            // characters before step two is sent; in resend mode the entered text
                            // is ignored.
                            if (typeCode == 1) {
                                if (EmptyUtils.isEmpty(code)) {
                                    ToastUtils.showLong("验证码不能为空，请输入验证码");
                                } else if (code.length() < 6) {
                                    ToastUtils.showLong("请输入完整的验证码");
                                } else {
                                    sumbit(code);
                                }
                            } else if (typeCode == 2) {
                                requestCode("正在发送获取验证码");
                            }
                        }
                    })
                    .setTextChangedListener(new SeparatedEditText.TextChangedListener() {

                        @Override
                        public void textChanged(CharSequence sequence) {

                        }

                        @Override
                        public void textCompleted(CharSequence sequence) {
                            // Filling every box submits at once, whatever typeCode currently
                            // holds.
                            sumbit(sequence.toString());
                        }
                    });
        }
        // clear() empties any previous input before the dialog is shown with the phone number
        // returned by step one.
        mCodeDialog.clear()
                .setMsg("本次交易需要短信确认，验证码已经发送至:\n " + phone)
                .show();
    }

    @SuppressLint("StaticFieldLeak")
    private void sumbit(String valid_code) {
        new BasicAsyncTask<String>(this, "正在提交验证码并充值") {
            @Override
            public String handler() {
                Map<String, Object> params = new HashMap<>();
                params.put("valid_code", valid_code);
                return userProvider.rechargeStepTwo(params);
            }

            @Override
            public void requestSucceed(String response) {
                // A reply that is empty, or one that arrives after destruction, falls through to
                // the generic error toast.
                if (!isDestroy && !StringHelper.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 200) {
                            ToastUtils.showLong("充值成功");
                            // result is read as a string and parsed a second time, so it must
                            // itself be JSON text; its four fields are copied into a
                            // RechargeStepTwo for the success screen.
                            String result = jsonObject.optString("result");
                            JSONObject jsonObject2 = new JSONObject(result);
                            RechargeStepTwo two = new RechargeStepTwo();
                            two.amount = jsonObject2.optString("amount");
                            two.bankImgSrc = jsonObject2.optString("bankImgSrc");
                            two.bankName = jsonObject2.optString("bankName");
                            two.bankNumber = jsonObject2.optString("bankNumber");
                            Intent intent = new Intent(RechargeActivity.this, RechargeSuccessfullyActivity.class);
                            intent.putExtra("data", two);
                            startActivity(intent);
                            finish();
                        } else {
                            Log.e("recharge_debug", msg);
                            // On a rejected code the input is cleared and the server's msg is
                            // shown, leaving the dialog open for another try.
                            mCodeDialog.clear();
                            ToastUtils.showLong(msg);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed; the dialog stays as it was.
                        e.printStackTrace();
                    }


                } else {
                    ToastUtils.showLong("数据异常");
                }
            }

            @Override
            protected void finshed(String response) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取开户银行
     */
    @SuppressLint("StaticFieldLeak")
    private void bankcardFrom(String card_number) {
        // Unlike the other requests this one passes no progress title.
        new BasicAsyncTask<BankcardFrom>(this) {
            @Override
            public BankcardFrom handler() {
                Map<String, Object> params = new HashMap<>();
                params.put("card_number", card_number);
                return userProvider.bankcardFrom(params);
            }

            @Override
            public void requestSucceed(BankcardFrom handler) {
                if (isDestroy) return;
                // Two levels of status: code is the app server's status, and result.error_code is
                // the lookup's own status, whose reason is shown when it is non-zero.
                if (handler.code == 200) {
                    if (handler.result == null) return;
                    if (handler.result.error_code == 0) {
                        if (handler.result.result == null) return;
                        llt_kaihuyinhang.setVisibility(View.VISIBLE);
                        iv_line_kaihuyinghang.setVisibility(View.VISIBLE);
                        // With no bank image URL the icon is hidden and only the bank name is
                        // filled in.
                        if (StringHelper.isEmpty(handler.result.result.bankimage)) {
                            iv_kaihunyinhang.setVisibility(View.GONE);
                        } else {
                            ImageLoaderUtils.loadImage(RechargeActivity.this, iv_kaihunyinhang, handler.result.result.bankimage);
                        }
                        tv_kaihuyinhang.setText(handler.result.result.bankname + "");

                    } else {
                        ToastUtils.showLong(handler.result.reason);
                    }
                } else {
                    ToastUtils.showLong(handler.msg);

                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设置弹窗按钮文字及可点击状态
     */
    private void setMsgDialog(String msg, boolean enable) {
        // Timer ticks are ignored while no dialog has been built yet.
        if (mCodeDialog != null) {
            mCodeDialog.setButtonMsg(msg, enable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so neither can call back into the dialog after the screen is
        // gone.
        if (mCodeDialog != null) {
            mCodeDialog.setTimerCancel();
        }
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    //小数点限制规则
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion and is always allowed.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // The decimal count is taken from the existing text (dest), not the incoming
            // characters. For "12.34", dotValue is "34" and diff is 2 + 1 - 2 = 1, so one typed
            // character is trimmed to nothing. For "12.3", diff is 0 and the character is kept.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };


    /**
     * 处理获取验证码倒数计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * Counts down from millisInFuture and fires onTick every countDownInterval; the screen
         * uses 60000 and 1000.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down (45300 ms shows 45), with the dialog button
            // disabled while counting.
            setMsgDialog((millisUntilFinished / 1000) + "秒后可重新发送", false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button as "resend", and typeCode 2 makes its next click request a new
            // code instead of submitting.
            setMsgDialog("重新发送验证码", true);
            typeCode = 2;
        }
    }
}
