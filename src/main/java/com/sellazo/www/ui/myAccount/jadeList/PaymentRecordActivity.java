/*
 * Shows the repayment schedule of one purchase along with its interest totals. The purchase id
 * arrives as the String extra "id", which MeetYouBuyDetail sends as ""+id, and goes into every
 * page request through BLUser.myreceiveJade(id, action, page). A RefreshRecyclerViewBase binds
 * each MyreceiveJade.ListBean row and colours it by status. It also fills the two header totals
 * from the response's stats in showAllData and toggles the empty view from the item count.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.response.MyreceiveJade;
import com.sellazo.www.network.BLUser;

import www.thl.com.commonbase.adapter.RecycleHolder;

public class PaymentRecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llt_nothing;
    /**
     * This is null if the intent has no String extra "id"; it is passed as-is to each page
     * request.
     */
    private String id;
    private TextView yishoulirun;
    private TextView daishoulirun;

    @Override
    public void initView() {
        setContentView(R.layout.activity_payment_record);
        // These header totals are filled by showAllData, not by the rows.
        yishoulirun = (TextView) findViewById(R.id.yishoulirun);
        daishoulirun = (TextView) findViewById(R.id.daishoulirun);
        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
        Intent intent = getIntent();
        if(null!=intent){
            // Read as a String to match the sender, which converts its int id before putting it in
            // the intent.
            id = intent.getStringExtra("id");
        }

    }

    @Override
    public void initController() {

        new RefreshRecyclerViewBase<MyreceiveJade.ListBean>(this,getWindow().getDecorView()) {
            @Override
            protected int getItemLayout() {
                return R.layout.item_huikuanjilu;
            }

            @Override
            protected void convertData(RecycleHolder holder, MyreceiveJade.ListBean itemData, int position) {
                holder.setText(R.id.qishu,itemData.period);
                holder.setText(R.id.shijian,itemData.plan_time);
                holder.setText(R.id.huikuanjine,itemData.amount);
                holder.setText(R.id.lirun,itemData.interest);
                holder.setText(R.id.state,itemData.status);

                // The views are fetched again so their colours can be set per status.
                TextView qishu = (TextView)holder.findView(R.id.qishu);
                TextView shijian = (TextView)holder.findView(R.id.shijian);
                TextView huikuanjine = (TextView)holder.findView(R.id.huikuanjine);
                TextView lirun = (TextView)holder.findView(R.id.lirun);
                TextView state = (TextView)holder.findView(R.id.state);
                // Both branches set all five colours and the state background, because
                // RecyclerView reuses row views and a recycled row would otherwise keep the
                // previous row's look. Rows with "已完成" are greyed with #999999 and
                // shape_yiwancheng; any other status gets #333333 text and a #c19a3b state label
                // on shape_daixiaozhong.
                if(itemData.status.equals("已完成")){
                    qishu.setTextColor(Color.parseColor("#999999"));
                    shijian.setTextColor(Color.parseColor("#999999"));
                    huikuanjine.setTextColor(Color.parseColor("#999999"));
                    lirun.setTextColor(Color.parseColor("#999999"));
                    state.setTextColor(Color.parseColor("#999999"));
                    state.setBackgroundResource(R.drawable.shape_yiwancheng);
                }else {
                    qishu.setTextColor(Color.parseColor("#333333"));
                    shijian.setTextColor(Color.parseColor("#333333"));
                    huikuanjine.setTextColor(Color.parseColor("#333333"));
                    lirun.setTextColor(Color.parseColor("#333333"));
                    state.setTextColor(Color.parseColor("#c19a3b"));
                    state.setBackgroundResource(R.drawable.shape_daixiaozhong);
                }

            }

            @Override
            protected void itemOnClick(View v, MyreceiveJade.ListBean itemData) {

            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(PaymentRecordActivity.this);
            }

            @Override
            protected void showAllData(ListResponse data) {
                    // The instanceof check guards the cast, since the base passes a general
                    // ListResponse; other response types leave the totals unchanged.
                    if(data instanceof MyreceiveJade){
                        MyreceiveJade pd = (MyreceiveJade) data;
                        MyreceiveJade.Stats stats = pd.result.stats;
                        // repaid_interest goes to yishoulirun and pending_interest to
                        // daishoulirun, both shown as given.
                        yishoulirun.setText(stats.repaid_interest);
                        daishoulirun.setText(stats.pending_interest);
                    }
            }

            @Override
            protected void showCount(int count) {
                // Zero items shows llt_nothing and any positive count hides it.
                if(count>0){
                    llt_nothing.setVisibility(View.GONE);
                }else {
                    llt_nothing.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void adapterViewRun(String action, int page) {
                // The same id is sent with every action and page, so refreshes and later pages
                // stay on this purchase.
                BLUser.getInstance().myreceiveJade(id,action, page);
            }
        };
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.header_back){
            finish();
        }
    }
}
