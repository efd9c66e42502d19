/*
 * Shows the final screen of the unbind flow, which has three exits. The header arrow opens account
 * management, the return button opens MainActivity with a return_main extra of 3, and the recharge
 * button calls AccountCharge's charge method. The recharge exit is guarded by Tools, a
 * process-wide throttle that drops taps arriving within three seconds of the last accepted one.
 */
package com.sellazo.www.ui.myAccount.tieup;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.AccountCharge;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.ui.myAccount.AccountManagementActivity;

public class TieUpStateActivity extends BaseActivity implements View.OnClickListener{

    private TextView header_title;

    @Override
    public void initView() {
        setContentView(R.layout.activity_tie_up_state);

        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("解绑银行卡");
        getWindow().getDecorView().findViewById(R.id.retrun).setOnClickListener(this);
        getWindow().getDecorView().findViewById(R.id.chongzhi).setOnClickListener(this);

        // The header back arrow gets its own listener, which opens AccountManagementActivity
        // instead of just finishing this screen.
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TieUpStateActivity.this, AccountManagementActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retrun) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("return_main", 3);
            startActivity(intent);
        } else if (id == R.id.chongzhi) {
            if (Tools.isFastDoubleClick()) return;

            AccountCharge accountCharge = new AccountCharge(this);
            accountCharge.accountChargeMethod(true);
        } else if (id == R.id.header_back) {
            finish();
        }
    }

    public static class Tools {

        /**
         * Because this field is static, every caller in the process shares one throttle; it starts
         * at 0, so the first call is always accepted.
         */
        public static long lastClickTime;

        /**
         * 是否快速点击
         */
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // A rejected tap does not move lastClickTime, so the window is measured from the last
            // accepted tap: if a tap is accepted at 10000 ms, one at 12000 is dropped and one at
            // 13000 passes, since 3000 is not below 3000.
            if (timeD < 3000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
}
