/*
 * Shows a paged, refreshable list of items loaded through BLUser.debtJadeList, with a RadioGroup
 * choosing the server sort key. rootViewRun builds an anonymous RefreshRecyclerViewBase whose
 * hooks bind each DebtJadeList.ListBean to a row, open ZhuanRangActivity on click and fetch pages
 * using the current sort field. rootViewRun reads mRadioGroup, so initFindView must have run
 * first. Changing the checked radio button rewrites sort and then calls refreshing(), so the
 * reload uses the new key.
 */
package com.sellazo.www.ui.zhuanrang;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.entity.response.DebtJadeList;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.CircularProgressBar;

import www.thl.com.commonbase.adapter.RecycleHolder;

public class ZhuanRangFragment extends MyFragment {
    private RadioGroup mRadioGroup;
    private RefreshRecyclerViewBase mRefreshRecyclerViewBase;
    private BLUser blUser;
    /**
     * Default sort key; it matches rdb_time, which initFindView checks, so the first load and the
     * checked button agree.
     */
    private String sort = "starttime";
    @Override
    protected void initFindView(View rootView) {
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.rdg);
        // If this runs before rootViewRun attaches the change listener, checking the button does
        // not trigger a refresh.
        mRadioGroup.check(R.id.rdb_time);
    }
    @Override
    public View getRootView() {
        // Fragment.getView() is null until the fragment's view has been created, so the list
        // helper must be built after that.
        return getView();
    }
    @Override
    public void rootViewRun() {
        blUser = BLUser.getInstance();
        mRefreshRecyclerViewBase = new RefreshRecyclerViewBase<DebtJadeList.ListBean>(ZhuanRangFragment.this.getActivity(),getRootView()) {
            @Override
            protected int getItemLayout() {
                return R.layout.item_zhuanrang;
            }

            @Override
            protected void convertData(RecycleHolder holder, DebtJadeList.ListBean o, int position) {
                holder.setText(R.id.title,o.title);
                holder.setText(R.id.apr_tv,o.pending_apr);
                holder.setText(R.id.shengyutianshu,o.days_to_repay);
                holder.setText(R.id.zherangbili,o.discount_rate);
                holder.setText(R.id.total_amount_tv,o.available);
                // Only this rate gets a "%" suffix; the other fields are shown exactly as the
                // server sent them.
                holder.setText(R.id.yuannianlirun,o.jade_apr + "%");

                CircularProgressBar circularProgressBar = holder.findView(R.id.myprogressbar);
                // percent must be a numeric string in 0–100; parseFloat throws on null or
                // non-numeric text. For example "45" becomes a sweep of 162 degrees.
                circularProgressBar.init(Float.parseFloat(o.percent));
                holder.setText(R.id.available_mount,o.percent+"%");
            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {

                return new LinearLayoutManager(ZhuanRangFragment.this.getActivity());
            }

            @Override
            protected void itemOnClick(View view, DebtJadeList.ListBean o) {
                Intent intent = new Intent(ZhuanRangFragment.this.getActivity(),ZhuanRangActivity.class);
                // The row's id travels under the key "id" so that ZhuanRangActivity can identify
                // the chosen item.
                intent.putExtra("id",o.id);
                startActivity(intent);
            }

            @Override
            protected void adapterViewRun(String action, int page) {
                // sort is read on each call, so a key changed by the radio group applies to every
                // request that follows, including later pages.
                blUser.debtJadeList(action,page,sort);
            }
        };
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.rdb_time:
                        sort = "starttime";
                        break;
                    case R.id.rdb_bili:
                        sort = "discount_rate";
                        break;
                    case R.id.rdb_tianshu:
                        sort = "remaining_days";
                        break;
                }
                // This refreshes even when the id matches no case, leaving sort unchanged.
                mRefreshRecyclerViewBase.refreshing();
            }
        });
    }

    @Override
    public String getRootViewName() {
        return "转让";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_zhuanrang;
    }
}
