/*
 * Runs the first step of unbinding a bank card. It checks that the name and ID fields are filled,
 * then sends them through BLUser together with a private broadcast action. A receiver registered
 * for that same action waits for the reply. The submit button stays disabled from the tap until
 * the receiver answers, so each reply allows one more submission. A reply with code 200 moves on
 * to TieUpTwoActivity and closes this screen; any other outcome keeps the user here and shows a
 * toast.
 */
package com.sellazo.www.ui.myAccount.tieup;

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

public class TieUpOneActivity extends BaseActivity implements View.OnClickListener {
    private BLUser blUser;
    private EditText name, number;
    private TextView tijiao;

    /**
     * Action string passed to UnbindBankcardOne and matched in the receiver; the class-name prefix
     * keeps it apart from the actions used by the other screens in this flow.
     */
    private final String action_one = TieUpOneActivity.class.getName() + "change_tk_one";

    @Override
    public void initView() {
        setContentView(R.layout.activity_tie_up_one);
        new WidgetHeader().init(this,getWindow().getDecorView(),"解绑银行卡",true);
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
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_one);
        // Android 13 (API 33) added the exported flag for dynamically registered receivers, and
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps; older versions have no flag,
        // so they use the two-argument overload.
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

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action_one)) {
                // The button is re-enabled before the outcome is read, so both success and failure
                // replies undo the lock set in onClick.
                tijiao.setEnabled(true);
                tijiao.setBackgroundResource(R.drawable.shape_state_selector2);

                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed) {
                    HttpBaseResponse result = (HttpBaseResponse)intent.getSerializableExtra("result");
                    if (result != null) ToastUtils.showShort(result.msg+"");
                    // Only code 200 advances; a successful request with any other code just shows
                    // the server message and leaves the form open for another try.
                    if (result !=null&&result.code==200) {
                        Intent inte = new Intent(TieUpOneActivity.this, TieUpTwoActivity.class);
                        startActivity(inte);
                        finish();
                    }
                } else {
                    String errorMsg = intent.getStringExtra("errorMsg");
                    Toast.makeText(TieUpOneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tijiao) {
            String na = name.getText().toString();
            if (TextUtils.isEmpty(na)) {
                Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String num = number.getText().toString();
            if (TextUtils.isEmpty(num)) {
                Toast.makeText(getApplicationContext(), "身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button stays locked until the receiver answers, which stops repeated taps from
            // sending duplicate unbind requests.
            tijiao.setEnabled(false);
            tijiao.setBackgroundResource(R.drawable.shape_fangchong);
            blUser.UnbindBankcardOne(this, action_one, na, num);
        }
    }

}
