/*
 * Shows the customer contact screen with a back control and a contact row. Tapping the row opens a
 * RoundCornerDialog asking whether to call the fixed service number, and confirming hands that
 * number to the phone dialer.
 */
package com.sellazo.www.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.widget.RoundCornerDialog;

/**
 * 联系客服
 */
public class CustomerContactActivity extends MyActivity implements View.OnClickListener {
    private TextView headerTxt;
    private View backrll, llt_lay;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void initView() {
        llt_lay = findViewById(R.id.llt_kefu);
        backrll = findViewById(R.id.header_back);
        headerTxt = (TextView) findViewById(R.id.header_title);
        headerTxt.setText("联系客服");
        llt_lay.setOnClickListener(this);
        backrll.setOnClickListener(this);
    }

    @Override
    public String getRootViewName() {
        return "联系客服";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_customer_contact;
    }

    @Override
    public void onClick(View v) {
        // Only the back control and the contact row register this listener; back closes the
        // activity.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.llt_kefu:
                intDialog();
                break;
        }
    }
    private void intDialog() {
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(CustomerContactActivity.this);
        roundCornerDialog.setTitle("是否呼叫：" + "400-000-0000");
        roundCornerDialog.setConfirmText("确定");
        roundCornerDialog.setConfirmListener(new RoundCornerDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {

                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed; the dialog is dismissed after
                // the dialer starts.
                Uri uri = Uri.parse("tel:" + "400-000-0000");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(uri);

                startActivity(intent);
                roundCornerDialog.dismiss();
            }
        });
        roundCornerDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
