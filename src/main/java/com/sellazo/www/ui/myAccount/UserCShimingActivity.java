/*
 * Collects a name and ID card number for real-name verification and waits for the outcome as a
 * broadcast. Submitting checks that both fields are non-empty, disables the submit view and passes
 * a class-specific action string to BLUser.id5ByPost. The receiver listening for that action
 * re-enables the view, then either opens the success screen and closes this one, or toasts the
 * returned errorMsg. The header's right button lets the user go to the main screen instead.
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

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.homePage.register.ConfirmedSucceedActivity;
import com.sellazo.www.widget.WidgetHeader;

/**
 * 实名认证
 */
public class UserCShimingActivity extends BaseActivity implements View.OnClickListener {
    // 广播action
    private final String action_id5ByPost = UserCShimingActivity.class.getName() + "id5ByPost";
    private WidgetHeader header;
    private BLUser blUser;
    // 响应
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Restores the submit view before branching, so a failed attempt can be retried.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(action_id5ByPost)) {
                tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);
                // isSucceed defaults to false, so a broadcast without that extra is treated as a
                // failure.
                if (intent.getBooleanExtra("isSucceed", false)) {
                    //跳转到认证成功界面
                    Intent tempIntent = new Intent(UserCShimingActivity.this , ConfirmedSucceedActivity.class);
                    startActivity(tempIntent);
                    finish();
                } else { // fail
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(UserCShimingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private EditText name;
    private EditText number;
    /**
     * Submit view; it is disabled while a request is outstanding and re-enabled by the receiver.
     */
    private TextView tijiao;

    @Override
    public void initView() {
        setContentView(R.layout.activity_shimingrenzheng);

        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "实名认证", true);
        TextView rightBtn = (TextView)findViewById(R.id.header_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("稍后认证");
        rightBtn.setOnClickListener(this);
        findViewById(R.id.llt_msg).setVisibility(View.GONE);

        name = (EditText) findViewById(R.id.name);
        number = (EditText) findViewById(R.id.number);
        tijiao = (TextView) findViewById(R.id.tijiao);

        tijiao.setOnClickListener(this);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_id5ByPost);
        // From Android 13 (TIRAMISU) a runtime-registered receiver needs an export flag;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver , filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // Must pair with the registration above; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_btn:
                // MainActivity is started with return_main = 3 and this screen is not finished, so
                // it stays on the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("return_main", 3);
                startActivity(intent);
                break;
            case R.id.tijiao:
                //判断姓名是否为空
                String trueName = name.getText().toString();
                if (TextUtils.isEmpty(trueName)){
                    Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断身份证是否为空
                String idCard = number.getText().toString();
                if (TextUtils.isEmpty(idCard)){
                    Toast.makeText(getApplicationContext(), "身份证不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //发送请求
                tijiao.setEnabled(false);
                tijiao.setBackgroundResource(R.drawable.shape_fangchong);
                // The outcome is expected back on action_id5ByPost, the only action the receiver's
                // filter accepts.
                blUser.id5ByPost(this, action_id5ByPost, trueName, idCard);
                break;
        }
    }
}
