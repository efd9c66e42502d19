/*
 * Lets the user type a new password twice and submits it as a login-password or trade-password
 * update, chosen by whether the launching intent carries an "isLogin" extra. initView builds the
 * header and the two inputs, initController picks the mode and the header title, and onClick
 * validates both fields before handing the password and a private broadcast action to BLUser. The
 * result comes back as a broadcast on that action. The receiver toasts success and closes the
 * screen, or toasts the error text and stays. registerReceiver and unregisterReceiver pair the
 * receiver with that action.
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
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

/**
 * 设置新密码
 */
public class ShezhixinmimaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 设置新密码
     */
    private EditText xinmima;

    /**
     * 确认新密码
     */
    private EditText querenxinmima;

    /**
     * 提交
     */
    private TextView tijiao;

    /**
     * 顶部
     */
    private WidgetHeader header;

    /**
     * Shared BLUser instance set in initController; onClick sends the update request through it.
     */
    private BLUser blUser;

    /**
     * True whenever the launching intent has an "isLogin" extra, whatever its value; it selects
     * the header title, the request method and the success toast.
     */
    private boolean isLogin;

    @Override
    public void initView() {
        setContentView(R.layout.shezhixinmima);
        header = new WidgetHeader();
        // initController overwrites this generic title with a mode-specific one and reads header,
        // so this method must have run first.
        header.init(this, getWindow().getDecorView(), "重置密码", true);

        xinmima = (EditText) findViewById(R.id.xinmima);
        querenxinmima = (EditText) findViewById(R.id.querenxinmima);
        tijiao = (TextView) findViewById(R.id.tijiao);

        tijiao.setOnClickListener(this);

        //输入框图标
        UIControlUtil.setCompoundDrawables(this, R.drawable.edittext_icon_password, xinmima);

        UIControlUtil.setCompoundDrawables(this, R.drawable.edittext_icon_password_verify, querenxinmima);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();

        // hasExtra only checks presence, so an "isLogin" extra holding false still selects
        // login-password mode.
        isLogin = getIntent().hasExtra("isLogin");
        if (isLogin) {
            header.getTitle().setText("重置登录密码");
        } else {
            header.getTitle().setText("重置交易密码");
        }

    }

    /**
     * The class name makes this action specific to this screen; onClick hands it to BLUser, and
     * the receiver below listens only for it.
     */
    private final String action_updatepwd = ShezhixinmimaActivity.class.getName() + "updatepwd";

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_updatepwd);
        // From API 33 the not-exported flag keeps broadcasts from other apps away from this
        // receiver; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // Must pair with registerReceiver, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(action_updatepwd)) {
                // A missing "isSucceed" extra defaults to false and is shown as a failure.
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    if (isLogin) {
                        Toast.makeText(getApplicationContext(), "登录密码已修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "交易密码已修改成功", Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes only on success; on failure it stays open so the user can
                    // edit and resubmit.
                    finish();
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ShezhixinmimaActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao:
                // Checks run in order: empty new password, empty confirmation, then mismatch, and
                // each failure toasts and returns without a request; for example "abc" and "abd"
                // pass both emptiness checks and stop at the equals test.
                String password = xinmima.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String apassword = querenxinmima.getText().toString();
                if (TextUtils.isEmpty(apassword)) {
                    Toast.makeText(getApplicationContext(), "确认新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(apassword)) {
                    Toast.makeText(getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both strings are sent even though they are equal by now.
                if (isLogin) {
                    blUser.forgetLoginPwdForUpdate(this, action_updatepwd, password, apassword);
                } else {
                    blUser.forgetTradePwdForUpdate(this, action_updatepwd, password, apassword);
                }

                break;

        }
    }
}
