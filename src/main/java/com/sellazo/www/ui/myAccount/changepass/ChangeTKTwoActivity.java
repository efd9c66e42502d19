/*
 * Second step of the trade-password reset: the user requests a verification code for a phone
 * number, then submits the phone number and the code for verification. Both requests go through
 * BLUser with two distinct action strings, and one receiver tells the replies apart by action. A
 * successful code request starts a 60-second countdown on a Timer that keeps the get-code button
 * disabled. A verify reply with code 200 opens ChangeTKThreeActivity. unregisterReceiver also
 * cancels the timer, so no ticks touch the views after teardown.
 */
package com.sellazo.www.ui.myAccount.changepass;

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
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import java.util.Timer;
import java.util.TimerTask;

import www.thl.com.utils.ToastUtils;
import www.thl.com.utils.ValidateUtil;

/***
 *重置交易密码 步骤二
 */
public class ChangeTKTwoActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone, verification_code;
    private TextView get_verification_code, next;
    /**
     * Seconds left before another code may be requested; it is set to 60 on a successful send and
     * decremented only on the UI thread.
     */
    private int second;

    private BLUser blUser;
    /**
     * Phone number read when the verify button is tapped and sent together with the code.
     */
    private String tempPhone;
    /**
     * Two actions, each built from the class name plus a suffix, let one receiver separate
     * code-request replies from verify replies.
     */
    private final String action_ResetTradepwdStepTwoCode = ChangeTKTwoActivity.class.getName() + "ResetTradepwdStepTwoCode";
    private final String action_ResetTradepwdStepTwoVerify = ChangeTKTwoActivity.class.getName() + "ResetTradepwdStepTwoVerify";

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_tktwo);
        new WidgetHeader().init(this, getWindow().getDecorView(), "重置交易密码", true);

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

        IntentFilter inf = new IntentFilter();

        inf.addAction(action_ResetTradepwdStepTwoCode);
        inf.addAction(action_ResetTradepwdStepTwoVerify);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, inf, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, inf);
        }
    }

    @Override
    public void unregisterReceiver() {
        this.unregisterReceiver(receiver);
        // Cancelling here stops a running countdown; otherwise ticks would keep posting view
        // updates to a closed screen.
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action_ResetTradepwdStepTwoCode))//获取验证码
            {
                // Unlike the verify button, the get-code button is not disabled before the request
                // is sent, so only a successful send locks it.
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));
                    //发送成功
                    second = 60;
                    // Any earlier timer and task are cancelled first, so two countdowns never
                    // decrement second together, which would make it fall by two each second.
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

                            // TimerTask runs on a background thread, so the counter update and the
                            // view changes are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With second at 60 and no initial delay, the first tick shows
                                    // 59 at once; after 59 more ticks, about 59 seconds later,
                                    // second reaches 0 and the button is restored.
                                    second--;
                                    get_verification_code.setText(second + "秒后再试");

                                    if (second == 0) {
                                        get_verification_code.setText("获取验证码");
                                        get_verification_code.setBackgroundResource(R.drawable.shape_state_selector);
                                        get_verification_code.setTextColor(getResources().getColor(R.color.orange));
                                        // Cancelling the timer stops further ticks, so second does
                                        // not go below 0.
                                        timer.cancel();
                                        get_verification_code.setEnabled(true);
                                    }

                                }
                            });

                        }
                    };

                    timer.schedule(timerTask, 0, 1000);
                    // Because onReceive runs on the main thread, the first tick's posted update
                    // runs only after this line, so the button is already locked when its text
                    // first changes.
                    get_verification_code.setEnabled(false);
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeTKTwoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals(action_ResetTradepwdStepTwoVerify))//手机验证码认证
            {

                // The verify button is restored on every verify reply, whatever its outcome.
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.shape_state_selector2);
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    HttpBaseResponse data = (HttpBaseResponse) intent.getSerializableExtra("result");
                    if (data != null) {
                        ToastUtils.showShort("" + data.msg);
                        if (data.code == 200) {
                            Intent intent_one = new Intent(ChangeTKTwoActivity.this, ChangeTKThreeActivity.class);
                            startActivity(intent_one);
                            finish();
                        }
                    }

                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeTKTwoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.getVCode) {
            String phoneNum = phone.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // ValidateUtil.isMobileSimple decides whether the phone-number format is accepted;
            // empty input is caught first with its own message.
            if (!ValidateUtil.isMobileSimple(phoneNum)) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the phone number is sent with the code request; the code is typed in afterwards
            // and sent when the ok button is tapped.
            blUser.ResetTradepwdStepTwoCode(ChangeTKTwoActivity.this, action_ResetTradepwdStepTwoCode, phoneNum);
        } else if (viewId == R.id.ok) {
            tempPhone = phone.getText().toString();
            if (TextUtils.isEmpty(tempPhone)) {
                Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ValidateUtil.isMobileSimple(tempPhone)) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            String code = verification_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The verify button stays locked until its reply arrives, which blocks duplicate
            // submissions.
            next.setEnabled(false);
            next.setBackgroundResource(R.drawable.shape_fangchong);
            blUser.ResetTradepwdStepTwoVerify(ChangeTKTwoActivity.this, action_ResetTradepwdStepTwoVerify, tempPhone, code);
        }
    }

};
