/*
 * Lists the transfers the user has bought in a RefreshRecyclerViewBase built in initController.
 * Rows are requested through BLUser with the base list's action and page. Each row shows title,
 * status text, amount and repay time. The llt_nothing view is shown whenever the base reports a
 * count of zero, which is why initView has to have looked it up first.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.response.MyDebtJadeInvestList;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.commonbase.adapter.RecycleHolder;

/**
 * 转让认购：我购买的转让列表
 */
public class TransferOrBuyActivity extends BaseActivity {

    private LinearLayout llt_nothing;

    @Override
    public void initView() {
        setContentView(R.layout.activity_transfer_or_buy);
        new WidgetHeader().init(this, getWindow().getDecorView(), "转让认购", true);
        // Looked up here because showCount, called from the list below, toggles it.
        llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
    }

    @Override
    public void initController() {
        new RefreshRecyclerViewBase<MyDebtJadeInvestList.ListBean>(this, getWindow().getDecorView()) {
            @Override
            protected int getItemLayout() {
                return R.layout.item_transfer_or_buy;
            }

            @Override
            protected void convertData(RecycleHolder holder, MyDebtJadeInvestList.ListBean itemData, int position) {
                holder.setText(R.id.title, itemData.title);
                // status_txt is shown as it comes, with no mapping of status codes.
                holder.setText(R.id.state, itemData.status_txt);
                holder.setText(R.id.amount, itemData.amount);
                holder.setText(R.id.repay_time, itemData.repay_time);
            }

            @Override
            protected void itemOnClick(View v, MyDebtJadeInvestList.ListBean itemData) {

            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(TransferOrBuyActivity.this);
            }

            @Override
            protected void showCount(int count) {
                // Any positive count hides the empty view; zero or less shows it.
                if (count > 0) {
                    llt_nothing.setVisibility(View.GONE);
                } else {
                    llt_nothing.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void adapterViewRun(String action, int page) {
                // Hands the base list's action and page number to BLUser for this user's bought
                // transfers.
                BLUser.getInstance().MyDebtJadeInvestList(action, page);
            }
        };
    }
}
