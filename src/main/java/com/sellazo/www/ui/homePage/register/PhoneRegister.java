/*
 * Runs one phone-verification screen that serves several flows, chosen by the launch extra status:
 * it sets the labels for that flow, requests a verification code, then submits the phone number
 * with the code. Both requests go through the BLUser singleton together with an action string. The
 * results come back as broadcasts on those actions, which the receiver registered in
 * registerReceiver handles through the isSucceed and errorMsg extras. A successful code request
 * starts a countdown that disables the code button. A successful submit routes onward by status,
 * and for binding also by type, and then closes the screen.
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

import com.sellazo.www.AccountCharge;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.myAccount.charge.ShimingActivity;
import com.sellazo.www.widget.WidgetHeader;

import java.util.Timer;
import java.util.TimerTask;

import www.thl.com.utils.ToastUtils;

/**
 * 手机验证页面
 */

public class PhoneRegister extends BaseActivity implements View.OnClickListener{
    private WidgetHeader header;
    private View llt_tip;
    private EditText phone, verification_code, password;
    private TextView next, get_verification_code;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * status is read once in initController and picks the branch both in onClick and in the
     * receiver. second holds the ticks left on the resend countdown and changes only inside
     * runOnUiThread.
     */
    private int status, second;
    /**
     * Stays -1 unless status is 1. With -1, a successful bind falls through to the plain branch
     * that returns the phone to the caller.
     */
    private int type = -1;//type=2：账户充值，type=1：转实名认证
    private BLUser blUser;
    private UserProvider userProvider;
    /**
     * Kept in a field rather than a local because the receiver reads it after the asynchronous
     * reply, to put it into the result intent.
     */
    private String tempPhone;

    /**
     * Prefixing the class name keeps both actions separate from other screens' broadcasts. Each
     * request hands one of them to BLUser, and the receiver matches the reply by that same string.
     */
    private final String action_getPhoneAuthCode = PhoneRegister.class.getName() + "getPhoneAuthCode";
    private final String action_phoneRegister= PhoneRegister.class.getName() + "phoneRegister";

    @Override
    public void initView() {
        setContentView(R.layout.activity_phone_verify);
        header = new WidgetHeader();
        // This title is only a default. initController replaces it for statuses 0 through 5.
        header.init(this, getWindow().getDecorView(), "\u7ed1\u5b9a\u624b\u673a\u53f7", true);
        phone = (EditText) findViewById(R.id.phone);
        llt_tip = findViewById(R.id.llt_tip);
        verification_code = (EditText) findViewById(R.id.phone_verify_code);
        get_verification_code = (TextView) findViewById(R.id.getVCode);
        get_verification_code.setOnClickListener(this);
        next = (TextView) findViewById(R.id.ok);
        next.setOnClickListener(this);
    }

