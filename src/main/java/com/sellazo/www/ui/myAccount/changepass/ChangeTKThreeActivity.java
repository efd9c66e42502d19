/*
 * Third step of the trade-password reset: the user types a new password twice, the pair is checked
 * locally, and both values are sent through BLUser with this screen's action string. The receiver
 * for that action re-enables the submit button on every reply and shows the server message. On
 * code 200 it moves to ChangeTKStateActivity. A failed request shows the errorMsg extra as a
 * toast.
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

import www.thl.com.utils.ToastUtils;

/**
 * 重置交易密码  步骤三
 */
public class ChangeTKThreeActivity extends BaseActivity implements View.OnClickListener {

    private EditText xinmima;//新密码

    private EditText querenxinmima;//确认新密码

    private TextView tijiao;

    private BLUser blUser;
    /**
     * The class name plus a suffix gives an action specific to this screen; the same value goes to
     * the request and to the receiver's filter, so only replies to this screen's request are
     * handled.
     */
    private final String action_resettradepwdstepthree = ChangeTKThreeActivity.class.getName() + "ResetTradepwdStepThree";

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_tkthree);
        new WidgetHeader().init(this, getWindow().getDecorView(), "重置交易密码", true);

        xinmima = (EditText) this.findViewById(R.id.xinmima);
        querenxinmima = (EditText) this.findViewById(R.id.querenxinmima);

        tijiao = (TextView) this.findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
    }

    @Override
    public void registerReceiver() {
        IntentFilter inf = new IntentFilter();
        inf.addAction(action_resettradepwdstepthree);
        // From Android 13 the not-exported flag limits delivery to broadcasts sent from within the
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, inf, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, inf);
        }
    }

    @Override
    public void unregisterReceiver() {
        this.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action_resettradepwdstepthree)) {
                // The button is restored before any result is checked, so a failed reply or one
                // with a null result still lets the user submit again.
                tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                // On success with code 200 the result screen opens and this screen closes; a
                // rejected reset keeps this screen open for a retry.
                if (isSucceed) {
                    HttpBaseResponse data = (HttpBaseResponse) intent.getSerializableExtra("result");
                    if (data != null) {
                        ToastUtils.showShort("" + data.msg);
                        if (data.code == 200) {
                            Intent intent_one = new Intent(ChangeTKThreeActivity.this, ChangeTKStateActivity.class);
                            startActivity(intent_one);
                            finish();
                        }

                    }

                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeTKThreeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tijiao) {
            // The checks run in a fixed order and stop at the first failure: new password empty,
            // new password shorter than 6, confirmation empty, confirmation shorter than 6, then
            // mismatch. For example, 12345 stops at the first length check, while 123456 and
            // 123457 pass both length checks and stop at the mismatch.
            String key1 = xinmima.getText().toString();
            if (TextUtils.isEmpty(key1)) {
                Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The length check counts characters, so any six characters pass; the content itself
            // is not checked here.
            if (key1.length() < 6) {
                Toast.makeText(getApplicationContext(), "新密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }
            String key2 = querenxinmima.getText().toString();
            if (TextUtils.isEmpty(key2)) {
                Toast.makeText(getApplicationContext(), "确认新密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (key2.length() < 6) {
                Toast.makeText(getApplicationContext(), "确认新密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!key1.equals(key2)) {
                Toast.makeText(getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling the button before the call prevents duplicate submissions until the
            // receiver answers.
            tijiao.setEnabled(false);
            tijiao.setBackgroundResource(R.drawable.shape_fangchong);
            // Both fields are passed, even though they were just found to be equal.
            blUser.ResetTradepwdStepThree(this, action_resettradepwdstepthree, key1, key2);
        }
    }

}
