/*
 * First step of resetting the trade password: the user enters a name and an ID number, and these
 * are sent through the shared BLUser instance. The reply is handled by a receiver that listens for
 * this screen's own action string. The submit button is disabled while a request is pending, and
 * the receiver re-enables it on any reply. A reply with code 200 opens ChangeTKTwoActivity and
 * closes this screen; any other outcome only shows a message and leaves the form open for another
 * try.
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
 * 重置交易密码 步骤一
 */
public class ChangeTKOneActivity extends BaseActivity implements View.OnClickListener {

    private EditText name;

    private EditText number;

    private TextView tijiao;

    private BLUser blUser;
    private final String action_one = ChangeTKOneActivity.class.getName() + "change_tk_one";

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_tkone);
        new WidgetHeader().init(this, getWindow().getDecorView(), "重置交易密码", true);

        name = (EditText) this.findViewById(R.id.name);
        number = (EditText) this.findViewById(R.id.number);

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

        inf.addAction(action_one);

        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps cannot reach it.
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
            if (action.equals(action_one))
            {
                 // The button is re-enabled before the reply is inspected, so it becomes usable
                 // again whatever the reply holds, including a null result.
                 tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    HttpBaseResponse data= (HttpBaseResponse) intent.getSerializableExtra("result");
                   if (data!=null){
                       ToastUtils.showShort(""+data.msg);
                       if (data.code==200){
                           Intent intent_one = new Intent(ChangeTKOneActivity.this, ChangeTKTwoActivity.class);
                           startActivity(intent_one);
                           finish();
                       }

                   }

                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(ChangeTKOneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.tijiao) {
            // Only emptiness is checked for both fields; the ID number's format is not validated
            // on this screen.
            String n = name.getText().toString();
            if (TextUtils.isEmpty(n)) {
                Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String s = number.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(getApplicationContext(), "身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // Blocking the button until the receiver answers stops repeated taps from sending a
            // second request.
            tijiao.setEnabled(false);
            tijiao.setBackgroundResource(R.drawable.shape_fangchong);
            blUser.ResetTradepwdStepOne(this,action_one,n,s);
        }
    }
}
