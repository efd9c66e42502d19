/*
 * Shows the terms of a debt transfer passed in by the launching intent and submits the transfer
 * request. initView copies the intent extras into both the display views and String fields, and
 * parses the price. onClick later sends those String fields, the parsed price and the ids rather
 * than reading the views again. A submit must pass three checks in order (password present,
 * agreement ticked, not a repeat tap) before an asynchronous task sends the request and, on
 * success, closes the screen with a result code.
 */
package com.sellazo.www.ui.myAccount;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.InvestmentDetailEntity;
import com.sellazo.www.entity.response.MessageResponse;
import com.sellazo.www.network.UserProvider;

public class TransferApplicationActivity extends BaseActivity implements View.OnClickListener {
    private TextView header_title;
    private TextView content14;
    private TextView transfer_price;
    private String transfer_price_s;
    private TextView transfer_amount;
    private String transfer_amount_s;
    private TextView transfer_fee;
    private String transfer_fee_s;
    private TextView expect_deal_mount;
    private String expect_deal_mount_s;
    private Button invest_btn;
    private View header_back;
    private UserProvider userProvider;
    private InvestmentDetailEntity data;
    /**
     * Defaults to 0 when the launching intent carries no investId extra.
     */
    private int investId;
    private String borrow_id;
    private CheckBox tongyi;
    private TextView benxibaozhangjihua;
    private TextView jiekuanhetong;


    @Override
    public void initView() {
        setContentView(R.layout.activity_transfer_application);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        transfer_price = (TextView) getWindow().getDecorView().findViewById(R.id.transfer_price);
        transfer_amount = (TextView) getWindow().getDecorView().findViewById(R.id.transfer_amount);
        transfer_fee = (TextView) getWindow().getDecorView().findViewById(R.id.transfer_fee);
        expect_deal_mount = (TextView) getWindow().getDecorView().findViewById(R.id.expect_deal_mount);
        content14 = (TextView) getWindow().getDecorView().findViewById(R.id.content14);
        jiekuanhetong = (TextView) getWindow().getDecorView().findViewById(R.id.jiekuanhetong);
        // Lets links inside the contract text respond to taps.
        jiekuanhetong.setMovementMethod(LinkMovementMethod.getInstance());
        invest_btn = (Button) getWindow().getDecorView().findViewById(R.id.invest_btn);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        transfer_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        tongyi = (CheckBox) findViewById(R.id.tongyi);
        header_title.setText("申请转让");
        header_back.setOnClickListener(this);
        invest_btn.setOnClickListener(this);
        userProvider = new UserProvider(this);
        // 2、接受intent参数
        Intent intent = getIntent();
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // a null reference.
        transfer_price_s = "" + intent.getStringExtra("transfer_price");
        transfer_amount_s = "" + intent.getStringExtra("transfer_amount");
        transfer_fee_s = "" + intent.getStringExtra("transfer_fee");
        expect_deal_mount_s = "" + intent.getStringExtra("expect_deal_mount");
        // 3、页面显示
        transfer_price.setText(transfer_price_s);
        // The 份 suffix is added only for display; the request sends the raw transfer_amount_s.
        transfer_amount.setText(transfer_amount_s + "份");
        transfer_fee.setText(transfer_fee_s);
        expect_deal_mount.setText(expect_deal_mount_s);
        // 4、其它参数
        investId = intent.getIntExtra("investId", 0);
        borrow_id = intent.getStringExtra("borrow_id");
        // 去掉首个字符（货币符号）后解析转让价格
        tranfer_price_d = Double.valueOf(transfer_price_s.substring(1));

    }


    /**
     * Set in initView from the price text minus its first character, e.g. "¥120.50" becomes 120.5.
     * Double.valueOf throws NumberFormatException if the rest is not a number. The value is sent
     * as String.valueOf, so 120.5 goes out as "120.5".
     */
    private double tranfer_price_d;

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
                finish();
                break;
            case R.id.invest_btn:

                // content14 holds the trade password typed by the user; it is captured as final so
                // the background handler can read it.
                final String tempPassword = content14.getText().toString();
                if (TextUtils.isEmpty(tempPassword)) {
                    Toast.makeText(getApplicationContext(), "交易密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!tongyi.isChecked()) {
                    Toast.makeText(getApplicationContext(), "未同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The throttle runs last, so taps rejected by the two checks above do not start
                // its three-second window.
                if (Tools.isFastDoubleClick()) {
                    Toast.makeText(this, "网速稍慢,正在加载页面,请勿重复点击", Toast.LENGTH_SHORT).show();
                    return;
                }
                //转让申请
                new BasicAsyncTask<MessageResponse>(this) {
                    @Override
                    public MessageResponse handler() {
                        // borrow_id + "" sends the text "null" if that extra was absent; the
                        // amount is the raw extra string, not the displayed text.
                        return userProvider.Transferdebtconfirm(borrow_id + "", investId + "", String.valueOf(tranfer_price_d), transfer_amount_s, tempPassword);
                    }

                    @Override
                    public void requestSucceed(MessageResponse result) {
                        Toast.makeText(getApplicationContext(), "转让成功", Toast.LENGTH_SHORT).show();
                        setResult(1009);
                        setResult(2000);
                        finish();

                        // finish() only schedules closing, so these view updates still run on the
                        // current instance.
                        transfer_price.setText("");
                        transfer_amount.setText("");
                        transfer_fee.setText("");
                        expect_deal_mount.setText("");
                        content14.setText("");
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;
        }
    }

    /**
     * The static timestamp is shared by every instance of this screen within the process.
     */
    public static class Tools {
        public static long lastClickTime;

        /**
         * Returns true when less than 3000 ms have passed since the last accepted tap. Only
         * accepted taps move lastClickTime, so a run of rapid taps does not extend the window.
         * Example: a tap accepted at t=0 makes one at t=2500 rejected, while one at t=3000 is
         * accepted and becomes the new base.
         */
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            if (timeD < 3000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

}
