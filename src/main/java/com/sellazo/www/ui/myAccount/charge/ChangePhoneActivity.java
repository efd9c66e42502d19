/*
 * Runs a screen for changing the phone number reserved on a bank card in two network steps, each
 * answered by a broadcast. Tapping the code button sends the new number through
 * BLUser.UpdateBankcardCode, and the reply, tagged with action_getPhoneAuthCode, starts a
 * 60-second countdown on that button. Tapping next validates the old number, new number and code,
 * then asks for a trade password in a PassDialog before calling BLUser.UpdateBankcard. Its reply,
 * tagged with action_phoneRegister, re-enables next and shows the result. The receiver must be
 * registered before either request's broadcast arrives, and the countdown state (second, timer,
 * timerTask) is shared between the receiver and the timer thread.
 */
package com.sellazo.www.ui.myAccount.charge;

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

import com.sellazo.www.AccountCharge;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import java.util.Timer;
import java.util.TimerTask;

import www.thl.com.ui.dialog.PassDialog;
import www.thl.com.utils.ToastUtils;
import www.thl.com.utils.ValidateUtil;

public class ChangePhoneActivity extends  BaseActivity implements View.OnClickListener {

    private BLUser blUser;
    private EditText phone, old_phone, verification_code;
    private TextView next, get_verification_code;//下一步，获取验证码

    /**
     * Seconds left before the code button is usable again; set to 60 on each successful send and
     * decremented once per tick on the UI thread.
     */
    private int second;
    private Timer timer;
    private TimerTask timerTask;

    private String tempPhone;//记录新的手机号码
    /**
     * Action strings are prefixed with this class's name so the receiver only matches the replies
     * to this screen's own requests.
     */
    private final String action_getPhoneAuthCode = ChangePhoneActivity.class.getName() + "getPhoneAuthCode";
    private final String action_phoneRegister = ChangePhoneActivity.class.getName() + "phoneRegister";

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_phone);

        new WidgetHeader().init(this, getWindow().getDecorView(), "更新银行预留手机号", true);
        phone = (EditText) findViewById(R.id.new_phone);//新的手机号
        old_phone = (EditText) findViewById(R.id.old_phone);//旧的手机号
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

    /**
     * Both actions share one receiver, which tells the two replies apart by action.
     */
    @Override
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_getPhoneAuthCode);//获取验证码
        intentFilter.addAction(action_phoneRegister);//下一步
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Cancelling the timer and task here stops countdown ticks from updating views after the
     * receiver is gone.
     */
    @Override
    public void unregisterReceiver() {
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a successful send the button is greyed, any previous countdown is cancelled and a
            // fresh one is started, so repeated successes never leave two timers running.
            if (action.equals(action_getPhoneAuthCode)) {
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    ToastUtils.showLong("发送成功");
                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));
                    second = 60;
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
                            // Timer ticks run on a background thread, so the view updates are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With second starting at 60 and the first tick at delay 0,
                                    // the label shows 59 immediately. The 60th tick, about 59
                                    // seconds later, reaches 0, restores the original text and
                                    // colour, stops the timer and re-enables the button.
                                    second--;
                                    get_verification_code.setText(second + "秒后再试");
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
                    // The button stays disabled for the whole countdown so the user cannot request
                    // another code until second reaches 0.
                    get_verification_code.setEnabled(false);
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    ToastUtils.showLong(errorMsg);
                }
            } else if (action.equals(action_phoneRegister)) {//下一步
                // Next was disabled when the request was sent, and it is re-enabled here whatever
                // the outcome so the user can retry.
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.shape_state_selector2);
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                HttpBaseResponse httpBaseResponse = (HttpBaseResponse) intent.getSerializableExtra("result");
                if (httpBaseResponse != null) {
                    // Success needs both the broadcast flag and a response code of 200; otherwise
                    // the server's own msg is shown.
                    if (isSucceed && httpBaseResponse.code == 200) {
                        ToastUtils.showLong("修改预留手机号成功");
                        new AccountCharge(ChangePhoneActivity.this).accountChargeMethod(true);
                    } else {
                        String errorMsg = intent.getStringExtra("errorMsg");
                        ToastUtils.showLong(httpBaseResponse.msg);
                    }
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    ToastUtils.showLong(errorMsg);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVCode://验证码
                // Only emptiness is checked before requesting a code; the format check runs on the
                // next path.
                String newPhone = phone.getText().toString();
                if (TextUtils.isEmpty(newPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入新手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                blUser.UpdateBankcardCode(ChangePhoneActivity.this, action_getPhoneAuthCode, newPhone);
                break;
            // Checks run in order (old phone empty, old phone format, new phone empty, new phone
            // format, code empty), and each failure shows a toast and returns before the dialog
            // opens.
            case R.id.ok://下一步
                final String oldPhone = old_phone.getText().toString();
                if (TextUtils.isEmpty(oldPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入旧手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!ValidateUtil.isMobileSimple(oldPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的旧手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The new number is kept in a field because the dialog listener reads it
                    // later, when the password is confirmed.
                    tempPhone = phone.getText().toString();
                    if (TextUtils.isEmpty(tempPhone)) {
                        Toast.makeText(getApplicationContext(), "请输入新手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!ValidateUtil.isMobileSimple(tempPhone)) {
                        Toast.makeText(getApplicationContext(), "请输入正确的新手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String tempCode = verification_code.getText().toString();
                        if (TextUtils.isEmpty(tempCode)) {
                            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The code is copied into a final local so the anonymous dialog
                            // listener can capture it.
                            final String finalTempCode = tempCode;
                            PassDialog passDialog = new PassDialog(this).builder()
                                    .setTitle("提示")
                                    .setHint("请输入交易密码")
                                    .setPositiveButton("确认", new PassDialog.OnClickListener() {
                                        @Override
                                        public boolean onClick(View v, String str) {
                                            // The password must be non-empty and at least 6
                                            // characters. For example "12345" is rejected with a
                                            // toast, while "123456" is sent.
                                            if (TextUtils.isEmpty(str)) {
                                                ToastUtils.showLong("交易密码不能为空");
                                                return false;
                                            } else if (str.length() < 6) {
                                                ToastUtils.showShort("交易密码不能小于6位");
                                                return false;
                                            } else {
                                                // Next is disabled and restyled before the request
                                                // so a second tap cannot submit a duplicate change
                                                // while the reply is pending.
                                                next.setEnabled(false);
                                                next.setBackgroundResource(R.drawable.shape_fangchong);
                                                blUser.UpdateBankcard(ChangePhoneActivity.this, action_phoneRegister, oldPhone, tempPhone, finalTempCode, str);
                                            }
                                            return true;
                                        }
                                    });
                            passDialog.show();
                        }
                    }
                }
                break;
        }
    }
}
