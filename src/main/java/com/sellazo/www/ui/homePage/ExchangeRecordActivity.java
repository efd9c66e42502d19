/*
 * Lists the user's points-mall exchanges page by page. initView finds the placeholder panel and
 * the refresh layout, and initController builds the list base that asks for pages through
 * adapterViewRun. Each page comes from UserProvider.getIntegralExchageRecord and is wrapped in
 * ExchangeRecordList, so the base can read its list, count, page and page count. The base reports
 * the count to showCount, which switches between the list and the placeholder.
 */
package com.sellazo.www.ui.homePage;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BaseAsyncTask;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.response.InteExchangeRecordResponse;
import com.sellazo.www.entity.response.InteExchangeRecordResponse.InteExchangeRecordInfo.InteExchangeRecordEntity;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import java.util.List;

/**
 * Lists the user's points-mall exchanges in pages; opened from GoodsDetailActivity after an
 * exchange. Shows a placeholder panel instead of the list when there are no records.
 */
public class ExchangeRecordActivity extends BaseActivity {

    /**
     * Shown in place of the list when showCount gets no positive count.
     */
    private View no_record_ll;
    private SmartRefreshLayout mSmartRefreshLayout;
    private UserProvider userProvider;

    /**
     * Built in initController; its overrides are the only list-specific code here.
     */
    private RefreshListViewBase<ViewHolder, InteExchangeRecordEntity> listViewRuning;

    public class ViewHolder {
        public TextView tv_title;
        public TextView tv_status;
        public TextView tv_count;
        public TextView tv_amount;
        public TextView tv_time;
    }

    /**
     * showCount uses no_record_ll and mSmartRefreshLayout, so these must be found before the list
     * reports a count.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_exchange_record);
        userProvider = new UserProvider(this);
        new WidgetHeader().init(this, getWindow().getDecorView(), "兑换记录", true);
        no_record_ll = getWindow().getDecorView().findViewById(R.id.no_record_ll);
        mSmartRefreshLayout = getWindow().getDecorView().findViewById(R.id.SmartRefreshLayout);
    }

    @Override
    public void initController() {
        listViewRuning = new RefreshListViewBase<ViewHolder, InteExchangeRecordEntity>(this, getWindow().getDecorView()) {
            @Override
            public ViewHolder bindView(View view) {
                // One holder per row view, so the five TextViews are looked up once per view.
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_status = view.findViewById(R.id.tv_status);
                viewHolder.tv_count = view.findViewById(R.id.tv_count);
                viewHolder.tv_amount = view.findViewById(R.id.tv_amount);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                return viewHolder;
            }

            @Override
            public void initView(ViewHolder viewHolder, InteExchangeRecordEntity entity) {
                // A null entry leaves the row's texts as they were.
                if (entity == null) return;
                viewHolder.tv_title.setText(entity.title);
                viewHolder.tv_status.setText(entity.status);
                viewHolder.tv_count.setText(entity.pgoods_count);
                viewHolder.tv_amount.setText(entity.exchange_amount);
                viewHolder.tv_time.setText(entity.create_at);
            }

            // Rows do nothing when tapped.
            @Override
            public void itemClick(ViewHolder viewHolder, InteExchangeRecordEntity entity) {

            }

            @Override
            public void adapterViewRun(String action, final int page) {
                // The record response is no ListResponse, so it is wrapped before the list base
                // receives it under its action.
                new BaseAsyncTask<ExchangeRecordList>(ExchangeRecordActivity.this, action) {
                    @Override
                    public ExchangeRecordList handler() {
                        // page is final so this background handler can read it; the wrapping also
                        // happens off the main thread.
                        return new ExchangeRecordList(userProvider.getIntegralExchageRecord(page, 0, 0));
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_exchange_record;
            }

            // A count of 0 hides the whole refresh layout, pull-to-refresh included, and shows the
            // placeholder.
            @Override
            protected void showCount(int count) {
                if (count > 0) {
                    no_record_ll.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    no_record_ll.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * The exchange record response as the page envelope the list base reads.
     */
    public static class ExchangeRecordList extends ListResponse {
        private static final long serialVersionUID = 1L;
        public InteExchangeRecordResponse.InteExchangeRecordInfo result;

        /**
         * Copies code and msg as well as result, so the base sees the server's status as it would
         * on a ListResponse.
         */
        public ExchangeRecordList(InteExchangeRecordResponse response) {
            code = response.code;
            msg = response.msg;
            result = response.result;
        }

        @Override
        public List getList() {
            // A raw List whose elements are InteExchangeRecordEntity, the type the row methods
            // above take.
            return result.list;
        }

        @Override
        public int getCount() {
            // The server's count field, not the size of this page's list.
            return result.count;
        }

        @Override
        public int getPage() {
            // page and pagecount come straight from the server's result, unchanged.
            return result.page;
        }

        @Override
        public int getPageCount() {
            return result.pagecount;
        }
    }
}
