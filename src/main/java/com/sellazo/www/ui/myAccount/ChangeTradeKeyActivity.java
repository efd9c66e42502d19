/*
 * Lets the user change the trade password: three fields are checked locally on submit, then
 * BLUser.updateTradePwd is called with an action string unique to this class. A broadcast receiver
 * registered for that same action ends the attempt. While a request is outstanding the submit view
 * tijiao is disabled, and the receiver re-enables it whatever the outcome. On success the activity
 * returns result code 100 to its caller and closes; on failure it shows the errorMsg extra and
 * stays open. A second click target, tv_chongzhi, opens ChangeTKOneActivity.
 */
package com.sellazo.www.ui.myAccount;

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
import com.sellazo.www.ui.myAccount.changepass.ChangeTKOneActivity;
import com.sellazo.www.widget.WidgetHeader;

/**
 * Description:修改交易密码
 */
public class ChangeTradeKeyActivity extends BaseActivity implements View.OnClickListener {

    private EditText yuanmima;
    private EditText xinmima;
    private EditText querenxinmima;
    private TextView tijiao;
    private boolean isLogin;
    /**
     * Class name plus a suffix, so the action differs from other screens' actions. The same value
     * is handed to updateTradePwd and is the only action the receiver accepts.
     */
    private final String action_updatepwd = ChangeTradeKeyActivity.class.getName() + "updatepwd";

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(action_updatepwd)) {
                // Undoes the disabled state and background set just before the request, on both
                // success and failure, so the user can submit again after an error.
                tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);
                if (intent.getBooleanExtra("isSucceed", false)) {
                    Toast.makeText(getApplicationContext(), "交易密码已修改成功", Toast.LENGTH_SHORT)
                            .show();
                    // A caller that started this screen for a result can check for code 100 to
                    // learn that the change succeeded.
                    ChangeTradeKeyActivity.this.setResult(100);
                    finish();
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeTradeKeyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private BLUser blUser;

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_change_tradekey);
        new WidgetHeader().init(this, getWindow().getDecorView(), "修改交易密码", true);
        yuanmima = (EditText) findViewById(R.id.yuanmima);
        xinmima = (EditText) findViewById(R.id.xinmima);
        querenxinmima = (EditText) findViewById(R.id.querenxinmima);
        tijiao = (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
        isLogin = getIntent().hasExtra("isLogin");
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_updatepwd);
        // The overload taking an export flag exists from API 33; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within the app, while older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao:
                // Checks run field by field in a fixed order, and the first failure shows one
                // toast and returns; for example an old password of "12345" stops at the length
                // check before the new password is even read.
                String oldPwd = yuanmima.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    Toast.makeText(getApplicationContext(), "原密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oldPwd.length() < 6) {
                    Toast.makeText(getApplicationContext(), "原密码不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }

                String newPwd = xinmima.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPwd.length() < 6) {
                    Toast.makeText(getApplicationContext(), "新密码不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }

                String confirmPwd = querenxinmima.getText().toString();
                if (TextUtils.isEmpty(confirmPwd)) {
                    Toast.makeText(getApplicationContext(), "确认新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (confirmPwd.length() < 6) {
                    Toast.makeText(getApplicationContext(), "确认新密码不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equality is tested only once every field is non-empty and at least 6 characters,
                // so "123456" and "1234567" reach this check and fail here.
                if (!newPwd.equals(confirmPwd)) {
                    Toast.makeText(getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button keeps repeated taps from sending overlapping requests until
                // the receiver answers.
                tijiao.setEnabled(false);
                tijiao.setBackgroundResource(R.drawable.shape_fangchong);
                blUser.updateTradePwd(ChangeTradeKeyActivity.this, action_updatepwd, oldPwd, newPwd, confirmPwd);
                break;
            case R.id.tv_chongzhi:
                startActivity(new Intent(this, ChangeTKOneActivity.class));
                break;
        }
    }
}
