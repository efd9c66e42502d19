/*
 * Shows the paged list of official notices through a RefreshListViewBase. The overridden hooks
 * create row holders, fill rows, fetch a page via BLUser and open NoticeDetailsActivity on a tap.
 * initView and rootViewRun are empty because the list is built entirely in bindView.
 */
package com.sellazo.www.ui.more;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.entity.dataEntity.MessageEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

public class NoticeListActivity extends MyActivity {

    private RefreshListViewBase<ViewHolder, MessageEntity> listViewRuning;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        new WidgetHeader().init(NoticeListActivity.this, getRootView(), "官方公告", true);
        listViewRuning = new RefreshListViewBase<ViewHolder, MessageEntity>(NoticeListActivity.this,getRootView()) {


            @Override
            public void itemClick(ViewHolder holder, MessageEntity result) {
                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailsActivity.class);
                // The id is sent as a string, and NoticeDetailsActivity parses it back with
                // Integer.valueOf.
                intent.putExtra("id", String.valueOf(result.id));
                startActivity(intent);
            }

            @Override
            public void initView(ViewHolder holder, MessageEntity result) {
                holder.title.setText(result.title);
                // The source slot is reused to show the online time in grey, and the separate time
                // view is hidden, so each row shows only the title and that time.
                holder.souce.setTextColor(Color.parseColor("#888888"));
                holder.souce.setText(result.online_time);
                holder.time.setVisibility(View.GONE);
            }

            @Override
            public ViewHolder bindView(View convertView) {
                ViewHolder holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.souce = (TextView) convertView.findViewById(R.id.souce);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                return holder;
            }


            @Override
            public void adapterViewRun(String action, int page) {
                // Passes the base list's action string and page number straight to the BLUser
                // request.
                BLUser.getInstance().noticeList(action,page);
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.list_item_notice;
            }
        };
    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {

    }

    /**
     * Holds the three row views, looked up once in bindView, so initView can fill a recycled row
     * without searching the layout again.
     */
    public class ViewHolder {
        public TextView title;
        public TextView souce;
        public TextView time;
    }

    @Override
    public String getRootViewName() {
        return "公告列表";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_notice_list;
    }
}
