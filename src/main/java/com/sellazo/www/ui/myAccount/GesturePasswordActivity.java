/*
 * Sets a gesture password in two passes: the first completed pattern is remembered in
 * firstPassword and previewed on a 3x3 grid of small images, and a second pattern must match it.
 * Both passes report through the LocusPassWordView completion and error callbacks. Whether
 * firstPassword is empty decides which pass a callback belongs to. A reset link, shown only after
 * a mismatch or error in the second pass, clears the preview and the remembered pattern. A
 * matching pattern is stored in BaseConfiguration under the key gesturePassword, and the screen
 * closes.
 */
package com.sellazo.www.ui.myAccount;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.widget.gesture_password.LocusPassWordView;

/**
 * Description:手势密码
 */
public class GesturePasswordActivity extends BaseActivity implements View.OnClickListener{

    private LocusPassWordView lpwv;
    /**
     * Null or empty means the first pattern has not yet been drawn; the reset click sets it back
     * to null.
     */
    private String firstPassword;
    private TextView chongxinshezhishoushi;
    private TextView tishi;
    /**
     * Nine preview dots named by row and column, which updateImg matches to pattern indices 0 to 8
     * in row-major order.
     */
    private ImageView one_one;
    private ImageView one_two;
    private ImageView one_three;;
    private ImageView two_one;
    private ImageView two_two;
    private ImageView two_three;
    private ImageView three_one;
    private ImageView three_two;
    private ImageView three_three;

    @Override
    public void initView() {
        setContentView(R.layout.shezhishoushimima);
        ((TextView) findViewById(R.id.header_title)).setText("设置手势密码");
        findViewById(R.id.header_back).setOnClickListener(this);
        tishi = (TextView) findViewById(R.id.tishi);
        one_one = (ImageView) findViewById(R.id.one_one);
        one_two = (ImageView) findViewById(R.id.one_two);
        one_three = (ImageView) findViewById(R.id.one_three);
        two_one = (ImageView) findViewById(R.id.two_one);
        two_two = (ImageView) findViewById(R.id.two_two);
        two_three = (ImageView) findViewById(R.id.two_three);
        three_one = (ImageView) findViewById(R.id.three_one);
        three_two = (ImageView) findViewById(R.id.three_two);
        three_three = (ImageView) findViewById(R.id.three_three);
        chongxinshezhishoushi = (TextView) findViewById(R.id.chongxinshezhishoushi);
        chongxinshezhishoushi.setOnClickListener(this);

        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                // First pass: the drawn pattern is previewed and kept, and the view is cleared so
                // the user can draw it again for confirmation.
                if(TextUtils.isEmpty(firstPassword)){
                    updateImg(password);
                    updateText(Color.parseColor("#333333"), "再次绘制解锁图案");
                    lpwv.clearPassword();
                    firstPassword = password;
                }else{
                    // Compares the full comma-separated strings, so the same dots drawn in a
                    // different order count as a mismatch.
                    if(firstPassword.equals(password)){
                        BaseConfiguration baseConfiguration = new BaseConfiguration(GesturePasswordActivity.this.getApplicationContext());
                        baseConfiguration.put("gesturePassword", password);
                        Toast.makeText(GesturePasswordActivity.this.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }else{
                        // On a mismatch firstPassword is kept, so the next pattern is again
                        // compared with the same first one unless the reset link is used.
                        updateText(Color.parseColor("#ffec1927"), "与上一次绘制不一致，请重新绘制");
                        chongxinshezhishoushi.setVisibility(View.VISIBLE);
                        lpwv.clearPassword();
                    }
                }
            }

            @Override
            public void onError(String password) {
                // Called for a pattern the view rejects. The message depends on which pass is
                // active, and in the second pass the reset link is also shown.
                if(TextUtils.isEmpty(firstPassword)){
                    updateText(Color.parseColor("#ffec1927"), "最少连接4个点，请重新输入");
                }else{
                    updateText(Color.parseColor("#ffec1927"), "与上一次绘制不一致，请重新绘制");
                    chongxinshezhishoushi.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Lights the preview dot for each index in a comma-separated pattern; for "0,4,8" the entries
     * parse to 0, 4 and 8 and turn on one_one, two_two and three_three. It only switches dots on,
     * so passing null or an empty string is the way to set all nine back to normal.
     */
    private void updateImg(String password) {
        if(TextUtils.isEmpty(password)){
            one_one.setImageResource(R.drawable.gesture_previewdot_normal);
            one_two.setImageResource(R.drawable.gesture_previewdot_normal);
            one_three.setImageResource(R.drawable.gesture_previewdot_normal);
            two_one.setImageResource(R.drawable.gesture_previewdot_normal);
            two_two.setImageResource(R.drawable.gesture_previewdot_normal);
            two_three.setImageResource(R.drawable.gesture_previewdot_normal);
            three_one.setImageResource(R.drawable.gesture_previewdot_normal);
            three_two.setImageResource(R.drawable.gesture_previewdot_normal);
            three_three.setImageResource(R.drawable.gesture_previewdot_normal);
        }else{
            String[] split = password.split(",");
            for(int i=0;i<split.length;i++){
                // Indices outside 0 to 8 match no case and leave the preview unchanged.
                switch (Integer.valueOf(split[i])) {
                    case 0:
                        one_one.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 1:
                        one_two.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 2:
                        one_three.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 3:
                        two_one.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 4:
                        two_two.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 5:
                        two_three.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 6:
                        three_one.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 7:
                        three_two.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 8:
                        three_three.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                }
            }
        }
    }

    private void updateText(int color, String text) {
        tishi.setTextColor(color);
        tishi.setText(text);
    }

    /**
     * These hooks stay empty because the pattern is saved locally and no request or broadcast is
     * involved.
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
                // Back closes the screen without saving anything, even if a first pattern was
                // drawn.
                finish();
                break;
            case R.id.chongxinshezhishoushi:
                // Reset returns every piece of state to the first pass: the drawing, prompt text,
                // preview dots, link visibility and firstPassword.
                lpwv.clearPassword();
                updateText(Color.parseColor("#333333"), "绘制解锁图案");
                updateImg(null);
                chongxinshezhishoushi.setVisibility(View.GONE);
                firstPassword = null;
                break;
        }
    }
}
