/*
 * Confirmation screen shown after a purchase. It displays the order_amount extra and offers a
 * route to the records screen or to the main screen, finishing itself on either so Back does not
 * return here.
 */
package com.sellazo.www.ui.zhuanrang;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.ui.myAccount.jadeList.TransferOrBuyActivity;

public class GouMaiSucceed extends BaseActivity implements View.OnClickListener {


    @Override
    public void initView() {

        setContentView(R.layout.transfer_succeed);


        findViewById(R.id.header_back).setOnClickListener(this);

        TextView real_pay_tv = (TextView) findViewById(R.id.real_pay_tv);

        Intent intent = getIntent();
        if (intent != null) {
            real_pay_tv.setText(intent.getStringExtra("order_amount"));
        }

        findViewById(R.id.chankanjilu).setOnClickListener(this);
        findViewById(R.id.jixugoumai).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.chankanjilu:

                // Opens the records screen and then finishes, so this confirmation is not left
                // under it.
                startActivity(new Intent(GouMaiSucceed.this, TransferOrBuyActivity.class));
                finish();

                break;
            case R.id.jixugoumai:


                startActivity(new Intent(GouMaiSucceed.this, MainActivity.class));
                finish();

                break;
        }

    }
}
