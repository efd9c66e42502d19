/*
 * Shows the history of red packets that have been used or have expired. initView sets the layout,
 * the title and the back button. onResume builds a new RefreshListViewBase over the whole window
 * each time. That helper requests pages from BLUser.Myhistorygifts, formats each entry's time,
 * amount and status, and toggles llt_no when the list is empty. The back button finishes the
 * activity.
 */
package com.sellazo.www.ui.myAccount.myReword;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.dataEntity.MessageEntity;
import com.sellazo.www.network.BLUser;

import www.thl.com.utils.DateUtil;

public class HistoryRecordActivity extends BaseActivity implements  View.OnClickListener {
    private TextView header_title;
    private View header_back;
    private LinearLayout lltNo;
    private RefreshListViewBase<ViewHolder, MessageEntity> listViewRuning;

    @Override
    public void initController() {

    }

    @Override
    public void initView() {
        // The layout has to be set before the lookups below, which search the window's decor view
        // for these ids.
        setContentView(R.layout.activity_history_record);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        lltNo = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_no);
        header_title.setText("红包记录");

        header_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Rebuilt on every resume, with the decor view as its root so it can find the list and row
        // views anywhere in the window.
        listViewRuning = new RefreshListViewBase<ViewHolder, MessageEntity>(this,getWindow().getDecorView()) {

            @Override
            public ViewHolder bindView(View view) {
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.time = (TextView) view.findViewById(R.id.time);   //消息时间
                viewHolder.time2 = (TextView) view.findViewById(R.id.time2);  //具体时间 30分
                viewHolder.name = (TextView) view.findViewById(R.id.name)  ; // 红包状态
                viewHolder.price =(TextView)view.findViewById(R.id.price) ; // 具体价格
                return viewHolder;
            }


            @Override
            protected void showCount(int count) {
                if (count > 0) {
                    lltNo.setVisibility(View.GONE);
                } else {
                    lltNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void initView(final ViewHolder viewHolder, MessageEntity entry) {
                // s_time is in seconds and DateUtil takes milliseconds, so it is multiplied by
                // 1000 (1 becomes 1000). The same instant feeds both labels in two different
                // formats.
                viewHolder.time.setText(DateUtil.parseLongToDate10(Long.valueOf(entry.s_time)*1000));
                viewHolder.time2.setText(DateUtil.parseLongToDate30(Long.valueOf(entry.s_time)*1000));
                // Truncated to whole units, so 12.9 shows as ￥12.
                viewHolder.price.setText("￥"+(int)Double.valueOf(entry.amount_total).doubleValue());
                // Only style "1" counts as expired; any other value, null included, is shown as
                // used.
                if("1".equals(entry.style))
                    viewHolder.name.setText("已过期");
                else
                    viewHolder.name.setText("已使用");
            }

            @Override
            public void adapterViewRun(String action, int page) {
                BLUser.getInstance().Myhistorygifts(action,page);
            }

            @Override
            public void itemClick(ViewHolder holder, MessageEntity entity) {

            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_history_record;
            }



        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * RefreshListViewBase 的 viewholder
     */
    public class ViewHolder {
        public TextView time;
        public TextView time2;
        public TextView name;
        public TextView price;

    }


    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }
}
