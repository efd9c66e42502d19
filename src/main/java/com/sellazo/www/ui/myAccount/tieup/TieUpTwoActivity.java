/*
 * Runs the second unbind step: it requests an SMS code for a phone number, then submits the card
 * number, phone, code and trade password through BLUser. Each request carries its own broadcast
 * action, and a single receiver tells the replies apart by action. A successful code request
 * starts a 60-second countdown on the code button, driven by a Timer whose ticks are posted to the
 * UI thread; unregisterReceiver cancels it. A verify reply with code 200 opens TieUpStateActivity
 * and closes this screen.
 */
package com.sellazo.www.ui.myAccount.tieup;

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

public class TieUpTwoActivity extends BaseActivity implements View.OnClickListener {
    private BLUser blUser;
    private TextView get_verification_code, next;
    private EditText tel, verification_code;
    private EditText card, pass;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before another code may be requested; it is changed only on the UI thread,
     * inside the countdown runnable.
     */
    private int second;
    private String tempPhone;

    /**
     * There is one action per request, so a single receiver can route code replies and verify
     * replies separately.
     */
    private final String action_ResetTradepwdStepTwoCode = TieUpTwoActivity.class.getName() + "ResetTradepwdStepTwoCode";
    private final String action_ResetTradepwdStepTwoVerify = TieUpTwoActivity.class.getName() + "ResetTradepwdStepTwoVerify";

    @Override
    public void initView() {
        setContentView(R.layout.activity_tie_up_two);
        new WidgetHeader().init(this,getWindow().getDecorView(),"解绑银行卡",true);
        card = (EditText) findViewById(R.id.card);
        pass = (EditText) findViewById(R.id.pass);
        tel = (EditText) findViewById(R.id.phone);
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
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_ResetTradepwdStepTwoCode);
        intentFilter.addAction(action_ResetTradepwdStepTwoVerify);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void unregisterReceiver() {
        unregisterReceiver(receiver);
        // The countdown is cancelled along with the receiver, so no tick posts UI work after the
        // screen is torn down.
        if (null != timer) timer.cancel();
        if (null != timerTask) timerTask.cancel();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action_ResetTradepwdStepTwoCode)) {
                boolean b = intent.getBooleanExtra("isSucceed", false);
                if (b) {
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();

                    // The code button is greyed out for the countdown; its selector background and
                    // orange text come back when second reaches 0.
                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));

                    second = 60;
                    // Any earlier Timer and task are cancelled first, so a second success reply
                    // cannot leave two countdowns decrementing the same counter.
                    if (null != timer) timer.cancel();
                    timer = new Timer();
                    if (null != timerTask) timerTask.cancel();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's background thread, so the views and
                            // second are touched only through runOnUiThread.
                            TieUpTwoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    second--;
                                    get_verification_code.setText(second+"秒后再试");
                                    // At 0 the countdown text just set is replaced by the original
                                    // label, the timer stops, and the button is unlocked.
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
                    // A delay of 0 runs the first tick at once, so the label shows 59 right away
                    // and reaches 0 after about 59 more seconds, at one tick per 1000 ms.
                    timer.schedule(timerTask, 0, 1000);
                    // Ticks are posted to the UI thread, which is running this code, so the first
                    // tick cannot re-enable the button before this disable happens.
                    get_verification_code.setEnabled(false);
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(TieUpTwoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals(action_ResetTradepwdStepTwoVerify)) {
                // Submit is unlocked on every verify reply, successful or not, which undoes the
                // lock set in onClick.
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.shape_state_selector2);

                boolean b = intent.getBooleanExtra("isSucceed", false);
                if (b) {
                    HttpBaseResponse result = (HttpBaseResponse)intent.getSerializableExtra("result");
                    if (result != null) ToastUtils.showShort(result.msg+"");
                    // Only code 200 moves on to the result screen; any other code shows the server
                    // message and leaves the form filled in for a retry.
                    if (result !=null&&result.code==200) {
                        Intent inte = new Intent(TieUpTwoActivity.this, TieUpStateActivity.class);
                        startActivity(inte);
                        finish();
                    }
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(TieUpTwoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getVCode) {
            String phone1 = tel.getText().toString();
            if (TextUtils.isEmpty(phone1)) {
                Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone number must pass ValidateUtil.isMobileSimple before a code is requested,
            // and the same check runs again on submit.
            if (!ValidateUtil.isMobileSimple(phone1)) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            blUser.UnbindBankcardTwoCode(this, action_ResetTradepwdStepTwoCode, phone1);
        } else if (id == R.id.ok) {
            // Fields are checked in order, and checking stops at the first empty or invalid one,
            // so each tap shows at most one toast.
            String iden = card.getText().toString();
            if (TextUtils.isEmpty(iden)) {
                Toast.makeText(getApplicationContext(), "请输入银行卡号", Toast.LENGTH_SHORT).show();
                return;
            }

            tempPhone = tel.getText().toString();
            if (TextUtils.isEmpty(tempPhone)) {
                Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ValidateUtil.isMobileSimple(tempPhone)) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            String vcode = verification_code.getText().toString();
            if (TextUtils.isEmpty(vcode)) {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            String pass1 = pass.getText().toString();
            if (TextUtils.isEmpty(pass1)) {
                Toast.makeText(getApplicationContext(), "请输入交易密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // Submit stays locked until the verify reply arrives, which guards against duplicate
            // unbind requests.
            next.setEnabled(false);
            next.setBackgroundResource(R.drawable.shape_fangchong);
            blUser.UnbindBankcardTwoVerify(this, action_ResetTradepwdStepTwoVerify, iden, tempPhone, vcode, pass1);
        }
    }
}
