/*
 * Lists the purchase records of one investment in a RefreshListViewBase. initView sets the layout
 * and header. initController then reads the investment id and builds the list, whose page requests
 * pass that id to BLUser. Row taps do nothing, and no broadcast receivers are registered.
 */
package com.sellazo.www.ui.myAccount;

import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.dataEntity.InvestmentRecordEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.utils.DateUtil;

public class ActivityInvestRecord2 extends BaseActivity {

    private int investId;

    private RefreshListViewBase<ViewHolder, InvestmentRecordEntity> listViewRuning;

    @Override
    public void initView() {
        setContentView(R.layout.activity_invest_record);
        new WidgetHeader().init(ActivityInvestRecord2.this, getWindow()
                .getDecorView(), "购买记录", true);
    }

    @Override
    public void initController() {
        // Falls back to 0 when the caller sends no "id" extra, and that 0 is then sent with every
        // page request.
        investId = getIntent().getIntExtra("id", 0);
        listViewRuning = new RefreshListViewBase<ViewHolder, InvestmentRecordEntity>(ActivityInvestRecord2.this, getWindow().getDecorView()) {


            @Override
            public ViewHolder bindView(View convertView) {
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView
                        .findViewById(R.id.price);
                holder.time = (TextView) convertView
                        .findViewById(R.id.time);
                holder.time2 = (TextView) convertView
                        .findViewById(R.id.time2);
                holder.zidong = (TextView) convertView
                        .findViewById(R.id.zidong);
                return holder;
            }

            @Override
            public void initView(ViewHolder holder, InvestmentRecordEntity result) {
                holder.name.setText(result.username);
                // Shows the amount followed by the share count; for example, turnover 500 and
                // stock 5 give "500(5份)".
                holder.price.setText(result.turnover + "("+result.stock+"份)");
                // create_time is multiplied by 1000 before formatting, so 1500000000 becomes
                // 1500000000000. A non-numeric value makes Long.valueOf throw while the row is
                // bound.
                holder.time.setText(DateUtil.parseLongToDate30(Long.valueOf(result.create_time)*1000));
                holder.time2.setText(result.create_date);
                // The zidong view is hidden in every row of this list.
                holder.zidong.setVisibility(View.GONE);
            }

            @Override
            public void itemClick(ViewHolder holder, InvestmentRecordEntity result) {

            }

            @Override
            public void adapterViewRun(String action, int page) {
                // investId is read from the field, so every page of this list is fetched for the
                // same investment.
                BLUser.getInstance().getInvestmentRecord2(action, investId, page);
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_invest_record;
            }
        };
    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    public class ViewHolder {
        public TextView name;
        public TextView price;
        public TextView time;
        public TextView time2;
        public TextView zidong;
    }


}
