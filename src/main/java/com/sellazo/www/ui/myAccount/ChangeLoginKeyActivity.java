/*
 * Changes the login password. submitLogin checks the three fields, disables the submit button and
 * calls BLUser.updateLoginPwd with a private action string. The result comes back as a broadcast
 * with that action and reaches receiver, which the base class hooks register and unregister. On
 * success the user is logged out and sent on to the main and login screens; on failure the message
 * from the broadcast is shown.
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

import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.homePage.register.ForgotLoginwordActivity;
import com.sellazo.www.widget.WidgetHeader;

/**
 * 修改登录密码
 */
public class ChangeLoginKeyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The class name plus "updatepwd" makes an action that only this screen uses; it is both the
     * filter for receiver and the action handed to updateLoginPwd, so the two must stay the same.
     */
    private final String action_updatepwd = ChangeLoginKeyActivity.class.getName() + "updatepwd";
    private WidgetHeader header;
    private EditText yuanmima;
    private EditText xinmima;
    private EditText querenxinmima;
    private TextView tijiao;
    private BLUser blUser;
    private boolean isLogin = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_loginkey);

        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "修改登录密码",true);

        yuanmima = (EditText) findViewById(R.id.yuanmima);
        xinmima = (EditText) findViewById(R.id.textPassword);
        querenxinmima = (EditText) findViewById(R.id.querenxinmima);

        tijiao = (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        findViewById(R.id.tv_find_pass).setOnClickListener(this);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
        header.getTitle().setText("修改登录密码");
    }

    @Override
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_updatepwd);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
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
                submitLogin();
                break;
            case R.id.tv_find_pass:
                startActivity(new Intent(this, ForgotLoginwordActivity.class));
                break;
        }
    }

    /**
     * The old, new and confirm fields are checked in that order, and each must be non-empty and at
     * least 6 characters long; the first failure shows a toast and stops. The new and confirm
     * values must then match exactly before anything is sent.
     */
    private void submitLogin() {
        String old_loginpassord = yuanmima.getText().toString();
        if (TextUtils.isEmpty(old_loginpassord)) {
            Toast.makeText(getApplicationContext(), "原密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (old_loginpassord.length() < 6) {
                Toast.makeText(getApplicationContext(), "原密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String new_loginpassord = xinmima.getText().toString();
        if (TextUtils.isEmpty(new_loginpassord)) {
            Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (new_loginpassord.length() < 6) {
                Toast.makeText(getApplicationContext(), "新密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String renew_loginpassord = querenxinmima.getText().toString();
        if (TextUtils.isEmpty(renew_loginpassord)) {
            Toast.makeText(getApplicationContext(), "确认新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (renew_loginpassord.length() < 6) {
                Toast.makeText(getApplicationContext(), "确认新密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!new_loginpassord.equals(renew_loginpassord)) {
            Toast.makeText(getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // The button stays disabled with a different background until receiver gets the result, so
        // a second tap cannot send another request meanwhile.
        tijiao.setEnabled(false);
        tijiao.setBackgroundResource(R.drawable.shape_fangchong);
        blUser.updateLoginPwd(this,
                action_updatepwd,
                old_loginpassord,
                new_loginpassord,
                renew_loginpassord);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(action_updatepwd)) {
                // The button is enabled and restyled on both success and failure.
                tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);
                if (intent.getBooleanExtra("isSucceed", false)) {
                    // After logout, MainActivity starts with return_main set to 1 and
                    // LoginActivity starts on top of it with No_Finish true; result code 100 is
                    // set before this screen finishes.
                    Toast.makeText(getApplicationContext(), "登录密码已修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                    // 清理用户登录
                    BLUser.getInstance().logout();
                    // 回到主页
                    Intent intent1 = new Intent(ChangeLoginKeyActivity.this, MainActivity.class);
                    intent1.putExtra("return_main", 1);
                    startActivity(intent1);
                    Intent intent2=new Intent(ChangeLoginKeyActivity.this,LoginActivity.class);
                    intent2.putExtra("No_Finish",true);
                    startActivity(intent2);
                    ChangeLoginKeyActivity.this.setResult(100);
                    finish();
                } else {
                    // On failure the screen stays open and shows the errorMsg extra from the
                    // broadcast.
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeLoginKeyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
