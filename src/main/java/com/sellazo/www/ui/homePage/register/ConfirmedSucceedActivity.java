/*
 * Landing screen shown after a successful verification, titled "认证成功", with three exits: back
 * closes it, tvHome opens MainActivity with return_main set to 1, and tvShiming runs
 * AccountCharge.accountChargeMethod(false).
 */
package com.sellazo.www.ui.homePage.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.AccountCharge;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;

public class ConfirmedSucceedActivity extends BaseActivity implements View.OnClickListener {
    private TextView header_title;

    @Override
    public void initView() {
        setContentView(R.layout.activity_confirmed_succeed);

        // The header views are looked up through the window's decor view rather than through a
        // WidgetHeader, so the title and back button are wired by hand.
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("认证成功");

        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        getWindow().getDecorView().findViewById(R.id.tvHome).setOnClickListener(this);
        getWindow().getDecorView().findViewById(R.id.tvShiming).setOnClickListener(this);
    }

    /**
     * No controller, broadcasts or timers are used here, so these lifecycle hooks stay empty.
     */
    @Override
    public void initController() {

    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.tvHome:
                // This screen is not finished here, so it stays on the back stack behind
                // MainActivity.
                Intent intent = new Intent(ConfirmedSucceedActivity.this, MainActivity.class);
                intent.putExtra("return_main", 1);
                startActivity(intent);
                break;
            case R.id.tvShiming:
                AccountCharge accountCharge = new AccountCharge(this);
                accountCharge.accountChargeMethod(false);
                break;
            default:
                break;
        }
    }
}
