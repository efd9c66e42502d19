/*
 * Checks a pattern drawn on LocusPassWordView against the stored "gesturePassword" value. The
 * number of attempts left is kept both in verifyNum and in the "verifyNum" setting; it defaults to
 * 5 and is saved after every miss, so leaving and reopening the screen does not reset it. A
 * correct pattern removes the setting and finishes the activity. At zero, a dialog offers a logout
 * followed by MainActivity with LoginActivity on top. The screen also toggles whether the drawn
 * path is shown and offers login with another account.
 */
package com.sellazo.www.ui.myAccount.verification;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellazo.www.IUpdateAccountInfo;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.gesture_password.LocusPassWordView;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.dialog.ComonDialog;
import www.thl.com.utils.SharedPreferencesUtils;

public class VerifyGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView usericon;
    private TextView username;
    private LocusPassWordView mLocusPassWordView;
    private View show_path;
    private TextView yongqitazhanghudenglu;
    /**
     * Number of attempts left, copied from the "verifyNum" setting in initController and written
     * back by verifyError.
     */
    private int verifyNum;

    @Override
    public void initView() {
        setContentView(R.layout.shoushi_login);
        TextView topTitle = (TextView) findViewById(R.id.header_title);
        topTitle.setText("请验证手势密码");
        findViewById(R.id.header_back).setVisibility(View.GONE);
        usericon = (ImageView) findViewById(R.id.usericon);
        username = (TextView) findViewById(R.id.username);
        mLocusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        show_path = findViewById(R.id.show_path);
        show_path.setOnClickListener(this);
        yongqitazhanghudenglu = (TextView) findViewById(R.id.yongqitazhanghudenglu);
        yongqitazhanghudenglu.setOnClickListener(this);

        // Applies the saved path-visibility preference before the first pattern is drawn.
        showLine();
    }

    /**
     * "show_path" defaults to true, so the line is drawn unless the user has turned it off; the
     * icon and the view setting always change together.
     */
    private void showLine() {
        if (SharedPreferencesUtils.getBoolean(this, "show_path", true)) {
            show_path.setBackgroundResource(R.drawable.push_icon_select);
            mLocusPassWordView.setShowLine(true);
        } else {
            show_path.setBackgroundResource(R.drawable.push_icon_default);
            mLocusPassWordView.setShowLine(false);
        }
    }

    @Override
    public void initController() {
        UIControlUtil.updateAccountInfo(this, new IUpdateAccountInfo() {
            @Override
            public void update(AccountInfoEntity accountInfo) {
                if (isDestroy) {
                    return;
                }
                try {
                    if (accountInfo != null && accountInfo.personal_data != null && accountInfo.personal_data.avatar != null) {
                        ImageLoaderUtils.loadImage(VerifyGesturePasswordActivity.this, usericon, accountInfo.personal_data.avatar);
                    }
                    if (accountInfo != null && accountInfo.personal_data != null && accountInfo.personal_data.username != null) {
                        username.setText(BLUser.getInstance().getAccountInfo().personal_data.username);
                    }
                } catch (Exception e) {
                    Log.e("devuser", "手势密码异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        // An empty setting means no miss is on record, so the counter starts at 5 and is saved.
        // Otherwise the stored text is parsed, and a non-numeric value throws
        // NumberFormatException here.
        String verifyNumStr = new BaseConfiguration(this).get("verifyNum");
        if (TextUtils.isEmpty(verifyNumStr)) {
            new BaseConfiguration(this).put("verifyNum", "5");
            verifyNum = 5;
        } else {
            verifyNum = Integer.valueOf(verifyNumStr);
        }

        mLocusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                String gesturePassword = new BaseConfiguration(getApplicationContext()).get("gesturePassword");
                // The verifyNum > 0 test means that once attempts reach 0 even the correct pattern
                // counts as a miss; verifyNum stays at 0 and the dialog opens again.
                if (verifyNum > 0 && mPassword.equals(gesturePassword)) {
                    // Removing the counter makes the next visit start again at 5.
                    new BaseConfiguration(VerifyGesturePasswordActivity.this).remove("verifyNum");
                    finish();
                } else {
                    verifyError();
                    // The pattern is cleared only after a compared miss; the onError path counts a
                    // miss without clearing it.
                    mLocusPassWordView.clearPassword();
                }
            }

            // A pattern error reported by the view costs one attempt, the same as a wrong pattern.
            @Override
            public void onError(String error) {
                //失败处理

                verifyError();
            }
        });
    }

    private void updateText(int color, String text) {
        username.setTextColor(color);
        username.setText(text);
    }

    private void verifyError() {
        // Math.max keeps the counter from going below 0: 1 becomes 0 and opens the dialog, and 0
        // stays 0.
        verifyNum = Math.max(verifyNum - 1, 0);
        // Saved at once, so leaving and reopening keeps the reduced count instead of giving 5 new
        // tries.
        new BaseConfiguration(this).put("verifyNum", String.valueOf(verifyNum));
        if (verifyNum > 0) {

            updateText(Color.parseColor("#ffff0101"), "密码错了，还可输入" + verifyNum + "次");

        } else {
            // "取消" only closes the dialog; the activity stays, and every later attempt lands here
            // again.
            new ComonDialog(this).builder().setTitle("温馨提示").setMsg("您已连续5次输错手势，手势解锁已关闭，请重新登录。")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BLUser.getInstance().logout();
                            new BaseConfiguration(getApplicationContext()).remove("Save_GesturePassword");
                            Intent intent = new Intent(VerifyGesturePasswordActivity.this, MainActivity.class);
                            intent.putExtra("return_main", 1);
                            startActivity(intent);
                            startActivity(new Intent(VerifyGesturePasswordActivity.this, LoginActivity.class).putExtra("No_Finish", true));
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_path:
                // Flips the stored flag, using the same default of true as showLine, then redraws
                // from the preference.
                SharedPreferencesUtils.saveBoolean(this, "show_path",
                        !SharedPreferencesUtils.getBoolean(this, "show_path", true));
                showLine();
                break;
            case R.id.yongqitazhanghudenglu:
                // Same logout and re-login sequence as the dialog's confirm button, without
                // waiting for attempts to run out.
                BLUser.getInstance().logout();
                new BaseConfiguration(VerifyGesturePasswordActivity.this).remove("Save_GesturePassword");
                Intent intents = new Intent(this, MainActivity.class);
                intents.putExtra("return_main", 1);
                startActivity(intents);

                startActivity(new Intent(this, LoginActivity.class).putExtra("No_Finish", true));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // As on the fingerprint screen, back moves the task to the background instead of skipping
        // verification.
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SellaZoApplication myapp = (SellaZoApplication) getApplication();
        myapp.appIsBackground = false;

        // Reloads the avatar from cached account info on each resume, before the initController
        // callback has run.
        AccountInfoEntity accountInfo = BLUser.getInstance().getAccountInfo();
        if (accountInfo != null && accountInfo.personal_data != null && accountInfo.personal_data.avatar != null) {
            ImageLoaderUtils.loadImage(this, usericon, accountInfo.personal_data.avatar);
        }
    }

    /**
     * These overrides have empty bodies, so this screen registers and unregisters no receivers.
     */
    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }
}
