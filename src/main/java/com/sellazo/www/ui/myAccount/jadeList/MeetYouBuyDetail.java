/*
 * Shows the details of one purchase identified by the int extra "id". initView binds the views and
 * click listeners. Every onResume fetches a JadeListDetailEntity from UserProvider on a
 * thread-pool task, and requestSucceed fills the screen. requestSucceed also decides which action
 * views appear, based on is_buyback, is_buyback_log, repay_type, status and enable_debt, and
 * stores agreement_url and jade_invest_id in fields. onClick reads those stored fields, so the
 * contract, transfer and transfer-record actions rely on a load having succeeded first, while the
 * exit-record and payment-record actions use the intent id.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.JadeListDetailEntity;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;

import www.thl.com.ui.dialog.ComonDialog;

/**
 * Acts as its own click listener for the header, exit-record, transfer and payment-record views;
 * onClick dispatches on the view id.
 */
public class MeetYouBuyDetail extends BaseActivity implements View.OnClickListener {

    private View header_back;
    private TextView header_title;
    private TextView header_right_btn;
    private UserProvider userProvider;
    /**
     * Set from the last successful load and read by onClick; it is null until then, so the
     * contract click does nothing before data arrives.
     */
    private String agreement_url;
    /**
     * Purchase id from the launching intent, 0 if the extra is absent; it is sent to the detail
     * request and passed on to the exit, exit-record and payment-record screens.
     */
    private int id;

    /**
     * True only until the first onResume has scheduled its load, so only the first fetch passes
     * the loading message to BasicAsyncTask.
     */
    private boolean isLoad = true;
    private TextView title_tv;
    private TextView apr_tv;
    private TextView period_tv;
    private TextView check_time_tv;
    private TextView price_tv;
    private TextView fuwufeilv;
    private TextView project_status_tv;
    private TextView cost_tv;
    private TextView share_tv;
    private TextView expect_date_tv;
    private TextView remain_share_tv;
    private TextView expect_profit_tv;
    private TextView pre_exit_tv;
    private TextView look_exit_tv;
    private TextView waiting_cost_tv;
    private LinearLayout llt_anyuefu;
    private TextView shenqingzhuanrang;
    private TextView zhuanrangjilu;
    private ComonDialog comonDialog;
    /**
     * Set from the last successful load and forwarded as the String extra "id" to the transfer and
     * transfer-record screens.
     */
    private String jade_invest_id;
    private TextView daishouzonge;

