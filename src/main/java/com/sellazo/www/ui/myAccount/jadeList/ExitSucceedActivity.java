/*
 * Confirmation screen that shows the amount and the available amount passed as the string extras
 * "amount" and "amount_avail". The back arrow finishes it. The confirm button opens MainActivity
 * with "return_main" set to 3.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;

public class ExitSucceedActivity extends BaseActivity implements View.OnClickListener{

    private View header_back;
    private TextView amount_tv;
    private TextView available_amount_tv;
    private Button sure_btn;

    @Override
    public void initView() {
        setContentView(R.layout.activity_exit_succeed);

        header_back = this.getWindow().getDecorView().findViewById(R.id.header_back);

        amount_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.amount_tv);
        available_amount_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.available_amount_tv);
        sure_btn = (Button) this.getWindow().getDecorView().findViewById(R.id.sure_btn);

        header_back.setOnClickListener(this);
        sure_btn.setOnClickListener(this);

        if (getIntent() != null) {

            // Concatenating with "" turns each value into a String even when the extra is absent,
            // and in that case the text shown is "null".
            String amount= "" + getIntent().getStringExtra("amount");
            String amount_avail= "" + getIntent().getStringExtra("amount_avail");
            amount_tv.setText(amount);
            available_amount_tv.setText(amount_avail);
        }

    }

    @Override
    public void initController() {

    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.header_back:
                this.finish();
                break;
            case R.id.sure_btn:
                // Only the "return_main" extra is set. No flags are added and finish() is not
                // called on this path.
                Intent mainMeetyou = new Intent(ExitSucceedActivity.this, MainActivity.class);
                mainMeetyou.putExtra("return_main", 3);
                ExitSucceedActivity.this.startActivity(mainMeetyou);
                break;
            default:
                break;
        }
    }

    @Override
    public void unregisterReceiver() {

    }
}
