/*
 * Lists repayment records (回款记录) in a paged list built on RefreshListViewBase. initView sets the
 * layout, the header title, the three column headings and the click handlers, and it hides the
 * empty panel. The list is built in onResume rather than initController and fetches pages through
 * BLUser.getReturnRecord. Rows are filled from ReturnRecordDetail. showCount switches between the
 * empty panel and the SmartRefreshLayout.
 */
package com.sellazo.www.ui.myAccount;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.dataEntity.ReturnRecordEntity;
import com.sellazo.www.network.BLUser;

public class ReturnRecordActivity extends BaseActivity implements View.OnClickListener{

    private TextView header_title;
    private RefreshListViewBase<ViewHolder,ReturnRecordEntity.ReturnRecordDetail> listViewRuning;

    private int id;
    private View header_back;
    private View no_record_ll;

    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public void initView() {

        setContentView(R.layout.activity_return_record);

        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        TextView title1_tv = (TextView) getWindow().getDecorView().findViewById(R.id.title1);
        TextView title2_tv = (TextView) getWindow().getDecorView().findViewById(R.id.title2);
        TextView title3_tv = (TextView) getWindow().getDecorView().findViewById(R.id.title3);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        no_record_ll = getWindow().getDecorView().findViewById(R.id.no_record_ll);
        mSmartRefreshLayout = (SmartRefreshLayout) getWindow().getDecorView().findViewById(R.id.SmartRefreshLayout);

        getWindow().getDecorView().findViewById(R.id.invest_now_btn).setOnClickListener(this);

        // The empty panel starts hidden, and only showCount makes it visible once a count of 0
        // arrives.
        no_record_ll.setVisibility(View.GONE);
        header_title.setText("回款记录");
        title1_tv.setText("回款日");
        title2_tv.setText("期数");
        title3_tv.setText("回款金额");

        header_back.setOnClickListener(this);
    }

    @Override
    public void initController() {

    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    // The list is rebuilt each time the screen comes back to the foreground
    @Override
    protected void onResume() {
        super.onResume();

        // Each resume replaces listViewRuning with a new instance bound to the same decor view.
        // The field then no longer refers to the previous instance.
        listViewRuning = new RefreshListViewBase<ViewHolder, ReturnRecordEntity.ReturnRecordDetail>(this, getWindow().getDecorView()) {
            @Override
            public void initView(ViewHolder holder, ReturnRecordEntity.ReturnRecordDetail data) {

                String status = data.status;

                // Status 已完成 (completed) shows the completed tag and greys all four texts with
                // #999999. Status 代销中 shows the waiting tag with dark #333333 text. Any other
                // status changes neither the tags nor the colours, so the row keeps whatever its
                // holder last showed.
                if (status.equals("已完成")) {

                    holder.waiting_sell_tv.setVisibility(View.GONE);
                    holder.already_complete_tv.setVisibility(View.VISIBLE);

                    holder.title_tv.setTextColor(Color.parseColor("#999999"));
                    holder.time_tv.setTextColor(Color.parseColor("#999999"));
                    holder.peroid_tv.setTextColor(Color.parseColor("#999999"));
                    holder.account_tv.setTextColor(Color.parseColor("#999999"));

                } else if (status.equals("代销中")) {

                    holder.waiting_sell_tv.setVisibility(View.VISIBLE);
                    holder.already_complete_tv.setVisibility(View.GONE);

                    holder.title_tv.setTextColor(Color.parseColor("#333333"));
                    holder.time_tv.setTextColor(Color.parseColor("#333333"));
                    holder.peroid_tv.setTextColor(Color.parseColor("#333333"));
                    holder.account_tv.setTextColor(Color.parseColor("#333333"));
                }

                String is_debt = data.is_debt;

                // Only is_debt exactly "1" shows the tv_zhuan marker. Any other value makes it
                // INVISIBLE, which, unlike GONE, keeps its space in the row layout.
                if (is_debt.equals("1")) {

                    holder.tv_zhuan.setVisibility(View.VISIBLE);
                } else {

                    holder.tv_zhuan.setVisibility(View.INVISIBLE);
                }


                holder.title_tv.setText(data.title);
                holder.time_tv.setText(data.plan_time);
                holder.peroid_tv.setText(data.period);
                holder.account_tv.setText(data.amount);
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // Only the action and the page are sent, so this request carries no filter.
                BLUser.getInstance().getReturnRecord(action, page);
            }

            @Override
            protected void showCount(int count) {
                // A positive count shows the list and hides the empty panel. A count of 0 does the
                // reverse and removes the SmartRefreshLayout from layout entirely.
                if (count > 0){
                    ReturnRecordActivity.this.no_record_ll.setVisibility(View.GONE);
                    ReturnRecordActivity.this.mSmartRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    ReturnRecordActivity.this.no_record_ll.setVisibility(View.VISIBLE);
                    ReturnRecordActivity.this.mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public ViewHolder bindView(View view) {
                ViewHolder holder = new ViewHolder();

                holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                holder.tv_zhuan = (TextView) view.findViewById(R.id.tv_zhuan);
                holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
                holder.peroid_tv = (TextView) view.findViewById(R.id.peroid_tv);
                holder.account_tv = (TextView) view.findViewById(R.id.account_tv);
                holder.waiting_sell_tv = (TextView) view.findViewById(R.id.waiting_sell_tv);
                holder.already_complete_tv = (TextView) view.findViewById(R.id.already_complete_tv);

                return holder;
            }

            @Override
            public void itemClick(ViewHolder holder, ReturnRecordEntity.ReturnRecordDetail data) {

            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_return_record;
            }
        };

    }

    @Override
    public void onClick(View view) {

        // header_back closes the screen. invest_now_btn opens MainActivity with return_main set to
        // 2. Unlike TradeRecordActivity, it does not call finish().
        switch (view.getId()) {

            case R.id.header_back:
                finish();
                break;
            case R.id.invest_now_btn:
                Intent intent = new Intent(ReturnRecordActivity.this,MainActivity.class);
                intent.putExtra("return_main",2);
                startActivity(intent);
                break;
        }
    }

    public class ViewHolder {

        public TextView title_tv;
        public TextView tv_zhuan;
        public TextView time_tv;
        public TextView peroid_tv;
        public TextView account_tv;
        public TextView waiting_sell_tv;
        public TextView already_complete_tv;
    }
}
