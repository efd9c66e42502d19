/*
 * Lists prize records in a refreshable list and shows an empty panel when there are none. initView
 * looks up that panel. onResume then builds a new RefreshListViewBase each time the fragment
 * resumes. That helper splits each record's creation time into a date label and a time label and
 * fetches pages through BLUser.getPrizeRecord. Its showCount uses none_gift_ll, so initView has to
 * have run before the first result is shown.
 */
package com.sellazo.www.ui.myAccount.myReword;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.entity.dataEntity.PrizeRecordEntity;
import com.sellazo.www.network.BLUser;

public class FragmentPrizeRecord extends MyFragment implements View.OnClickListener {
    private LinearLayout none_gift_ll;
    private RefreshListViewBase<ViewHolder, PrizeRecordEntity> listViewRuning;

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_prize_record;
    }

    @Override
    public String getRootViewName() {
        return "详情";
    }

    @Override
    public void initView() {
        none_gift_ll = (LinearLayout) getRootView().findViewById(R.id.none_gift_ll);
    }

    @Override
    public void bindView() {
    }

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh helper replaces the previous one on every resume.
        listViewRuning = new RefreshListViewBase<ViewHolder, PrizeRecordEntity>(getActivity(), getRootView()) {

            @Override
            public ViewHolder bindView(View view) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.day_time_tv = (TextView) view.findViewById(R.id.day_time_tv);  //日期
                viewHolder.seconds_time_tv = (TextView) view.findViewById(R.id.seconds_time_tv);  //时间
                viewHolder.detail_content_tv = (TextView) view.findViewById(R.id.detail_content_tv);//具体内容
                return viewHolder;
            }

            @Override
            protected void showCount(int count) {
                // Only the empty panel is toggled; the list's own visibility is left as it is.
                if (count > 0) {
                    none_gift_ll.setVisibility(View.GONE);
                } else {
                    none_gift_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void initView(final ViewHolder viewHolder, PrizeRecordEntity entry) {
                // create_at is split on spaces into a date part and a time part. It has to contain
                // at least one space because strings[1] is always read; anything after a second
                // space is dropped.
                String [] strings = entry.create_at.split(" ");
                viewHolder.day_time_tv.setText(strings[0]);
                viewHolder.seconds_time_tv.setText(strings[1]);
                viewHolder.detail_content_tv.setText(entry.message);
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // The action and page given by the helper are passed straight through to the
                // request.
                BLUser.getInstance().getPrizeRecord(action,page);
            }

            // Tapping a record does nothing.
            @Override
            public void itemClick(ViewHolder holder, PrizeRecordEntity entity) {

            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_prize_record;
            }
        };
    }

    /**
     * RefreshListViewBase 的 viewholder
     */
    public class ViewHolder {
        public TextView day_time_tv;
        public TextView seconds_time_tv;
        public TextView detail_content_tv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
