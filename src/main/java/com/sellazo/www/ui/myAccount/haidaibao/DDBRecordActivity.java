/*
 * Shows a paged, refreshable list of MycurrentLog.ListBean records through an anonymous
 * RefreshListViewBase subclass, which rootViewRun creates after initView has wired the back
 * button. The base class gets row layouts from getAdapterViewResId and fills them in two steps:
 * bindView caches a row's views in a ViewHolder, and initView copies one record into them. It asks
 * for data through adapterViewRun, which passes the action and page on to BLUser.mycurrentLog.
 */
package com.sellazo.www.ui.myAccount.haidaibao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.entity.response.MycurrentLog;
import com.sellazo.www.network.BLUser;

public class DDBRecordActivity extends MyActivity implements View.OnClickListener {

    /**
     * Created once in rootViewRun and kept so the list object stays reachable for the activity's
     * lifetime.
     */
    private RefreshListViewBase<ViewHolder, MycurrentLog.ListBean> listViewRuning;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public String getRootViewName() {
        return "海带宝记录";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_ddbrecord;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.header_back).setOnClickListener(this);
    }

    /**
     * Holds the row's views, looked up once per row view by bindView so that initView can fill
     * them without searching the layout again.
     */
    public class ViewHolder {

        private TextView content1;
        private TextView content2;

        private TextView content4;

        private TextView content5;

        private ImageView iv_top;

    }

    @Override
    public void rootViewRun() {
        // Built on the activity and the whole window's decor view, which getRootView returns.
        listViewRuning = new RefreshListViewBase<ViewHolder, MycurrentLog.ListBean>(this, getRootView()) {
            @Override
            public ViewHolder bindView(View convertview) {
                ViewHolder holder = new ViewHolder();
                holder.content1 = (TextView) convertview.findViewById(R.id.content1);
                holder.content2 = (TextView) convertview.findViewById(R.id.content2);
                holder.content4 = (TextView) convertview.findViewById(R.id.content4);
                holder.content5 = (TextView) convertview.findViewById(R.id.content5);
                holder.iv_top = (ImageView) convertview.findViewById(R.id.iv_top);
                return holder;
            }

            @Override
            public void initView(ViewHolder holder, MycurrentLog.ListBean data, int position) {

                // Only the first record (position 0) shows iv_top. Hiding it in every other case
                // stops a row view that was once shown at position 0 from carrying the image to
                // another position.
                if (position==0){
                    holder.iv_top.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_top.setVisibility(View.GONE);
                }
                holder.content1.setText(data.style);
                holder.content2.setText(data.amount);
                holder.content4.setText(data.create_at_date);
                holder.content5.setText(data.create_at_his);
            }

            @Override
            public void adapterViewRun(String action, int page) {

                // The action and page number come from the base class unchanged, so its own paging
                // or refresh logic decides which page is asked for.
                BLUser.getInstance().mycurrentLog(action, page);
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_haidaibao_record;
            }

            // Tapping a record does nothing on this screen.
            @Override
            public void itemClick(ViewHolder holder, MycurrentLog.ListBean data) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the header back button is registered in initView, so any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

            default:
                break;
        }
    }
}
