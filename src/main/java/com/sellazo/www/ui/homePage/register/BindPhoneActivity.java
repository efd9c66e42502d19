/*
 * Screen that binds a phone number to the account. A tap on getVCode asks BLUser.getBindPhoneCode
 * to send a code. The outcome returns as a broadcast with action_getPhoneAuthCode, and on success
 * the button is locked for a 60-second countdown. A tap on ok checks the number and code and calls
 * BLUser.bindPhone. Its outcome returns under action_phoneRegister, and on success the screen
 * returns result code 100 with the submitted number. The receiver lives between the
 * registerReceiver and unregisterReceiver hooks, and the unregister hook also stops the countdown.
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
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 验证码文本框
     */
    private EditText verification_code;

    /**
     * 手机号文本框
     */
    private EditText phone;

    /**
     * 获取验证码
     */
    private TextView get_verification_code;

    /**
     * 下一步
     */
    private TextView next;

    private TextView no_code;

    /**
     * 密码
     */
    private EditText password;

    /**
     * 临时存储需要保存的值
     */
    private String tempPhone;
    /**
     * 头部
     */
    private WidgetHeader header;

    /**
     * 验证码定时器取消
     */
    private Timer timer;

    /**
     * 验证码定时器
     */
    private TimerTask timerTask;
    /**
     * 验证码接收的秒数
     */
    private int second;
    /**
     * 当前修改或申请验证帐号处于那一个状态时
     */
    private int status;

    /**
     * 接口业务处理对象
     */
    private BLUser blUser;

    /**
     * Both action strings go to BLUser and are matched in the receiver. The class-name prefix
     * keeps them apart from BindNewPhoneActivity's identical suffixes.
     */
    private final String action_getPhoneAuthCode = BindPhoneActivity.class.getName() + "getPhoneAuthCode";
    private final String action_phoneRegister = BindPhoneActivity.class.getName() + "phoneRegister";

    /**
     * Handles both request outcomes, reading the "isSucceed" flag and, on failure, the "errorMsg"
     * extra.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(action_getPhoneAuthCode)) {
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));

                    // Countdown example: second starts at 60 and the task runs at once and then
                    // every 1000 ms. The first tick shows 59, and the sixtieth reaches 0, which
                    // restores the button.
                    second = 60;
                    // Cancelling any earlier timer and task keeps repeated successful sends from
                    // running two countdowns on the shared second field.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // The tick runs on the Timer thread, so the decrement and view changes
                            // are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    second = second - 1;
                                    get_verification_code.setText(second + "秒后再试");
                                    // At zero the button's look, text and enabled state are
                                    // restored and the timer stops.
                                    if (second == 0) {
                                        get_verification_code.setText("获取验证码");
                                        get_verification_code.setBackgroundResource(R.drawable.shape_state_selector);
                                        get_verification_code.setTextColor(getResources().getColor(R.color.orange));
                                        timer.cancel();
                                        get_verification_code.setEnabled(true);
                                        return;
                                    }
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);
                    // Disabled right after scheduling, so no new code can be requested until the
                    // countdown ends.
                    get_verification_code.setEnabled(false);
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(BindPhoneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                }
            } else if (action.equals(action_phoneRegister)) {
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    Toast.makeText(getApplicationContext(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                    // tempPhone holds the number read at the last confirm tap, so the caller gets
                    // the number that was submitted, under the "phone" extra.
                    Intent intent1 = new Intent();
                    intent1.putExtra("phone", tempPhone);
                    // Result code 100 is what the calling screen receives on success; a back press
                    // returns without it.
                    BindPhoneActivity.this.setResult(100, intent1);
                    finish();
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(BindPhoneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void initView() {
        // initView must run before initController, which uses header and next created here.
        setContentView(R.layout.activity_bind_phone);

        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "绑定手机号", true);

        phone = (EditText) findViewById(R.id.phone);
        verification_code = (EditText) findViewById(R.id.phone_verify_code);
        get_verification_code = (TextView) findViewById(R.id.getVCode);
        get_verification_code.setOnClickListener(this);

        next = (TextView) findViewById(R.id.ok);
        next.setOnClickListener(this);
    }

    @Override
    public void initController() {
        // BLUser is a shared instance that handles both the code request and the bind call.
        blUser = BLUser.getInstance();

        header.getTitle().setText("绑定手机号");
        next.setText("确定");
    }

    @Override
    public void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_getPhoneAuthCode);
        intentFilter.addAction(action_phoneRegister);

        // From the TIRAMISU API level onward the receiver is registered as not exported, limiting
        // it to this app's broadcasts; older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // Cancelling the timer and task stops countdown ticks from reaching views after teardown.
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVCode: {
                // 获取验证码
                String phoneNum = phone.getText().toString();
                // Requesting a code only checks for an empty field; the isMobileSimple format
                // check runs only on confirm.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                blUser.getBindPhoneCode(this, action_getPhoneAuthCode, phoneNum);
                break;
            }
            case R.id.ok: {
                // 验证完验证码回调方法
                tempPhone = phone.getText().toString();

                // Checks run in order: number not empty, number passes isMobileSimple, code not
                // empty. Each failure shows a toast and returns.
                if (TextUtils.isEmpty(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!ValidateUtil.isMobileSimple(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String code = verification_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The outcome arrives later in the receiver under action_phoneRegister, which sets
                // the result and finishes on success.
                blUser.bindPhone(this, action_phoneRegister, tempPhone, code);
                break;
            }
        }
    }
}
