/*
 * Shows the screen that follows a successful registration and routes its three taps. The back
 * header closes it, the home link opens MainActivity with return_main set to 1, and the
 * verification link opens UserCShimingActivity and closes this screen.
 */
package com.sellazo.www.ui.homePage.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.ui.myAccount.UserCShimingActivity;

public class RegisterSucceedActivity extends BaseActivity implements View.OnClickListener{
    private TextView header_title;
    @Override
    public void initController() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_experience_succeed);
        header_title= (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("注册");
        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        getWindow().getDecorView().findViewById(R.id.tvHome).setOnClickListener(this);
        getWindow().getDecorView().findViewById(R.id.tvShiming).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvHome:
                // The home path leaves this screen on the back stack, unlike the verification
                // path, which finishes it.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("return_main",1);
                startActivity(intent);
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.tvShiming:
                startActivity(new Intent(this, UserCShimingActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }
}
