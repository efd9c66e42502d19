/*
 * Confirmation screen for email binding whose OK button closes the activity.
 */
package com.sellazo.www.ui.myAccount;

import android.view.View;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.widget.WidgetHeader;

public class ActivitySentEmail extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                finish();
                break;
        }
    }

    private View btnOK;

    /**
     * The layout is set first so the header and btnOK lookups find their views; the OK click then
     * finishes the activity through onClick.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_sent_email);
        new WidgetHeader().init(ActivitySentEmail.this, getWindow()
                .getDecorView(), "邮箱绑定", true);
        btnOK = findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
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
