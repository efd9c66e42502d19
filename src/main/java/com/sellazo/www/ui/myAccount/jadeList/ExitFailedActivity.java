/*
 * Screen that shows a failure message from the "msg" intent extra and closes on either the header
 * back or the confirm button.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;

public class ExitFailedActivity extends BaseActivity implements View.OnClickListener {

    private View header_back;
    private TextView tv_msg;
    private Button sure_btn;

    @Override
    public void initView() {
        setContentView(R.layout.activity_exit_failed);
        // These two views are looked up through the window's decor view, while tv_msg uses the
        // plain activity lookup.
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        sure_btn = (Button) getWindow().getDecorView().findViewById(R.id.sure_btn);
        header_back.setOnClickListener(this);
        sure_btn.setOnClickListener(this);

        tv_msg= (TextView) findViewById(R.id.tv_msg);

        Intent intent = getIntent();
        if (intent != null){
            // Concatenation turns a missing extra into the text "null", which is then displayed.
            String msg=""+intent.getStringExtra("msg");
            tv_msg.setText(""+msg);
        }
    }

    /**
     * Empty overrides of BaseActivity hooks; this screen sets up nothing in them.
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


    /**
     * Both buttons only close the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.sure_btn:
                finish();
                break;
        }
    }

}
