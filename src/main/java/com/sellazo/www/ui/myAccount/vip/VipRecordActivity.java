/*
 * Lists the user's VIP level change records in a paged, refreshable list built on
 * RefreshListViewBase, with columns for time, member level and remark. initController creates the
 * list helper, which fetches pages through BLUser.viplog, fills a ViewHolder per row in bindView
 * and fills it from each record in initView. onResume calls refreshing() every time the screen
 * comes to the foreground, so it relies on initController having created listViewRuning first.
 * showCount swaps the list for an empty-state view when no records are loaded.
 */
package com.sellazo.www.ui.myAccount.vip;

import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.response.Viplog;
import com.sellazo.www.network.BLUser;

import www.thl.com.utils.ToastUtils;

public class VipRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List helper created in initController and refreshed from onResume.
     */
    private RefreshListViewBase<VipRecordActivity.ViewHolder, Viplog.ListBean> listViewRuning;

    private TextView header_title;
    private View header_back;
    /*无记录时显示*/
    private View no_record_ll;

    private SmartRefreshLayout mSmartRefreshLayout;


    @Override
    public void initView() {
        setContentView(R.layout.activity_viplog);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        // Column headers for the three columns each row fills: time, member level and remark.
        TextView title1 = (TextView) getWindow().getDecorView().findViewById(R.id.title1);
        TextView title2 = (TextView) getWindow().getDecorView().findViewById(R.id.title2);
        TextView title3 = (TextView) getWindow().getDecorView().findViewById(R.id.title3);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);

        no_record_ll = getWindow().getDecorView().findViewById(R.id.no_record_ll);

        mSmartRefreshLayout = (SmartRefreshLayout) getWindow().getDecorView().findViewById(R.id.SmartRefreshLayout);

        // Empty-state view stays hidden until showCount reports the loaded count.
        no_record_ll.setVisibility(View.GONE);

        header_title.setText("VIP记录");
        title1.setText("时间");
        title2.setText("会员等级");
        title3.setText("调整说明");
        header_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the records each time the screen returns, not only on first open.
        listViewRuning.refreshing();

    }

    @Override
    public void initController() {


        listViewRuning = new RefreshListViewBase<VipRecordActivity.ViewHolder, Viplog.ListBean>(VipRecordActivity.this, getWindow().getDecorView()) {

            @Override
            public VipRecordActivity.ViewHolder bindView(View convertView) {
                // Looks up the four row text views once per row view so initView can fill them
                // directly.
                VipRecordActivity.ViewHolder viewHolder = new VipRecordActivity.ViewHolder();
                viewHolder.tv_time_year = (TextView) convertView.findViewById(R.id.tv_time_year);
                viewHolder.tv_time_msg = (TextView) convertView.findViewById(R.id.tv_time_msg);
                viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
                return viewHolder;
            }

            @Override
            public void initView(VipRecordActivity.ViewHolder viewHolder, Viplog.ListBean item) {

                if (item == null) {
                    return;
                }

                /*create_at 按空格拆成日期和时间*/
                String[] split = item.create_at.split(" ");
                // A value such as "date time" puts the date in tv_time_year and the time in
                // tv_time_msg; with no space only the first field is set.
                if (split != null && split.length > 0) {
                    viewHolder.tv_time_year.setText(split[0] + "");
                }

                if (split != null && split.length > 1) {
                    viewHolder.tv_time_msg.setText(split[1] + "");
                }

                try {
                    // Compares the levels as integers: from 3 to 2 adds a down arrow, from 2 to 3
                    // an up arrow, equal levels show only the nickname. If either value does not
                    // parse, a toast appears and the level text is left unset.
                    if (Integer.parseInt(item.from_level) == Integer.parseInt(item.to_level)) {
                        viewHolder.tv_level.setText(item.level_nickname + "");
                    } else if (Integer.parseInt(item.from_level) > Integer.parseInt(item.to_level)) {
                        viewHolder.tv_level.setText(item.level_nickname + " ↓");
                    } else {
                        viewHolder.tv_level.setText(item.level_nickname + " ↑");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("数据异常");
                }


                // Remark is set after the level check, so it is filled even when level parsing
                // fails.
                viewHolder.tv_msg.setText(item.remark);
            }

            @Override
            public void adapterViewRun(String action, int page) {
                BLUser.getInstance().viplog(action, page);
            }

            @Override
            protected void showCount(int currentDataSize) {
                // Shows the list when at least one record is loaded, otherwise the empty-state
                // view in its place.
                if (currentDataSize > 0) {
                    no_record_ll.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    no_record_ll.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_vip_record;
            }

            @Override
            public void itemClick(VipRecordActivity.ViewHolder viewHolder, Viplog.ListBean item) {

            }

        };


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:/*返回*/
                finish();
                break;

        }

    }

    /**
     * Holds the four text views of one record row, filled once in bindView and reused by initView.
     */
    public class ViewHolder {
        public TextView tv_time_year;
        public TextView tv_time_msg;
        public TextView tv_level;
        public TextView tv_msg;


    }

}
