/*
 * Shows transfer records for the item whose id is passed in the intent, with turnover and fee
 * totals, for the detail view reached from the transfer list. Views and id are set in initView
 * before initController builds a RefreshRecyclerViewBase that requests pages through
 * BLUser.MyInvestDebtJadeList. The base routes rows to convertData, the row count to showCount and
 * the full response to showAllData. Unlike the two sibling screens, the time column is cut down to
 * the part before the first space.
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
 * 履约服务---我的转让列表----查看详情---转让记录
 */

public class TransferRecordActivity3 extends BaseActivity implements View.OnClickListener {

    /**
     * Summary labels whose text comes from the response stats, not from the rows.
     */
    private TextView chengjiaojinehuizong, shouxufeihuizong;
    /**
     * The panel that showCount shows when the list is empty.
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
        if (null != intent) {
            // When the extra is missing, id becomes the text "null" rather than null, because of
            // the string concatenation.
            id = "" + intent.getStringExtra("id");
        }
    }

    @Override
    public void initController() {
        // The base is given the decor view to find its list. No field keeps the object.
        new RefreshRecyclerViewBase<MyDebtJadeInfo.ListBean>(TransferRecordActivity3.this, getWindow().getDecorView()) {

            @Override
            protected void convertData(RecycleHolder holder, MyDebtJadeInfo.ListBean bean, int position) {
                // Five fields go to the row unchanged. Only the time field is reshaped below.
                holder.setText(R.id.zhuanrangjine, bean.amount);//转让金额
                holder.setText(R.id.chengjiaozhuanrang, bean.stock_info);//转让方
                holder.setText(R.id.chengjiaojine, bean.turnover);//成交金额
                holder.setText(R.id.shouxufei, bean.fee);//手续费
                holder.setText(R.id.shishoujine, bean.real_receive_amount);//实收金额
                // split never returns null, so this check only guards the length. Even an empty
                // string splits into one empty piece, which shows as blank.
                String[] ss = bean.create_at.split(" ");
                String s = "";
                if (null != ss&& ss.length>0) {
                    // The cell keeps only the text before the first space, so a value such as "A
                    // B" shows "A", and a value with no space shows whole.
                    s = ss[0];
                }
                holder.setText(R.id.zhuanrangshijian, s);//转让时间
            }

            @Override
            protected void itemOnClick(View v, MyDebtJadeInfo.ListBean bean) {

            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(TransferRecordActivity3.this);
            }

            @Override
            protected int getItemLayout() {
                return R.layout.item_wodezhuanrang_jilu;
            }

            @Override
            protected void showCount(int count) {
                // Zero rows show the empty panel, and one or more rows hide it.
                if (count > 0) {
                    llt_nothing.setVisibility(View.GONE);
                } else {
                    llt_nothing.setVisibility(View.VISIBLE);
                }
            }

            // The base's action and page are forwarded with the item id to the list request. The
            // call's result is ignored, so data must return through the base.
            @Override
            protected void adapterViewRun(String action, int page) {
                /**
                 * 我的转让记录 （已受让
                 */
                BLUser.getInstance().MyInvestDebtJadeList(id, action, page);
            }

            @Override
            protected void showAllData(ListResponse listResponse) {
                // Other ListResponse types are ignored and leave the totals unchanged.
                if (listResponse instanceof MyDebtJadeInfo) {
                    MyDebtJadeInfo.Stats stats = ((MyDebtJadeInfo) listResponse).result.stats;
                    chengjiaojinehuizong.setText(stats.sum_turnover);
                    shouxufeihuizong.setText(stats.sum_fee);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered here.
        if (v.getId() == R.id.header_back) {
            finish();
        }
    }
}
