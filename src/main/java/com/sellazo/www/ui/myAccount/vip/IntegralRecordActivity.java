/*
 * Shows a paged, pull-to-refresh list of point-change records, with each row split into date,
 * time, type text and amount. initView finds the header and empty-state views, and initController
 * builds the list helper. The helper's adapterViewRun asks BLUser for a page, and its showCount
 * switches between the empty-state layout and the refresh layout. onResume refreshes the list each
 * time the screen returns, so it depends on initController having assigned listViewRuning first.
 */
package com.sellazo.www.ui.myAccount.vip;

import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.response.VipPointslog;
import com.sellazo.www.network.BLUser;

public class IntegralRecordActivity extends BaseActivity implements View.OnClickListener {

    private View header_back;
    private TextView header_title;
    private View no_record_ll;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_record);
        header_title = getWindow().getDecorView().findViewById(R.id.header_title);
        TextView tv_title1 = getWindow().getDecorView().findViewById(R.id.title1);
        TextView tv_title2 = getWindow().getDecorView().findViewById(R.id.title2);
        TextView tv_title3 = getWindow().getDecorView().findViewById(R.id.title3);

        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        no_record_ll = getWindow().getDecorView().findViewById(R.id.no_record_ll);
        mSmartRefreshLayout = getWindow().getDecorView().findViewById(R.id.SmartRefreshLayout);
        // Hidden at start so the empty-state layout only appears once showCount reports no rows.
        no_record_ll.setVisibility(View.GONE);

        header_title.setText("积分记录");
        tv_title1.setText("时间");
        tv_title2.setText("类型");
        tv_title3.setText("积分变化");

        header_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the records every time the screen comes back to the foreground; listViewRuning
        // must already be built here or this throws a NullPointerException.
        listViewRuning.refreshing();
    }

    /**
     * Generic over the row holder and the record bean; assigned in initController and used by
     * onResume.
     */
    private RefreshListViewBase<ViewHolder, VipPointslog.ListBean> listViewRuning;

    /**
     * Holds the four row views, looked up once per inflated item in bindView, so initView only has
     * to set text.
     */
    public class ViewHolder {
        // date part of create_at
        public TextView tv_time1;

        // time part of create_at
        public TextView tv_time2;

        /**
         * Shows the record's amount.
         */
        public TextView tv_jifen;

        /**
         * Shows the record's style text.
         */
        public TextView tv_msg;
    }

    @Override
    public void initController() {
        // The decor view is passed so the helper can find its list and refresh views within the
        // whole window.
        listViewRuning = new RefreshListViewBase<ViewHolder, VipPointslog.ListBean>(this, getWindow().getDecorView()) {
            @Override
            public ViewHolder bindView(View view_item) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tv_time1 = view_item.findViewById(R.id.tv_time1);
                viewHolder.tv_time2 = view_item.findViewById(R.id.tv_time2);
                viewHolder.tv_jifen = view_item.findViewById(R.id.tv_jifen);
                viewHolder.tv_msg = view_item.findViewById(R.id.tv_msg);
                return viewHolder;
            }

            @Override
            public void initView(ViewHolder viewHolder, VipPointslog.ListBean listBeanX) {
                if (listBeanX == null) return;
                // Splits on a single space, so a value "A B" puts "A" in tv_time1 and "B" in
                // tv_time2; with no space the whole value goes to tv_time1 and tv_time2 is not
                // set.
                String[] split = listBeanX.create_at.split(" ");
                if (null != split && split.length > 0) {
                    viewHolder.tv_time1.setText(split[0]);
                }
                if (null != split && split.length > 1) {
                    viewHolder.tv_time2.setText(split[1]);
                }
                viewHolder.tv_msg.setText(listBeanX.style);
                viewHolder.tv_jifen.setText(listBeanX.amount);
            }

            // Tapping a row does nothing.
            @Override
            public void itemClick(ViewHolder viewHolder, VipPointslog.ListBean listBeanX) {

            }

            @Override
            public void adapterViewRun(String action, int page) {
                // The action arguments are passed to BLUser exactly as the list base supplies them.
                BLUser.getInstance().vipPointslog(action, page);
            }

            @Override
            public int getAdapterViewResId() {
                // Row layout inflated for each item; it must contain the four ids that bindView
                // looks up.
                return R.layout.item_integral_record;
            }

            @Override
            protected void showCount(int size) {
                // A size of zero shows the empty-state layout and hides the refresh layout, which
                // also takes pull-to-refresh away while the list is empty.
                if (size > 0) {
                    no_record_ll.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    no_record_ll.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
