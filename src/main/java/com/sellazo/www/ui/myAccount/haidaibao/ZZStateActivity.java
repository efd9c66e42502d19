/*
 * Shows the result of a transfer, using the "title" and "amount" extras read in rootViewRun to
 * fill the header, the amount and a title-plus-success label. Its buttons close the screen, open
 * MainActivity with a "return_main" extra of 0, or open DDBRecordActivity.
 */
package com.sellazo.www.ui.myAccount.haidaibao;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;

public class ZZStateActivity extends MyActivity implements View.OnClickListener {

    /**
     * Bound in initView and filled in rootViewRun, so initView must run first or these references
     * are null.
     */
    private TextView header_title;
    private TextView succeed_amount_tv;
    private TextView tv_name;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public String getRootViewName() {
        return "转入转出状态";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_zhuanru_zhuanchu_state;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.tv_chakanhaidaibaojilu).setOnClickListener(this);
        findViewById(R.id.back_to_home).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        header_title = (TextView) findViewById(R.id.header_title);
        succeed_amount_tv = (TextView) findViewById(R.id.succeed_amount_tv);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void rootViewRun() {
        // If an extra is missing, setText receives null; the string concatenation for tv_name
        // still runs and shows the literal "null" followed by the suffix.
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String amount = intent.getStringExtra("amount");
            succeed_amount_tv.setText(amount);
            header_title.setText(title);
            tv_name.setText(title + "成功");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.back_to_home: //回到首页
                Intent intent = new Intent(this, MainActivity.class);
                // Only the extra is set here. This screen is not finished, so it stays on the back
                // stack under MainActivity.
                intent.putExtra("return_main", 0);
                startActivity(intent);
                break;
            case R.id.tv_chakanhaidaibaojilu:   //查看海带宝记录
                // Opens the record list without closing this screen, so going back from the list
                // returns here.
                Intent intent1 = new Intent(this, DDBRecordActivity.class);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }
}
