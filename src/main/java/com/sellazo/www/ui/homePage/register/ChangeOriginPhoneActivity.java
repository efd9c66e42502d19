/*
 * Asks for the account's current phone number and a verification code, then moves on to
 * BindNewPhoneActivity once the server accepts them. onClick validates the input and calls BLUser
 * with one of two action strings. Results come back as broadcasts carrying those same actions and
 * are handled by the receiver set up in registerReceiver. A successful code request starts a
 * 60-second countdown that locks the request button, and a successful submit sets result code 1000
 * and closes the screen. The countdown state (timer, timerTask, second) is shared by the receiver
 * and the timer callbacks, and unregisterReceiver tears it down.
 */
package com.sellazo.www.ui.homePage.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * 更换原手机号  输入原手机
 */
public class ChangeOriginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private WidgetHeader header;
    private EditText phone;
    private EditText password;
    private EditText verification_code;
    private TextView no_code;
    private TextView get_verification_code;//获取验证码
    private TextView next;
    private BLUser blUser;
    private Timer timer;
    private TimerTask timerTask;

    private String tempPhone;
    private int status;
    /**
     * Seconds left before another code can be requested; it is set to 60 on each successful send
     * and only changed on the UI thread.
     */
    private int second;//倒计时秒数

    /**
     * Both actions are prefixed with the full class name so that they match only broadcasts meant
     * for this screen; each one is passed to a BLUser request and listened for in
     * registerReceiver.
     */
    private final String action_getPhoneAuthCode = ChangeOriginPhoneActivity.class.getName() + "getPhoneAuthCode";
    private final String action_phoneRegister = ChangeOriginPhoneActivity.class.getName() + "phoneRegister";

    /**
     * Binds the views and click listeners; initController and the receiver dereference header,
     * next and get_verification_code, so this must run first.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_change_origin_phone);
        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "更换手机号", true);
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
        header.getTitle().setText("更换手机号");
        phone.setHint("原手机号码");
        next.setText("下一步");
    }

    /**
     * From Android 13 (TIRAMISU) on, the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other
     * apps out; older releases have no such flag and use the two-argument form.
     */
    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_getPhoneAuthCode);
        filter.addAction(action_phoneRegister);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Cancels the countdown as well as the receiver, so no timer tick posts UI updates after
     * teardown.
     */
    @Override
    public void unregisterReceiver() {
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
                // A missing isSucceed extra counts as failure, so only an explicit true starts the
                // countdown.
                boolean bool = intent.getBooleanExtra("isSucceed", false);
                if (bool) {
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));

                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));

                    // Any running timer and task are cancelled before new ones are made; otherwise
                    // a second successful send would leave two tasks decrementing the same second
                    // counter, and it would count down twice as fast.
                    second = 60;
                    if (timer != null)
                        timer.cancel();
                    timer = new Timer();

                    if (timerTask != null)
                        timerTask.cancel();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Timer ticks run on the timer's own thread, so the decrement and the
                            // view change are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    second--;
                                    get_verification_code.setText(second + "秒后再试");
                                    // With delay 0 and period 1000, the first tick shows 59 at
                                    // once; the 60th tick, about 59 seconds later, reaches 0,
                                    // replaces the label, stops the timer and re-enables the
                                    // button.
                                    if (second == 0) {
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
                } else {
                    String msg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeOriginPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals(action_phoneRegister)) {
                // Re-enables the submit button that onClick disabled before the request, whether
                // the request succeeded or failed.
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.shape_state_selector2);
                boolean bool = intent.getBooleanExtra("isSucceed", false);
                if (bool) {
                    Intent intent2 = new Intent();
                    // Result code 1000, with an empty intent, is set before finish so that the
                    // activity which started this one receives it.
                    ChangeOriginPhoneActivity.this.setResult(1000,intent2);
                    Intent intent1 = new Intent(ChangeOriginPhoneActivity.this, BindNewPhoneActivity.class);
                    startActivity(intent1);

                    finish();
                } else {
                    String msg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeOriginPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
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

                // Only sends the request; the receiver locks the button and starts the countdown
                // later, and only if the broadcast reports success.
                blUser.cancelBindPhoneCode(this, action_getPhoneAuthCode, phoneNum);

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
                // Stays disabled, with a different background, until the action_phoneRegister
                // broadcast arrives, so repeated taps cannot resubmit while the request is
                // pending.
                next.setEnabled(false);
                next.setBackgroundResource(R.drawable.shape_fangchong);

                blUser.cancelBindPhone(this, action_phoneRegister, tempPhone, verCode);
                break;
            default:
                break;
        }
    }
}
