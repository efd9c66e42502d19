/*
 * Collects a name and an ID number for real-name verification and sends them through
 * BLUser.id5ByPost, tagged with an action string unique to this screen. The result returns as a
 * broadcast on that action, caught by a receiver that re-enables the submit button. On success,
 * type 2 continues into AccountCharge with true, and any other type shows a toast, sets result
 * 3000 and finishes. On failure it shows the broadcast's errorMsg. The header's "稍后认证" button
 * opens MainActivity with return_main set to 3.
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
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

/**
 * 实名认证
 */
public class ShimingActivity extends BaseActivity implements View.OnClickListener {

    private WidgetHeader header;
    private EditText name, number;
    private TextView tijiao;
    private BLUser blUser;
    private int status;
    /**
     * This stays -1 when no "type" extra is given; only 2 changes what happens on success.
     */
    private int type = -1;

    /**
     * Prefixing the class name keeps the action distinct, so the receiver reacts only to replies
     * to this screen's request.
     */
    private final String action_id5ByPost = ShimingActivity.class.getName() + "id5ByPost";


    @Override
    public void initView() {
        setContentView(R.layout.activity_shimingrenzheng);

        TextView tv_rightBtn = (TextView) findViewById(R.id.header_right_btn);
        tv_rightBtn.setVisibility(View.VISIBLE);
        tv_rightBtn.setText("稍后认证");
        tv_rightBtn.setOnClickListener(this);

        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "实名认证", true);
        name = (EditText) findViewById(R.id.name);
        number = (EditText) findViewById(R.id.number);
        tijiao = (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
        }
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(action_id5ByPost)) {
                // The button is re-enabled and restyled on both success and failure, undoing the
                // lock applied at submit.
                tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);
                if (intent.getBooleanExtra("isSucceed", false)) {
                    if (type == 2) {
                        // On this path the activity is neither finished nor given a result, unlike
                        // every other type.
                        new AccountCharge(ShimingActivity.this).accountChargeMethod(true);
                    } else {
                        Toast.makeText(getApplicationContext(), "认证成功", Toast.LENGTH_SHORT).show();
                        ShimingActivity.this.setResult(3000);
                        finish();
                    }
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ShimingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_id5ByPost);
        // From Android 13 the receiver can be registered as not exported, so only broadcasts from
        // inside the app reach it; older versions lack the flag and use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // This must pair with registerReceiver above, since unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_btn:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("return_main", 3);
                // MainActivity is started without finishing this screen, so it stays in the back
                // stack.
                startActivity(intent);
                break;
            case R.id.tijiao:
                String iname = name.getText().toString();
                // The fields are checked in order, and the first empty one stops the submit with a
                // toast, leaving the button enabled.
                if (TextUtils.isEmpty(iname)) {
                    Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String isno = number.getText().toString();
                if (TextUtils.isEmpty(isno)) {
                    Toast.makeText(getApplicationContext(), "身份证不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is locked until the result broadcast arrives, which blocks repeat
                // submissions.
                tijiao.setEnabled(false);
                tijiao.setBackgroundResource(R.drawable.shape_fangchong);
                blUser.id5ByPost(this, action_id5ByPost, iname, isno);
                break;
        }
    }
}
