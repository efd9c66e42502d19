/*
 * Lists the records the user has received by transfer for the item whose id is in the launching
 * intent, and shows total turnover and total fee above the rows. initView binds the views and
 * reads id, and initController then creates a RefreshRecyclerViewBase that fetches pages through
 * BLUser.MyInvestDebtJadeInfo. The base hands rows to convertData, the count to showCount and the
 * response to showAllData. It shares the transfer screen's layouts and response type.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.response.MyDebtJadeInfo;
import com.sellazo.www.network.BLUser;

import www.thl.com.commonbase.adapter.RecycleHolder;

/**
 * 我的转让记录 已受让
 */

public class TransferRecordActivity2 extends BaseActivity implements View.OnClickListener {


    /**
     * Totals for the whole result, written only by showAllData.
     */
    private TextView chengjiaojinehuizong,shouxufeihuizong;
    /**
     * The empty-state panel, whose visibility showCount sets.
     */
    private LinearLayout llt_nothing;
    private String id;


    @Override
    public void initView() {
        setContentView(R.layout.activity_transfer_record);
        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
        chengjiaojinehuizong = (TextView) findViewById(R.id.chengjiaojinehuizong);
        shouxufeihuizong = (TextView) findViewById(R.id.shouxufeihuizong);

        Intent intent = getIntent();
        if (null!=intent){
            // A null extra becomes the text "null" here, because prepending "" converts null to
            // that word before it reaches the request.
            id = ""+intent.getStringExtra("id");
        }
    }

    @Override
    public void initController() {
        // The decor view is handed to the base so it can locate its list widgets. The created
        // object is not stored anywhere in this class.
        new RefreshRecyclerViewBase<MyDebtJadeInfo.ListBean>(TransferRecordActivity2.this, getWindow().getDecorView()){

            @Override
            protected void convertData(RecycleHolder holder, MyDebtJadeInfo.ListBean bean, int position) {
                // The six bean fields are shown exactly as received. The counterparty column
                // reuses the same view id as the transfer screen.
                holder.setText(R.id.zhuanrangjine, bean.amount);//转让金额
                holder.setText(R.id.chengjiaozhuanrang, bean.stock_info);//转让方
                holder.setText(R.id.chengjiaojine, bean.turnover);//成交金额
                holder.setText(R.id.shouxufei, bean.fee);//手续费
                holder.setText(R.id.shishoujine, bean.real_receive_amount);//实收金额
                holder.setText(R.id.zhuanrangshijian, bean.create_at);//转让时间
            }

            // Rows carry no click action.
            @Override
            protected void itemOnClick(View v, MyDebtJadeInfo.ListBean bean) {

            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(TransferRecordActivity2.this);
            }

            @Override
            protected int getItemLayout() {
                return R.layout.item_wodezhuanrang_jilu;
            }

            @Override
            protected void showCount(int count) {
                // Any positive count hides the empty panel, and zero shows it.
                if (count>0){
                    llt_nothing.setVisibility(View.GONE);
                }else{
                    llt_nothing.setVisibility(View.VISIBLE);
                }
            }
            // The user's id and the base's action and page go to the received-records request. Its
            // result is unused here, so the rows must arrive through the base.
            @Override
            protected void adapterViewRun(String action, int page) {
                /**
                 * 我的转让记录 （已受让
                 */
                BLUser.getInstance().MyInvestDebtJadeInfo(id,action,page);
            }

            @Override
            protected void showAllData(ListResponse listResponse) {
                // Stats are read only when the response really is a MyDebtJadeInfo. Otherwise the
                // totals keep their previous text.
                if (listResponse instanceof MyDebtJadeInfo){
                    MyDebtJadeInfo.Stats stats = ((MyDebtJadeInfo) listResponse).result.stats;
                    chengjiaojinehuizong.setText(stats.sum_turnover);
                    shouxufeihuizong.setText(stats.sum_fee);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, and it closes the screen.
        if (v.getId() == R.id.header_back){
            finish();
        }
    }
}
