/*
 * Starts password recovery: the user enters a phone number, requests a verification code, and
 * submits the number and code. On acceptance, the app opens ResetLoginKeyActivity with isLogin set
 * to true and closes this screen. onClick validates the input and calls BLUser with one of two
 * class-scoped action strings, and the receiver registered in registerReceiver handles the
 * broadcast results. A successful code request starts a 60-second countdown that keeps the request
 * button disabled. The receiver and the timer callbacks share timer, timerTask and second until
 * unregisterReceiver cancels them.
 */
package com.sellazo.www.ui.homePage.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import java.util.Timer;
import java.util.TimerTask;

import www.thl.com.utils.ValidateUtil;

/**
 * 忘记登录密码
 */
public class ForgotLoginwordActivity extends BaseActivity implements View.OnClickListener {
    private WidgetHeader header;
    private EditText phone;
    private EditText verification_code;
    private TextView get_verification_code;//获取验证码
    private TextView next;
    private BLUser blUser;
    private Timer timer;
    private TimerTask timerTask;

    private String tempPhone;
    /**
     * Countdown value; it is reset to 60 on each successful send and changed only on the UI
     * thread, inside the posted runnable.
     */
    private int second;//倒计时秒数

    /**
     * The class-name prefix keeps these actions distinct from other screens' broadcasts; the same
     * strings are handed to forgetLoginPwdForPhoneCode and forgetLoginPwdForVCode and listened for
     * in registerReceiver.
     */
    private final String action_getPhoneAuthCode = ForgotLoginwordActivity.class.getName() + "getPhoneAuthCode";
    private final String action_phoneRegister = ForgotLoginwordActivity.class.getName() + "phoneRegister";

    @Override
    public void initView() {
        setContentView(R.layout.activity_forgot_loginword);
        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "忘记登录密码", true);

        phone = (EditText) findViewById(R.id.phone);
        verification_code = (EditText) findViewById(R.id.phone_verify_code);
        get_verification_code = (TextView) findViewById(R.id.getVCode);
        get_verification_code.setOnClickListener(this);
        next = (TextView) findViewById(R.id.ok);
        next.setOnClickListener(this);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_getPhoneAuthCode);
        filter.addAction(action_phoneRegister);
        // RECEIVER_NOT_EXPORTED exists from Android 13 on and stops other apps from delivering
        // these actions; earlier releases use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // Stops the countdown too, so no queued tick touches the views after the screen is torn
        // down.
        unregisterReceiver(receiver);
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action_getPhoneAuthCode)) {
                // A missing isSucceed extra is read as false and takes the error-toast branch.
                boolean bool = intent.getBooleanExtra("isSucceed", false);
                if (bool) {
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();

                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));

                    // The old timer and task are cancelled first, so a repeated successful send
                    // cannot leave two tasks decrementing second in parallel.
                    second = 60;
                    if (timer != null)
                        timer.cancel();
                    timer = new Timer();
                    if (timerTask != null)
                        timerTask.cancel();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The tick fires on the Timer thread, so the decrement and the label
                            // change are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    second--;
                                    get_verification_code.setText(second + "秒后再试");
                                    // Trace: the immediate first tick turns 60 into 59, and the
                                    // 60th tick, about 59 seconds later, reaches 0; the label is
                                    // restored, the timer stopped and the button re-enabled. Of
                                    // the two setTextColor calls in this block, the later one is
                                    // the one that takes effect.
                                    if (second == 0) {
                                        get_verification_code.setTextColor(Color.parseColor("#ffc19a3b"));
                                        get_verification_code.setText("获取验证码");
                                        get_verification_code.setBackgroundResource(R.drawable.shape_state_selector);
                                        get_verification_code.setTextColor(getResources().getColor(R.color.orange));
                                        timer.cancel();
                                        get_verification_code.setEnabled(true);
                                    }
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);
                    get_verification_code.setEnabled(false);
                    // Applied after scheduling; ticks only change the text until the count reaches
                    // 0, so this colour holds until then.
                    get_verification_code.setTextColor(Color.parseColor("#ff999999"));
                } else {
                    String msg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ForgotLoginwordActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals(action_phoneRegister)) {
                // Re-enables submit whatever the outcome, undoing the lock set in onClick.
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.shape_state_selector2);
                boolean bool = intent.getBooleanExtra("isSucceed", false);
                if (bool) {
                    Intent intent1 = new Intent(ForgotLoginwordActivity.this, ResetLoginKeyActivity.class);
                    // isLogin set to true goes with the launch, and finish removes this screen so
                    // that back does not return to it.
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                    finish();
                } else {
                    String msg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ForgotLoginwordActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVCode:
                String phoneNum = phone.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtil.isMobileSimple(phoneNum)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the request is sent here; the countdown and the button lock wait for a
                // successful broadcast.
                blUser.forgetLoginPwdForPhoneCode(this, action_getPhoneAuthCode, phoneNum);
                break;

            case R.id.ok:
                tempPhone = phone.getText().toString();
                if (TextUtils.isEmpty(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ValidateUtil.isMobileSimple(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String verCode = verification_code.getText().toString();
                if (TextUtils.isEmpty(verCode)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submit stays disabled, with a different background, until the
                // action_phoneRegister broadcast returns, which blocks duplicate submissions in
                // the meantime.
                next.setEnabled(false);
                next.setBackgroundResource(R.drawable.shape_fangchong);

                blUser.forgetLoginPwdForVCode(this, action_phoneRegister, tempPhone, verCode);
                break;
            default:
                break;
        }
    }
}
