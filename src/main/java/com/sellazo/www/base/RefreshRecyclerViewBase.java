/*
 * Provides paged pull-to-refresh for a RecyclerView, with rows kept in a list the subclass never
 * touches directly. The list is shared with the inner RAdapter, which is wrapped by a
 * HeaderAndFooterWrapper that may carry the view from addHeadView; changes to the list are shown
 * by notifying the wrapper. Refresh and load-more work as in the list base, each page listening
 * under the instance key plus page number. The subclass supplies the layout manager, item layout,
 * row binding, click handling and data request through abstract methods.
 */
package com.sellazo.www.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellazo.www.R;
import com.sellazo.www.base.network.ListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import www.thl.com.commonbase.adapter.HeaderAndFooterWrapper;
import www.thl.com.commonbase.adapter.RecycleHolder;
import www.thl.com.commonbase.adapter.RecyclerAdapter;

/**
 * 公用的RecyclerView下拉刷新
 */
public abstract class RefreshRecyclerViewBase<T> {
    private SmartRefreshLayout mSmartRefreshLayout;
    private int page = 1;
    private String action = UUID.randomUUID().toString();
    /**
     * The same list object is given to RAdapter, so clearing or extending it here is what the
     * adapter displays once the wrapper is notified.
     */
    private List<T> data;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private RAdapter mRecyclerAdapter;

    public RefreshRecyclerViewBase(final Activity activity, View root) {
        RecyclerView recyclerView = root
                .findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(getLinearLayoutManager());
        data = new ArrayList<>();
        mRecyclerAdapter = new RAdapter(activity, data, getItemLayout());
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mRecyclerAdapter);
        // addHeadView is called once here to install the header; the click handler calls it again
        // only to test whether there is one.
        View headView = addHeadView();
        if (headView != null) {
            mHeaderAndFooterWrapper.addHeaderView(headView);
        }
        // The wrapper, not RAdapter, is set on the RecyclerView, so it is the one notified after
        // each data change.
        recyclerView.setAdapter(mHeaderAndFooterWrapper);
        mSmartRefreshLayout = root.findViewById(R.id.SmartRefreshLayout);
        mSmartRefreshLayout.setEnableAutoLoadmore(true);
        mSmartRefreshLayout.setEnableFooterTranslationContent(true);
        mSmartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                new RootViewRuning(activity).new MyBroadcastReceiver<ListResponse>(action + page) {

                    @Override
                    public void onSucceed(ListResponse response) {
                        data.clear();
                        // showAllData runs after the old rows are cleared and before the new ones
                        // are added, while showCount sees the list already filled.
                        showAllData(response);
                        data.addAll(response.getList());
                        showCount(response.getCount());
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        finishRefresh();
                        if (response.getPage() == response.getPageCount())
                            mSmartRefreshLayout.setLoadmoreFinished(true);
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        finishRefresh();
                    }
                };
                adapterViewRun(action + page, page);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised first, since the receiver key and the request both carry the new page
                // number.
                page++;
                new RootViewRuning(activity).new MyBroadcastReceiver<ListResponse>(action + page) {

                    @Override
                    public void onSucceed(ListResponse response) {
                        // Unlike the list base, load-more also passes each reply to showAllData
                        // and showCount.
                        showAllData(response);
                        data.addAll(response.getList());
                        showCount(response.getCount());
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        finishLoadmore();
                        // Checked after finishLoadmore; only finishRefresh reopens load-more.
                        if (response.getPage() == response.getPageCount())
                            mSmartRefreshLayout.setLoadmoreFinished(true);
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // Puts the page back, so after a failed load of page 4 the next load-more
                        // asks for 4 again.
                        page--;
                        finishLoadmore();
                    }
                };
                adapterViewRun(action + page, page);
            }
        });
        mRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int pos) {
                // With a header, position 0 is ignored and position n selects data item n - 1;
                // without one, positions map straight to the list.
                if (addHeadView() != null) {
                    if (pos > 0) {
                        itemOnClick(view, data.get(pos - 1));
                    }
                } else {
                    itemOnClick(view, data.get(pos));
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll delta is forwarded to the scrolled hook; the state callback adds
                // nothing.
                scrolled(recyclerView, dx, dy);
            }
        });
        // autoRefresh fires the refresh listener, so page 1 is requested as soon as the object is
        // built.
        if (!mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 刷新
     */
    public void refreshing() {
        // Cleared and notified at once, so the list stays empty until the refresh reply
        // notifies the wrapper.
        data.clear();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        if (!mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.autoRefresh();
    }

    protected void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.setLoadmoreFinished(false);
        }
    }

    protected void finishLoadmore() {
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishLoadmore();
    }

    private class RAdapter extends RecyclerAdapter<T> {
        public RAdapter(Context context, List<T> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(RecycleHolder holder, T item, int position) {
            convertData(holder, item, position);
        }
    }

    /**
     * Called for each bound row with the item at that position of the shared list.
     */
    protected abstract void convertData(RecycleHolder holder, T item, int position);

    protected abstract int getItemLayout();

    protected abstract void itemOnClick(View v, T item);

    /**
     * Must load the given page and deliver the result under the action key, which the receiver
     * built just before is listening on.
     */
    protected abstract void adapterViewRun(String action, int page);

    protected abstract android.support.v7.widget.RecyclerView.LayoutManager getLinearLayoutManager();

    protected void scrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected void showAllData(ListResponse response) {

    }

    protected void showCount(int count) {

    }

    /**
     * Returning a view adds it as the first row; returning null keeps positions aligned with the
     * list.
     */
    protected View addHeadView() {
        return null;
    }
}
