/*
 * Collects an email address, checks that it is non-empty and accepted by ValidateUtil.isEmail,
 * then passes it to BLUser.bindEmail together with an action string private to this class. A
 * receiver registered for that action either moves on to ActivitySentEmail and closes this screen,
 * or shows the errorMsg extra and leaves the form open for another try.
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
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.utils.ToastUtils;
import www.thl.com.utils.ValidateUtil;

/**
 * Desc: 邮箱绑定输入
 */
public class EmailVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built from the class name. The value given to bindEmail is the same one the receiver filter
     * and onReceive check.
     */
    private final String action_sendemail = EmailVerifyActivity.class.getName()
            + "sendemail";
    private View btnSendEmail;
    private EditText email;

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_bind_mail);
        new WidgetHeader().init(this, getWindow().getDecorView(), "邮箱绑定", true);
        btnSendEmail = findViewById(R.id.btnSendEmail);
        btnSendEmail.setOnClickListener(this);
        email = (EditText) findViewById(R.id.email);
    }

    @Override
    public void initController() {


    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_sendemail);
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
            case R.id.btnSendEmail:
                // An empty field and a malformed address get separate messages, and either one
                // returns before any request is made.
                String email_text = email.getText().toString();
                if (TextUtils.isEmpty(email_text)) {
                    ToastUtils.showShort("邮箱地址不能为空");
                    return;
                } else if (!ValidateUtil.isEmail(email_text)) {
                    ToastUtils.showShort("请输入正确的邮箱地址");
                    return;
                }
                BLUser.getInstance().bindEmail(this, action_sendemail, email_text);
                break;
        }

    }

    /**
     * Assigned by an instance field initializer, so it exists from construction even though it is
     * declared after the methods that register and unregister it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(action_sendemail)) {
                if (intent.getBooleanExtra("isSucceed", false)) {
                    Intent intent1 = new Intent(EmailVerifyActivity.this, ActivitySentEmail.class);
                    startActivity(intent1);
                    // Finishing here removes the form from the back stack, so going back from
                    // ActivitySentEmail does not return to it.
                    finish();
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(EmailVerifyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
