/*
 * Confirmation screen shown after a transfer is created. Back and the return button close it,
 * while the view button opens TransferRecordActivity3 with the claim id from the intent and closes
 * this screen.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;

/**
 * 申请转让成功
 */
public class ApplyTransferSucceedActivity extends BaseActivity implements View.OnClickListener {
     private String id="";

    @Override
    public void initView() {
        setContentView(R.layout.activity_fabuchenggong);

        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.chakanzhuanrang).setOnClickListener(this);
        findViewById(R.id.fanhui).setOnClickListener(this);

        ((TextView)findViewById(R.id.header_title)).setText("发布成功");

        Intent intent = getIntent();
        if (intent != null){
            // Null if the extra is missing; onClick then passes the text "null".
            id=intent.getStringExtra("id");
        }
    }


    // 查看转让 返回
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
            case R.id.fanhui:
                finish();
                break;

            case R.id.chakanzhuanrang:

                // finish after startActivity removes this screen, so going back from the record
                // list skips it.
                Intent intent1 = new Intent(this, TransferRecordActivity3.class);
                intent1.putExtra("id",""+ id);
                startActivity(intent1);

                finish();

                break;
        }
    }

}
