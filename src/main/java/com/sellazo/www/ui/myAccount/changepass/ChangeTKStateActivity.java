/*
 * Final screen of the trade-password reset, opened from ChangeTKThreeActivity after step three
 * returns code 200; it only sets the header title and offers ways to navigate away.
 */
package com.sellazo.www.ui.myAccount.changepass;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.ui.myAccount.AccountManagementActivity;

/**
 * 重置交易密码 状态
 */
public class ChangeTKStateActivity extends BaseActivity implements View.OnClickListener {

    private TextView header_title;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_tkstate);
        header_title= getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("重置交易密码");
        getWindow().getDecorView().findViewById(R.id.retrun).setOnClickListener(this);


        // This listener, not the activity's onClick, handles the back arrow, so tapping it opens
        // AccountManagementActivity without finishing this screen.
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeTKStateActivity.this, AccountManagementActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        if (viewId==R.id.header_back){
            finish();
        }else if (viewId==R.id.retrun){
            // The return button opens MainActivity with the extra return_main set to 3; no finish
            // follows, so this screen stays on the back stack.
            Intent intentBack = new Intent(this, MainActivity.class);
            intentBack.putExtra("return_main", 3);
            startActivity(intentBack);
        }
    }

    @Override
    public void initController() {

    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }
}
