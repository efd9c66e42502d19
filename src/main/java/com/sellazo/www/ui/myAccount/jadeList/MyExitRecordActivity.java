/*
 * Lists the user's exit records in a paged, refreshable list. initView sets the layout and keeps
 * the empty-state view. initController builds a RefreshRecyclerViewBase over the decor view, whose
 * overrides supply the row layout, bind each SignoutList.ListBean, toggle the empty view from the
 * item count, and request each page through BLUser.SignoutList. Rows have no click action, and the
 * back header finishes the activity.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.response.SignoutList;
import com.sellazo.www.network.BLUser;

import www.thl.com.commonbase.adapter.RecycleHolder;

public class MyExitRecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llt_nothing;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_exit_record);
        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
    }

    @Override
    public void initController() {

        // The instance is not kept in a field; the list runs through the overrides below.
        new RefreshRecyclerViewBase<SignoutList.ListBean>(this,getWindow().getDecorView()) {

            @Override
            protected int getItemLayout() {
                return R.layout.item_my_exit_record;
            }

            @Override
            protected void convertData(RecycleHolder holder, SignoutList.ListBean itemData, int position) {
                holder.setText(R.id.title,itemData.jade_title);
                holder.setText(R.id.shouhuichengben,itemData.amount_capital);
                // apr gets a "%" suffix; the other fields are shown as given.
                holder.setText(R.id.tuichunianlirunlv,itemData.apr+"%");
                holder.setText(R.id.shouhuilirun,itemData.amount_interest);
                holder.setText(R.id.shouxufei,itemData.plat2_fee);
                holder.setText(R.id.huodejine,itemData.amount);
                holder.setText(R.id.tuichuriqi,itemData.create_at);
            }

            @Override
            protected void itemOnClick(View v, SignoutList.ListBean itemData) {

            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(MyExitRecordActivity.this);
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
                BLUser.getInstance().SignoutList(action, page);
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
