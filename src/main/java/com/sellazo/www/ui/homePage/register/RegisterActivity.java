/*
 * Runs the registration screen, where a phone number, SMS verification code, password and optional
 * referrer are checked locally and then sent through UserProvider on a BasicAsyncTask. initView
 * wires every view and builds the 60-second TimeCount that the verification-code request later
 * starts, so it has to run before any click is handled. onClick dispatches all taps by view id. A
 * successful registration stores a login flag, the phone number and a password encrypted with
 * AESEncryptor in BaseConfiguration, then opens RegisterSucceedActivity. Text and focus listeners
 * keep each clear icon in step with its field, and a flag tracks whether the password is shown.
 */
package com.sellazo.www.ui.homePage.register;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.AppConfig;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.RegisterResponse;
import com.sellazo.www.entity.response.TimeResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.widget.DelAllEditText;
import com.sellazo.www.widget.WidgetHeader;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.thl.com.utils.AESEncryptor;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.ToastUtils;
import www.thl.com.utils.ValidateUtil;

/**
 * 功能描述：注册
 */
public class RegisterActivity extends MyActivity implements View.OnClickListener {
    private DelAllEditText edittext_username;
    private EditText username, password, phone_verify_code_et,phone_et;
    private EditText referrer;
    private TextView btn_reg, fuwuxieyi, yinsixieyi,getVCode_tv;
    private CheckBox tongyi;
    private int times = 0;
    private ImageView phone_text_clear,password_text_clear, password_visible_icon;
    private DelAllEditText key_edit_ll;
    private String action_PhoneBindVcode = "ACTIONPHONEBINDVCODE";
    /**
     * Both agreement links resolve to the same path under AppConfig.APP_URL, so the two WebView
     * screens they open differ only in their title.
     */
    private String yinsixieyi_url = AppConfig.APP_URL + "/agreement/service";
    private String zhucexieyi_url = AppConfig.APP_URL + "/agreement/service";
    long mHits[] = new long[6];
    private final String REGISTER_BANNER = "registerBanner";
    private String act_web_url = "", act_web_title = "标题";
    private String action_register = UUID.randomUUID().toString();
    /**
     * Starts false to match the masked transformation applied at the end of initView; the
     * visibility toggle in onClick flips it after each switch.
     */
    private boolean passwordIsVisible = false;
    private UserProvider userProvider;
    private BLUser blUser;
    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }
    @Override
    public String getRootViewName() {
        return "用户注册";
    }
    @Override
    public int getRootViewResId() {
        return R.layout.activity_register;
    }

    @Override
    public void rootViewRun() {

    }
    @Override
    public void bindView() {
        // userProvider is created here and both network requests in onClick call it, so bindView
        // must have run before either button is tapped.
        userProvider = new UserProvider(this);
    }
    @Override
    public void initView() {
        new WidgetHeader().init(this, getWindow().getDecorView(), "用户注册", true);
        // Counts down 60 seconds in 1-second ticks; it is started only after a verification-code
        // request answers with code 500.
        time = new TimeCount(60000, 1000);
        phone_text_clear = (ImageView) findViewById(R.id.phone_text_clear);
        password_text_clear = (ImageView) findViewById(R.id.password_text_clear);
        findViewById(R.id.tv_to_login).setOnClickListener(this);
        getVCode_tv = (TextView) findViewById(R.id.getVCode_tv);
        phone_et = (EditText) findViewById(R.id.phone_et);
        getVCode_tv.setText("获取验证码");
        getVCode_tv.setEnabled(true);
        getVCode_tv.setOnClickListener(this);
        phone_verify_code_et = (EditText) findViewById(R.id.phone_verify_code_et);
        password = (EditText) findViewById(R.id.password);
        phone_text_clear.setOnClickListener(this);
        password_text_clear.setOnClickListener(this);
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the phone field holds text.
                if (!TextUtils.isEmpty(phone_et.getText().toString())) {
                    phone_text_clear.setVisibility(View.VISIBLE);
                } else {
                    phone_text_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(password.getText().toString())) {
                    password_text_clear.setVisibility(View.VISIBLE);
                } else {
                    password_text_clear.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On focus loss the clear icon hides even when the field has text, so only the focused
        // field can show one; on focus gain it follows the text again.
        phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean fll = hasFocus;
                if (fll) {
                    if (TextUtils.isEmpty(phone_et.getText().toString())) {
                        phone_text_clear.setVisibility(View.GONE);
                    } else {
                        phone_text_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    phone_text_clear.setVisibility(View.GONE);
                }
            }
        });
        // Same rule for the password field's clear icon: hidden without focus, and with focus
        // shown only when there is text.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean fl = hasFocus;
                if (fl) {
                    if (TextUtils.isEmpty(password.getText().toString())) {
                        password_text_clear.setVisibility(View.GONE);
                    } else {
                        password_text_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    password_text_clear.setVisibility(View.GONE);
                }
            }
        });
        phone_et = (EditText) findViewById(R.id.phone_et);
        UIControlUtil.setCompoundDrawables(this, R.drawable.edittext_phone_icon, phone_et);
        referrer = (EditText) findViewById(R.id.referrer);
        btn_reg = (TextView) findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(this);
        fuwuxieyi = (TextView) findViewById(R.id.fuwuxieyi);
        fuwuxieyi.setOnClickListener(this);
        yinsixieyi = (TextView) findViewById(R.id.yinsixieyi);
        yinsixieyi.setOnClickListener(this);
        tongyi = (CheckBox) findViewById(R.id.tongyi);
        password_visible_icon = (ImageView) findViewById(R.id.password_visible_icon);
        password_visible_icon.setOnClickListener(this);
        // Starts masked with the closed-eye icon, matching passwordIsVisible being false.
        password_visible_icon.setImageResource(R.drawable.password_invisible_icon);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private TimeCount time;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.banner_iv:
                // The banner opens a WebView only when act_web_url is non-blank after trimming;
                // with its initial empty string the tap does nothing.
                String url = act_web_url.trim();
                if (url == null || url.length() == 0) {

                } else {
                    Intent it = new Intent(this, WebViewActivity.class);
                    it.putExtra("url", act_web_url);
                    it.putExtra("title", act_web_title);
                    startActivity(it);
                    finish();
                }
                break;
            case R.id.btn_reg:
                // Checks run in order and stop at the first failure with a toast: phone empty,
                // phone format, password empty, password too short, code empty, agreement
                // unchecked. The referrer may be left empty.
                final String tempPhone = phone_et.getText().toString();
                if (TextUtils.isEmpty(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isPhoneNumber(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String tempPassword = password.getText().toString();
                if (TextUtils.isEmpty(tempPassword)) {
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted in characters, e.g. "12345" is rejected and "123456" passes.
                if (tempPassword.length() < 6) {
                    ToastUtils.showShort("密码不能小于6位");
                    return;
                }
                final String tempCode = phone_verify_code_et.getText().toString();
                if (TextUtils.isEmpty(tempCode)) {
                    Toast.makeText(getApplicationContext(), "手机验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String tempTuijian = referrer.getText().toString();
                if (!tongyi.isChecked()) {
                    Toast.makeText(getApplicationContext(), "未同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button and swapping its background blocks repeat submits while the
                // request runs; finshed restores both.
                btn_reg.setEnabled(false);
                btn_reg.setBackgroundResource(R.drawable.shape_fangchong);
                new BasicAsyncTask<RegisterResponse>(this,"正在注册") {
                    @Override
                    public RegisterResponse handler() {
                        // The password is passed twice, in both the password and the confirmation
                        // position.
                        RegisterResponse registerResponse=userProvider.register2(tempPhone,tempPassword,tempPassword,tempTuijian,tempCode);
                        // Any code divisible by 10 counts as success: 200 gives 0 and stores
                        // UserLogin=true, while 201 gives 1 and stores nothing.
                        if( registerResponse.code%10 == 0){
                            new BaseConfiguration(RegisterActivity.this).put("UserLogin","true");
                        }
                        return registerResponse;
                    }

                    @Override
                    protected void finshed(RegisterResponse registerResponse) {
                        btn_reg.setEnabled(true);
                        btn_reg.setBackgroundResource(R.drawable.shape_state_selector2);
                    }

                    @Override
                    public void requestSucceed(RegisterResponse registerResponse) {
                        // A null response shows no message.
                        if( registerResponse != null){
                            if (registerResponse.code % 10 == 0) {
                                // Saves the current field text rather than the captured temp
                                // values; the password is encrypted with the package name as key
                                // before it is stored.
                                new BaseConfiguration(getApplicationContext()).put("userName",phone_et.getText().toString());
                                String encrypString = AESEncryptor.encrypt(getPackageName(),password.getText().toString());
                                new BaseConfiguration(getApplicationContext()).put("userPassword",encrypString);
                                Intent intent = new Intent(RegisterActivity.this,RegisterSucceedActivity.class);
                                startActivity(intent);
                                // Result code 100 tells the activity that started this one that
                                // registration succeeded.
                                setResult(100);
                                finish();
                            }else {
                                Toast.makeText(RegisterActivity.this,registerResponse.msg,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.fuwuxieyi:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", zhucexieyi_url);
                intent.putExtra("title", "注册协议");
                startActivity(intent);
                break;
            case R.id.getVCode_tv:
                // The code request uses ValidateUtil.isMobileSimple rather than isPhoneNumber, so
                // the two paths apply separate phone checks.
                final String tempPhone_P = phone_et.getText().toString();
                if (TextUtils.isEmpty(tempPhone_P)) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtil.isMobileSimple(tempPhone_P)) {
                    Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request time is stored under pre_time before the call is made, whether or
                // not the call succeeds.
                SharedPreferencesUtils.saveLong(this,"pre_time", System.currentTimeMillis());
                new BasicAsyncTask<TimeResponse>(this,"正在获取验证码") {
                    @Override
                    public TimeResponse handler() {
                        TimeResponse timeResponse = userProvider.getPhoneBindVcode(tempPhone_P);
                        return timeResponse;
                    }
                    @Override
                    public void requestSucceed(TimeResponse timeResponse) {
                        if( timeResponse !=null){
                            // Only code 500 starts the countdown and applies the greyed style; any
                            // other code shows the server message and leaves the button unchanged.
                            // The countdown's first tick is what disables the button.
                            if (timeResponse.code == 500) {
                                getVCode_tv.setEnabled(true);
                                time.start();
                                getVCode_tv.setBackgroundResource(R.drawable.shape_phone_no);
                                getVCode_tv.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));
                            } else {
                                Toast.makeText(RegisterActivity.this,timeResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.tv_to_login:
                finish();
                break;
            case R.id.phone_text_clear:
                phone_et.setText("");
                break;
            case R.id.password_text_clear:
                password.setText("");
                break;
            case R.id.yinsixieyi:
                Intent it = new Intent(this, WebViewActivity.class);
                it.putExtra("url", yinsixieyi_url);
                it.putExtra("title", "隐私协议");
                startActivity(it);
                break;
            case R.id.password_visible_icon:
                if (!passwordIsVisible) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password_visible_icon.setImageResource(R.drawable.password_visible_icon);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_visible_icon.setImageResource(R.drawable.password_invisible_icon);
                }
                // Flipped after the branch so it always records the mode just applied.
                passwordIsVisible = !passwordIsVisible;
                password.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = password.getText();


                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Accepts exactly 11 digits that start with 1: 13812345678 matches, while 23812345678 and the
     * 10-digit 1381234567 do not. The pattern is compiled again on each call.
     */
    public boolean isPhoneNumber(String str) {
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }
    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Built once in initView with 60000 ms in total and 1000 ms steps.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // When the countdown ends the button is enabled again with the retry text and the
            // orange active style, undoing the greyed look set on code 500.
            getVCode_tv.setText("重新验证");
            getVCode_tv.setEnabled(true);
            getVCode_tv.setBackgroundResource(R.drawable.shape_state_selector);
            getVCode_tv.setTextColor(getResources().getColor(R.color.orange));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 45999 ms shows 45; the button is
            // disabled again on every tick.
            getVCode_tv.setEnabled(false);
            getVCode_tv.setText(millisUntilFinished / 1000 + "秒后再试");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

}
