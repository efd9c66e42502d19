/*
 * Collects a new login password twice, checks that both are filled and equal, then passes them to
 * the BLUser singleton together with an action string private to this screen. The outcome is
 * handled by a broadcast receiver filtered on that action: success shows a toast and closes the
 * screen, and failure toasts the errorMsg extra. initController has to set blUser before the
 * submit tap, and the receiver is registered and unregistered through the registerReceiver and
 * unregisterReceiver overrides.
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

/**
 * 功能描述：重置登录密码
 */
public class ResetLoginKeyActivity extends BaseActivity implements View.OnClickListener{

    private EditText xinmima,querenxinmima;
    private TextView tijiao;
    private WidgetHeader header;
    private BLUser blUser;
    /**
     * The class name plus a suffix gives an action unique to this screen; the intent filter, the
     * call to BLUser and the receiver all use this one string.
     */
    private final String action_updatepwd=ResetLoginKeyActivity.class.getName()+"updatepwd";
    @Override
    public void initView() {
        setContentView(R.layout.activity_reset_login_key);

        header=new WidgetHeader();
        header.init(this,getWindow().getDecorView(),"重置登录密码",true);

        xinmima= (EditText) findViewById(R.id.xinmima);
        querenxinmima= (EditText) findViewById(R.id.querenxinmima);

        tijiao= (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void initController() {
        blUser= BLUser.getInstance();
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(action_updatepwd);
        // The RECEIVER_NOT_EXPORTED flag exists only from Android 13 (TIRAMISU) on; older versions
        // use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver,filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tijiao:
                // Checks stop at the first failure: empty new password, then empty confirmation,
                // then mismatch, e.g. abc123 against abc124 shows 新密码不一致.
                final String xinmima_str=xinmima.getText().toString();
                if(TextUtils.isEmpty(xinmima_str)){
                    Toast.makeText(this.getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                String querenxinmima_str=querenxinmima.getText().toString();
                if(TextUtils.isEmpty(querenxinmima_str)){
                    Toast.makeText(this.getApplicationContext(), "确认新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!xinmima_str.equals(querenxinmima_str)){
                    Toast.makeText(this.getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both strings are sent even though they are equal by now; the receiver below
                // handles broadcasts that carry this same action.
                blUser.forgetLoginPwdForUpdate(this,
                        action_updatepwd,
                        xinmima_str,
                        querenxinmima_str);
                break;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(action_updatepwd)){
                // A missing isSucceed extra defaults to false, so such a broadcast takes the error
                // branch and toasts whatever errorMsg holds.
                boolean isSucceed=intent.getBooleanExtra("isSucceed",false);
                if(isSucceed){
                    Toast.makeText(getApplicationContext(), "登录密码已修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    String msg=intent.getStringExtra("errorMsg");
                    Toast.makeText(ResetLoginKeyActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    };
}
