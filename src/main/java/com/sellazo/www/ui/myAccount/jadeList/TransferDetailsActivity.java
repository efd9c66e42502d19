/*
 * Shows the detail of one transfer listing. initView binds sixteen text views and reads the "id"
 * extra. onResume then fetches MyDebtJadeDetail for that id on the thread pool and fills the
 * views. It does this on every resume, so the page loads again each time the user comes back, for
 * example from TransferRecordActivity, which is opened with the same id.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.MyDebtJadeDetail;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

/**
 * 我的转让详情，keyed by the string "id" extra of a row of MyTransferActivity; its deals open in
 * TransferRecordActivity.
 */
public class TransferDetailsActivity extends BaseActivity implements View.OnClickListener {

    private UserProvider userProvider;
    /**
     * Holds the transfer id from the intent. It stays null if the extra is missing, and is then
     * passed as is both to the detail request and to TransferRecordActivity.
     */
    private String id;
    /**
     * True only until the first onResume has started its request. The first load shows the 正在加载数据
     * message; every later reload passes an empty message.
     */
    private boolean isLoad = true;

    private TextView title, amount, num, price, debt_price, discount_rate, jade_apr, jade_period, repay_time,
            turnover, turnover_num, available, available_num, fee_rate, fee, real_receive;

    @Override
    public void initView() {
        setContentView(R.layout.activity_transfer_details);
        new WidgetHeader().init(this, getWindow().getDecorView(), "我的转让详情", true);
        findViewById(R.id.zhuanrangjilu).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        amount = (TextView) findViewById(R.id.amount);
        num = (TextView) findViewById(R.id.num);
        price = (TextView) findViewById(R.id.price);
        debt_price = (TextView) findViewById(R.id.debt_price);
        discount_rate = (TextView) findViewById(R.id.discount_rate);
        jade_apr = (TextView) findViewById(R.id.jade_apr);
        jade_period = (TextView) findViewById(R.id.jade_period);
        repay_time = (TextView) findViewById(R.id.repay_time);
        turnover = (TextView) findViewById(R.id.turnover);
        turnover_num = (TextView) findViewById(R.id.turnover_num);
        available = (TextView) findViewById(R.id.available);
        available_num = (TextView) findViewById(R.id.available_num);
        fee_rate = (TextView) findViewById(R.id.fee_rate);
        fee = (TextView) findViewById(R.id.fee);
        real_receive = (TextView) findViewById(R.id.real_receive);

        userProvider = new UserProvider(this);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onResume() {
        super.onResume();
        // A new task is built on each resume. It runs on the thread pool executor rather than
        // AsyncTask's default serial one, so it doesn't queue behind other tasks.
        new BasicAsyncTask<MyDebtJadeDetail>(this, isLoad ? "正在加载数据" : "") {
            @Override
            public MyDebtJadeDetail handler() {
                return userProvider.MyDebtJadeDetail(id);
            }

            @Override
            public void requestSucceed(MyDebtJadeDetail returndata) {
                // Nothing is bound once isDestroy is set or when the reply has no result, so the
                // views keep whatever they showed before.
                if (isDestroy || returndata.result == null) {
                    return;
                }
                MyDebtJadeDetail.ResultBean result = returndata.result;
                title.setText(result.title);
                amount.setText(result.amount);
                // Counts get 份 appended, unit prices /份, and rates %. For example, a num of 10
                // shows as 10份 and a fee_rate of 0.5 as 0.5%. Amounts and dates are shown
                // unchanged.
                num.setText(result.num + "份");
                price.setText(result.price + "/份");
                debt_price.setText(result.debt_price + "/份");
                discount_rate.setText(result.discount_rate + "%");
                jade_apr.setText(result.jade_apr + "%");
                jade_period.setText(result.jade_period);
                repay_time.setText(result.repay_time);
                turnover.setText(result.turnover);
                turnover_num.setText(result.turnover_num + "份");
                available.setText(result.available);
                available_num.setText(result.available_num + "份");
                fee_rate.setText(result.fee_rate + "%");
                fee.setText(result.fee);
                real_receive.setText(result.real_receive);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Cleared only after the task has been built, so the constructor above still saw true on
        // the first resume.
        isLoad = false;
    }

    @Override
    public void onClick(View view) {
        // Only the record button is registered with this listener.
        switch (view.getId()) {
            case R.id.zhuanrangjilu:
                Intent intent = new Intent(this, TransferRecordActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }
}
