/*
 * Lists the user's transfers in a paged, refreshable list built on RefreshRecyclerViewBase. The
 * overrides supply the row layout, bind each MyDebtJadeList.ListBean, toggle the empty-state view
 * from the item count, and request pages through BLUser.MyDebtJadeList. Tapping a row opens
 * TransferDetailsActivity for that transfer, and the back header finishes the activity.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.response.MyDebtJadeList;
import com.sellazo.www.network.BLUser;

import www.thl.com.commonbase.adapter.RecycleHolder;

public class MyTransferActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llt_nothing;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_transfer);
        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
    }

    @Override
    public void initController() {
        // The base initController runs before the list is built.
        super.initController();
        // The instance is not kept in a field; its overrides below define the list.
        new RefreshRecyclerViewBase<MyDebtJadeList.ListBean>(this,getWindow().getDecorView()) {
            @Override
            protected int getItemLayout() {
                return R.layout.item_wodezhuanrang;
            }

            @Override
            protected void convertData(RecycleHolder holder, MyDebtJadeList.ListBean itemData, int position) {
                holder.setText(R.id.title,itemData.title);
                // The state text is shown as the server sends it in status_txt.
                holder.setText(R.id.state,itemData.status_txt);
                holder.setText(R.id.time,itemData.create_at);
                holder.setText(R.id.shishou,itemData.real_receive_amount);
            }

            @Override
            protected void itemOnClick(View v, MyDebtJadeList.ListBean itemData) {
                // The row's id is passed on as the extra "id" for the detail screen.
                Intent intent = new Intent(MyTransferActivity.this , TransferDetailsActivity.class);
                intent.putExtra("id",itemData.id);
                startActivity(intent);
            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(MyTransferActivity.this);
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
                // action and page come from the base class and pass through unchanged.
                BLUser.getInstance().MyDebtJadeList(action, page);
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
