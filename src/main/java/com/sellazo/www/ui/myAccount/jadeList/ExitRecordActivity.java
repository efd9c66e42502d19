/*
 * Shows a paged list of exit records for one item, identified by the int extra "id", with four
 * summary totals above the list. initView binds the header views and reads the id. initController
 * builds an anonymous RefreshListViewBase whose overrides bind each row's seven TextViews, request
 * pages through BLUser.getExitList with that id, and copy the jadeBackInfo totals from an
 * ExitRecordResponse into the header. The back arrow closes the screen.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.response.ExitRecordResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;

public class ExitRecordActivity extends BaseActivity implements View.OnClickListener {

    private View header_back;
    private TextView header_title;

    //共用
    private UserProvider userProvider;
    /**
     * Stays 0 when the launching intent has no "id" extra. adapterViewRun reads this field on
     * every page request, so each request carries whatever value initView stored.
     */
    private int id = 0;
    /**
     * This and the next three views hold the summary totals, which only showAllData writes.
     */
    private TextView total_amount_tv;
    private TextView cost_total_tv;
    private TextView fee_total_tv;
    private TextView profit_total_tv;

    /**
     * Generic over the row holder and the record entity. The anonymous subclass in initController
     * supplies the layout, the row binding, the page request and the summary handling.
     */
    private RefreshListViewBase<ExitRecordActivity.ViewHolder, ExitRecordResponse.ExitRecordDetail> listViewRuning;

    @Override
    public void initView() {
        setContentView(R.layout.activity_exit_record);

        userProvider = new UserProvider(this);

        header_title = (TextView) this.getWindow().getDecorView().findViewById(R.id.header_title);
        total_amount_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.total_amount_tv);
        cost_total_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.cost_total_tv);
        fee_total_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.fee_total_tv);
        profit_total_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.profit_total_tv);
        header_back = this.getWindow().getDecorView().findViewById(R.id.header_back);
        header_title.setText("退出记录");
        // Read before initController builds the list, which is the code that uses the id.
        id = getIntent().getIntExtra("id", 0);
        header_back.setOnClickListener(this);

    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void initController() {
        listViewRuning = new RefreshListViewBase<ExitRecordActivity.ViewHolder, ExitRecordResponse.ExitRecordDetail>(ExitRecordActivity.this, this.getWindow().getDecorView()) {
            @Override
            public ExitRecordActivity.ViewHolder bindView(View view) {

                // Looks up the seven row views from the given row view and returns them in a
                // holder, so initView can fill them without looking them up again.
                ExitRecordActivity.ViewHolder holder = new ExitRecordActivity.ViewHolder();
                holder.cost_back_tv = (TextView) view.findViewById(R.id.cost_back_tv);
                holder.exit_rate_tv = (TextView) view.findViewById(R.id.exit_rate_tv);
                holder.get_amount_tv = (TextView) view.findViewById(R.id.get_amount_tv);
                holder.exit_date_tv = (TextView) view.findViewById(R.id.exit_date_tv);
                holder.back_profit_tv = (TextView) view.findViewById(R.id.back_profit_tv);
                holder.exit_share_tv = (TextView) view.findViewById(R.id.exit_share_tv);
                holder.fee_tv = (TextView) view.findViewById(R.id.fee_tv);
                return holder;

            }

            @Override
            public void initView(ExitRecordActivity.ViewHolder holder, ExitRecordResponse.ExitRecordDetail item) {
                // Each field is shown exactly as received, with no formatting or null handling
                // here.
                holder.cost_back_tv.setText(item.amount_capital);
                holder.exit_rate_tv.setText(item.apr);
                holder.get_amount_tv.setText(item.amount);
                holder.exit_date_tv.setText(item.create_at);
                holder.back_profit_tv.setText(item.amount_interest);
                holder.exit_share_tv.setText(item.back_num);
                holder.fee_tv.setText(item.plat2_fee);
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // Forwards the action and page supplied by the list base, adding the record id.
                BLUser.getInstance().getExitList(action, id, page);
            }

            @Override
            protected void showAllData(ListResponse listResponse) {
                // Only an ExitRecordResponse carries the totals. Any other ListResponse is logged
                // and ignored, and the header keeps its current text.
                if (listResponse instanceof ExitRecordResponse) {

                    Log.e("appdebug", "转换成功");
                    ExitRecordResponse response = (ExitRecordResponse) listResponse;
                    if(response==null)
                    {
                        return;
                    }
                    // When jadeBackInfo is null, the four totals keep the text they already
                    // showed, from the layout or from an earlier response.
                    ExitRecordResponse.JadeBackInfoBean jadeBackInfo=response.result.jadeBackInfo;
                    if(jadeBackInfo==null)
                    {
                        return;
                    }
                    total_amount_tv.setText(jadeBackInfo.total_amount);
                    cost_total_tv.setText(jadeBackInfo.total_capital);
                    fee_total_tv.setText(jadeBackInfo.total_fee);
                    profit_total_tv.setText(jadeBackInfo.total_interest);

                } else {
                    Log.e("appdebug", "转换失败");
                }
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_exit_record;
            }

            @Override
            public void itemClick(ExitRecordActivity.ViewHolder holder, ExitRecordResponse.ExitRecordDetail item) {

            }
        };
    }

    @Override
    public void onClick(View view) {
        // header_back is the only view registered with this listener, so every other id is
        // ignored.
        int i = view.getId();
        if (i == R.id.header_back) {
            this.finish();
        }
    }

    @Override
    public void unregisterReceiver() {

    }

    /**
     * Inner class with one instance per row. bindView fills its fields and initView writes each
     * record into them.
     */
    public class ViewHolder {
        public TextView cost_back_tv;
        public TextView exit_rate_tv;
        public TextView get_amount_tv;
        public TextView exit_date_tv;
        public TextView back_profit_tv;
        public TextView exit_share_tv;
        public TextView fee_tv;
    }
}