    @Override
    public void initView() {
        setContentView(R.layout.meetyou_buy_detail);
        header_right_btn = (TextView) getWindow().getDecorView().findViewById(R.id.header_right_btn);
        header_right_btn.setText("查看合同");
        // Starts hidden; its listener is still wired so onClick can handle it by id.
        header_right_btn.setVisibility(View.GONE);
        header_right_btn.setOnClickListener(this);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_title.setText("购买详情");
        header_back.setOnClickListener(this);
        userProvider = new UserProvider(this);

        id = getIntent().getIntExtra("id",0);
        title_tv = (TextView) getWindow().getDecorView().findViewById(R.id.title_tv);
        apr_tv = (TextView) getWindow().getDecorView().findViewById(R.id.apr_tv);
        period_tv = (TextView) getWindow().getDecorView().findViewById(R.id.period_tv);
        check_time_tv = (TextView) getWindow().getDecorView().findViewById(R.id.check_time_tv);
        price_tv = (TextView) getWindow().getDecorView().findViewById(R.id.price_tv);
        fuwufeilv = (TextView) getWindow().getDecorView().findViewById(R.id.fuwufeilv);
        project_status_tv = (TextView) getWindow().getDecorView().findViewById(R.id.project_status_tv);
        cost_tv = (TextView) getWindow().getDecorView().findViewById(R.id.cost_tv);
        share_tv = (TextView) getWindow().getDecorView().findViewById(R.id.share_tv);
        expect_date_tv = (TextView) getWindow().getDecorView().findViewById(R.id.expect_date_tv);
        waiting_cost_tv = (TextView) getWindow().getDecorView().findViewById(R.id.waiting_cost_tv);
        remain_share_tv = (TextView) getWindow().getDecorView().findViewById(R.id.remain_share_tv);
        expect_profit_tv = (TextView) getWindow().getDecorView().findViewById(R.id.expect_profit_tv);
        pre_exit_tv = (TextView) getWindow().getDecorView().findViewById(R.id.pre_exit_tv);
        look_exit_tv = (TextView) getWindow().getDecorView().findViewById(R.id.look_exit_tv);
        daishouzonge = (TextView) getWindow().getDecorView().findViewById(R.id.daishouzonge);
        // Hidden until a load decides its style and click action in requestSucceed.
        pre_exit_tv.setVisibility(View.GONE);

        look_exit_tv.setOnClickListener(this);

        llt_anyuefu = (LinearLayout) findViewById(R.id.llt_anyuefu);
        shenqingzhuanrang = (TextView) findViewById(R.id.shenqingzhuanrang);
        shenqingzhuanrang.setOnClickListener(this);
        shenqingzhuanrang.setBackgroundResource(R.drawable.shape_exit);
        // This must come after setOnClickListener, because Android's setOnClickListener makes the
        // view clickable; the button stays disabled with the shape_exit look until a load reports
        // enable_debt "1".
        shenqingzhuanrang.setClickable(false);
        zhuanrangjilu = (TextView) findViewById(R.id.zhuanrangjilu);
        zhuanrangjilu.setOnClickListener(this);

        // Only the listener is attached here; onClick handles the view by its id.
        findViewById(R.id.huikuanjilu).setOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the data refreshes when the user returns from the exit or
        // transfer screens; handler() fetches off the main thread and requestSucceed updates the
        // views.
        new BasicAsyncTask<JadeListDetailEntity>(this, isLoad ? "正在加载数据" : "") {
            @Override
            public JadeListDetailEntity handler() {
                return userProvider.getJadeListDetail(id);
            }

            @Override
            public void requestSucceed(JadeListDetailEntity returndata) {
                // A response without result leaves every view as it was, including any values from
                // an earlier load.
                if (null == returndata.result) {
                    return;
                }
                // Appending "" turns each value, whatever its type, into text for setText.
                apr_tv.setText(returndata.result.apr+"");
                title_tv.setText(returndata.result.title+"");
                period_tv.setText(returndata.result.period+"");

                // show only the date part of the timestamp
                String check_time = returndata.result.valid_time+"";
                if(!TextUtils.isEmpty(check_time)){
                    String[] split = check_time.split(" ");
                    if(null!=split&&split.length>0){
                        // For example the text "A B" shows as "A"; text with no space is shown
                        // whole.
                        check_time_tv.setText(split[0]);
                    }
                }
                price_tv.setText(returndata.result.price+"/份");
                // Kept as a String because the visibility rules below compare it with "已完成" and
                // "销售中".
                String project_status = returndata.result.status + "";
                project_status_tv.setText(project_status);
                cost_tv.setText(returndata.result.capital+"");
                share_tv.setText(returndata.result.num+"");
                fuwufeilv.setText(returndata.result.fee_rate+"");
                expect_date_tv.setText(returndata.result.expiredate+"");
                waiting_cost_tv.setText(returndata.result.pending_capital+"");
                remain_share_tv.setText(returndata.result.pending_num+"");
                expect_profit_tv.setText(returndata.result.interest+"");

                // When is_buyback is 0, the button gets shape_exit with white text and a click
                // only shows buyback_msg in a dialog. Any other value gives the selector style
                // with #c19a3b text, and a click opens ApplyExitActivity with the int id.
                if(returndata.result.is_buyback==0){
                    pre_exit_tv.setVisibility(View.VISIBLE);
                    pre_exit_tv.setBackgroundResource(R.drawable.shape_exit);
                    pre_exit_tv.setTextColor(Color.parseColor("#ffffff"));

                    final String buyback_msg = returndata.result.buyback_msg;
                    // With an empty message, no listener is set in this pass.
                    if(!TextUtils.isEmpty(buyback_msg)){
                        pre_exit_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comonDialog = new ComonDialog(MeetYouBuyDetail.this);
                                comonDialog.builder()
                                        .setTitle("温馨提示")
                                        .setMsg(buyback_msg+"")
                                        .setNegativeButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                            }
                        });
                    }
                }else {
                    pre_exit_tv.setVisibility(View.VISIBLE);
                    pre_exit_tv.setBackgroundResource(R.drawable.shape_state_selector);
                    pre_exit_tv.setTextColor(Color.parseColor("#c19a3b"));

                    pre_exit_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MeetYouBuyDetail.this , ApplyExitActivity.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                    });
                }

                String repay_type = returndata.result.repay_type;
                // Applied after the branch above, so it overrides it. For example, repay_type
                // "按月付利润" with is_buyback 1 first shows the button in the else branch, then hides
                // it here.
                if(repay_type.equals("按月付利润")||project_status.equals("已完成")||project_status.equals("销售中")){
                    pre_exit_tv.setVisibility(View.GONE);
                }

                // The exit-record link is shown only when is_buyback_log is non-zero.
                if(returndata.result.is_buyback_log==0){
                    look_exit_tv.setVisibility(View.GONE);
                }else {
                    look_exit_tv.setVisibility(View.VISIBLE);
                }

                // The llt_anyuefu group appears only for repay_type "按月付利润"; inside it,
                // enable_debt "1" enables the transfer button and any other value disables it
                // again.
                if(repay_type.equals("按月付利润")){
                    llt_anyuefu.setVisibility(View.VISIBLE);
                    if(returndata.result.enable_debt.equals("1")){
                        shenqingzhuanrang.setClickable(true);
                        shenqingzhuanrang.setBackgroundResource(R.drawable.shape_state_selector2);
                    }else {
                        shenqingzhuanrang.setClickable(false);
                        shenqingzhuanrang.setBackgroundResource(R.drawable.shape_exit);
                    }

                    if(project_status.equals("已完成")){
                        shenqingzhuanrang.setVisibility(View.GONE);
                    }else {
                        shenqingzhuanrang.setVisibility(View.VISIBLE);
                    }

                    // Checked after the previous block, so for "销售中" the transfer button is hidden
                    // even though the check above made it visible, and the record link is hidden
                    // too; for "已完成" only the transfer button is hidden.
                    if(project_status.equals("销售中")){
                        shenqingzhuanrang.setVisibility(View.GONE);
                        zhuanrangjilu.setVisibility(View.GONE);
                    }else {
                        zhuanrangjilu.setVisibility(View.VISIBLE);
                    }
                }else {
                    llt_anyuefu.setVisibility(View.GONE);
                }

                // These are stored for onClick, which reads the fields rather than the response.
                daishouzonge.setText(returndata.result.pending_amount);
                jade_invest_id = returndata.result.jade_invest_id;
                agreement_url = returndata.result.agreement_url;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Cleared right after scheduling, before the load completes, so any later resume also
        // omits the message.
        isLoad = false;
    }

    /**
     * Both receiver overrides are left empty; this screen registers nothing.
     */
    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right_btn:
                // agreement_url is null before a successful load, and TextUtils.isEmpty treats
                // null as empty, so the click then does nothing.
                if(!TextUtils.isEmpty(agreement_url)){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", agreement_url);
                    intent.putExtra("title", "合同");
                    startActivity(intent);
                }
                break;
            case R.id.look_exit_tv:
                // Uses the intent id as an int extra, so this works even before the load returns.
                Intent intent = new Intent(this ,ExitRecordActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.shenqingzhuanrang:
                if(!TextUtils.isEmpty(""+jade_invest_id)){
                    // jade_invest_id goes out as a String extra named "id".
                    Intent intent1 = new Intent(this , ApplyTransferActivity.class);
                    intent1.putExtra("id",""+jade_invest_id);
                    startActivity(intent1);
                }
                break;
            case R.id.zhuanrangjilu:
                if(!TextUtils.isEmpty(""+jade_invest_id)){
                    Intent intent2 = new Intent(this , TransferRecordActivity3.class);
                    intent2.putExtra("id",""+jade_invest_id);
                    startActivity(intent2);
                }
                break;
            case R.id.huikuanjilu:
                Intent intent3 = new Intent(this , PaymentRecordActivity.class);
                // Sent as a String because PaymentRecordActivity reads it with getStringExtra;
                // Android's Bundle returns null for a String lookup on an int extra.
                intent3.putExtra("id",""+ id);
                startActivity(intent3);
                break;

        }
    }
}
