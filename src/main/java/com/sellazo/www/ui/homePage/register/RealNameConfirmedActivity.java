/*
 * Collects a name and an ID number, sends them through UserProvider.id5ByPost inside a
 * BasicAsyncTask run on AsyncTask.THREAD_POOL_EXECUTOR, and opens ConfirmedSucceedActivity when
 * the response is not null. A header button lets the user skip to RegisterSucceedActivity instead.
 * No broadcasts are used, so both receiver hooks are empty.
 */
package com.sellazo.www.ui.homePage.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

public class RealNameConfirmedActivity extends BaseActivity implements View.OnClickListener {

    private WidgetHeader header;
    private EditText name, number;
    private TextView tijiao_tv, no_code, remind_tv;//no_code 暂未使用
    private BLUser blUser;
    private UserProvider userProvider;

    @Override
    public void initView() {
        setContentView(R.layout.activity_real_confirmed);
        header = new WidgetHeader();
        header.init(this, getWindow().getDecorView(), "\u5b9e\u540d\u8ba4\u8bc1", true);
        // The right header button is the skip option. Its clicks reach onClick through the
        // header_right_btn id.
        TextView textView = header.showRightBtn();
        textView.setText("\u7a0d\u540e\u8ba4\u8bc1");
        textView.setTextColor(Color.parseColor("#ffffffff"));
        textView.setOnClickListener(this);
        name = (EditText) findViewById(R.id.name);
        number = (EditText) findViewById(R.id.number);
        tijiao_tv = (TextView) findViewById(R.id.tijiao);
        remind_tv = (TextView) findViewById(R.id.remind_tv);
        tijiao_tv.setOnClickListener(this);
        SpannableStringBuilder spanBuider = new SpannableStringBuilder("\u7ee7\u7eed\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\uff0c\u7acb\u5373\u83b7\u5f978888\u5143\u4f53\u9a8c\u91d1\uff01");
        // The span colours characters 13 through 20, because the end index 21 is exclusive. These
        // are fixed offsets into the literal above, so editing that text means moving them too.
        spanBuider.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 13, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remind_tv.setText(spanBuider);

        userProvider = new UserProvider(this);
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right_btn:
                // Skipping verification goes straight to the registration success page. finish
                // keeps back navigation from returning here.
                startActivity(new Intent(this, RegisterSucceedActivity.class));
                finish();
                break;
            case R.id.tijiao:
                // Both inputs are final so the anonymous task can capture them. Only emptiness is
                // checked, one toast per missing field.
                final String tempName = name.getText().toString();
                if (TextUtils.isEmpty(tempName)) {
                    Toast.makeText(getApplicationContext(), "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String tempNumber = number.getText().toString();
                if (TextUtils.isEmpty(tempNumber)) {
                    Toast.makeText(getApplicationContext(), "\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    return;
                }
                new BasicAsyncTask<HttpBaseResponse>(this,"\u6b63\u5728\u5b9e\u540d\u8ba4\u8bc1"){

                    @Override
                    public HttpBaseResponse handler() {
                        // handler supplies the response that requestSucceed receives below.
                        return userProvider.id5ByPost(tempName, tempNumber);
                    }

                    @Override
                    public void requestSucceed(HttpBaseResponse response) {
                        // Only a non-null response moves on. With null, this code shows nothing
                        // and the form stays open for another try.
                        if(response!=null) {
                            Intent intent = new Intent(RealNameConfirmedActivity.this, ConfirmedSucceedActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;
        }
    }
}