    @Override
    public void initController() {
        userProvider = new UserProvider(this);
        blUser = BLUser.getInstance();
        // A missing extra defaults to 0, which gets the registration title.
        status = getIntent().getIntExtra("status", 0);
        // 状态标识  0：注册 1:手机绑定页面  2：解除绑定手机页面  3:忘记登录密码  4：忘记交易密码  5：绑定新手机
        switch (status) {
            case 0:
                header.getTitle().setText("\u5c71\u77f3\u7389\u6ce8\u518c");
                break;
            case 1:
                // type is read only in the bind flow, where it decides where a successful bind
                // leads.
                type = getIntent().getIntExtra("type", -1);
                llt_tip.setVisibility(View.VISIBLE);
                header.getTitle().setText("\u624b\u673a\u7ed1\u5b9a");
                next.setText("\u786e\u5b9a");
                break;
            case 2:
                header.getTitle().setText("\u66f4\u6362\u624b\u673a\u53f7");
                phone.setHint("\u539f\u624b\u673a\u53f7\u7801");
                next.setText("\u4e0b\u4e00\u6b65");
                break;
            case 3:
                header.getTitle().setText("\u5fd8\u8bb0\u767b\u5f55\u5bc6\u7801");
                next.setText("\u786e\u5b9a");
                break;
            case 4:
                header.getTitle().setText("\u5fd8\u8bb0\u4ea4\u6613\u5bc6\u7801");
                next.setText("\u786e\u5b9a");
                break;
            case 5:
                header.getTitle().setText("\u66f4\u6362\u624b\u673a\u53f7\u7801");
                phone.setHint("\u65b0\u624b\u673a\u53f7\u7801");
                next.setText("\u786e\u5b9a");
                break;
        }
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_getPhoneAuthCode);
        filter.addAction(action_phoneRegister);
        // On API 33 and higher a runtime receiver needs an export flag. RECEIVER_NOT_EXPORTED
        // stops other apps from delivering these actions. Older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // The timer and task are cancelled together with the receiver, so no countdown tick keeps
        // posting view updates after teardown.
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVCode:
                    String phone_num = phone.getText().toString();
                    // Only emptiness is checked here; no format check is done before the request.
                    if (TextUtils.isEmpty(phone_num)) {
                        Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each flow asks for its own kind of code. The status 3 call is the only one
                    // that takes no Context.
                    switch (status) {
                        case 1:// 获取绑定验证码
                            blUser.getBindPhoneCode(this,action_getPhoneAuthCode,phone_num);
                            break;
                        case 2:// 获取更换验证码
                            blUser.cancelBindPhoneCode(this, action_getPhoneAuthCode, phone_num);
                            break;
                        case 3:
                            blUser.forgetLoginPwdForPhoneCode(action_getPhoneAuthCode,phone_num);
                            break;
                        case 4:
                            blUser.forgetTradePwdForPhoneCode(this,action_getPhoneAuthCode,phone_num);
                            break;
                        case 5:
                            blUser.newBindPhoneCode(this,action_getPhoneAuthCode,phone_num);
                            break;
                    }
                break;
            case R.id.ok:
                    // Same empty check as for the code request, then the code field is checked
                    // before any request goes out.
                    tempPhone = phone.getText().toString();
                    if (TextUtils.isEmpty(tempPhone)) {
                        Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String authcode = verification_code.getText().toString();
                    if (TextUtils.isEmpty(authcode)) {
                        Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (status) {
                        case 1://绑定手机
                            blUser.bindPhone(this,action_phoneRegister,tempPhone,authcode);
                            break;
                        case 2://解除绑定
                            blUser.cancelBindPhone(this,action_phoneRegister,tempPhone,authcode);
                            break;
                        case 3:
                            blUser.forgetLoginPwdForVCode(action_phoneRegister,tempPhone,authcode);
                            break;
                        case 4:
                            blUser.forgetTradePwdForVCode(action_phoneRegister,tempPhone,authcode);
                            break;
                        case 5:
                            blUser.newBindPhone(this,action_phoneRegister,tempPhone,authcode);
                            break;
                    }
                break;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only the two actions, so exactly one branch runs for each
            // broadcast.
            if (action.equals(action_getPhoneAuthCode)) {
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    Toast.makeText(getApplicationContext(), "\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // The button takes the inactive look while the countdown runs. Tick zero
                    // restores the selector background and the orange text.
                    get_verification_code.setBackgroundResource(R.drawable.shape_phone_no);
                    get_verification_code.setTextColor(getResources().getColor(R.color.phone_yanzheng_no));
                    // The task is scheduled with delay 0 and period 1000 ms, so tick k fires at
                    // about (k-1) s and leaves 60-k. The label therefore starts at 59, and tick 60
                    // reaches 0 about 59 s after the send.
                    second = 60;
                    // Any earlier countdown is cancelled first. Otherwise a second successful send
                    // would run two tasks, both decrementing second.
                    if (timer!= null)
                        timer.cancel();
                    timer = new Timer();
                    if (timerTask != null)
                        timerTask.cancel();
                    timerTask = new TimerTask() {

                        @Override
                        public void run() {

                            // Timer runs its task on its own background thread, so the counter and
                            // the view changes are posted to the UI thread.
                            PhoneRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    second --;
                                    get_verification_code.setText(second + "\u79d2\u540e\u518d\u8bd5");
                                    if (second == 0) {
                                        get_verification_code.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                                        get_verification_code.setBackgroundResource(R.drawable.shape_state_selector);
                                        get_verification_code.setTextColor(getResources().getColor(R.color.orange));
                                        // Stopping the timer at zero prevents second from going
                                        // negative and overwriting the restored label.
                                        timer.cancel();
                                        get_verification_code.setEnabled(true);
                                    }

                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);
                    // The button stays disabled until the tick that reaches zero enables it again.
                    get_verification_code.setEnabled(false);

                } else {
                    String msg = intent.getStringExtra("errorMsg");
                    Toast.makeText(PhoneRegister.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals(action_phoneRegister)) {
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    switch (status){
                        case 0://注册
                            break;
                        case 1://绑定
                            // Type 1 goes on to real-name verification. Type 2 starts an account
                            // charge through AccountCharge. Any other type returns the new number
                            // to the caller.
                            if(type == 1){
                                ToastUtils.showLong("\u624b\u673a\u7ed1\u5b9a\u6210\u529f\uff0c\u8bf7\u4e0b\u4e00\u6b65\u5b9e\u540d\u8ba4\u8bc1");
                                //绑定成功后实名认证
                                Intent intent1 = new Intent(PhoneRegister.this,
                                        ShimingActivity.class);
                                PhoneRegister.this.startActivity(intent1);
                                // The screen is finished here and again at the common finish
                                // below.
                                PhoneRegister.this.finish();
                            }
                            else if(type == 2){//账户充值
                                AccountCharge accountCharge = new AccountCharge(PhoneRegister.this);
                                accountCharge.accountChargeMethod(true);
                            }
                            else{
                                Toast.makeText(getApplicationContext(),"\u624b\u673a\u7ed1\u5b9a\u6210\u529f",Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent();
                                intent1.putExtra("phone", tempPhone);
                                // Result code 100 carries the phone number back to the screen that
                                // started this one.
                                PhoneRegister.this.setResult(100, intent1);
                            }

                            break;
                        case 2://解除绑定，跳转到绑定新手机页面
                            Intent intent1 = new Intent();
                            // Result code 1000 tells the caller that the old number was released.
                            // A fresh instance with status 5 is then opened to bind the new
                            // number.
                            PhoneRegister.this.setResult(1000, intent1);
                            Intent intent2 = new Intent(PhoneRegister.this, PhoneRegister.class);
                            intent2.putExtra("status", 5);
                            startActivity(intent2);
                            break;
                        case 3:
                            // isLogin true marks the login-password reset. The trade-password
                            // reset for status 4 starts the same screen without the extra.
                            startActivity(new Intent(PhoneRegister.this, ShezhixinmimaActivity.class).putExtra("isLogin", true));
                            break;
                        case 4:
                            startActivity(new Intent(PhoneRegister.this, ShezhixinmimaActivity.class));
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(),"\u66f4\u6362\u624b\u673a\u6210\u529f",Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Every successful submit closes this screen, whatever branch ran above.
                    finish();
                } else {
                    // On failure the screen stays open so the user can retry. The server message
                    // is shown as a toast.
                    String msg = intent.getStringExtra("errorMsg");
                    Toast.makeText(PhoneRegister.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
