/*
 * Drives a pull-to-refresh, paged GridView for a subclass that supplies the item layout, view
 * binding and data request through IAdapterView. Pulling down resets the page to 1, and scrolling
 * to the end asks for the next page; each time, a fresh receiver is created for this instance's
 * random action key before adapterViewRun is asked to load that page. Replies replace or extend
 * the adapter's rows, and a reply whose page equals its page count stops further load-more. The
 * constructor starts the first refresh itself.
 */
package com.sellazo.www.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellazo.www.R;
import com.sellazo.www.base.adapter.BaseArrayAdapter;
import com.sellazo.www.base.network.ListResponse;

import java.util.UUID;

/**
 * 公用的GridView刷新
 */
public abstract class RefreshGridViewBase<T, V> implements IAdapterView<T, V> {
    private SmartRefreshLayout mSmartRefreshLayout;
    private int page = 1;
    /**
     * One random key per instance keeps requests from two grids apart; refresh and load-more both
     * listen under this same key.
     */
    private String action = UUID.randomUUID().toString();
    private MyAdapter adapter;

    public RefreshGridViewBase(final Activity activity, View root) {
        mSmartRefreshLayout = root.findViewById(R.id.SmartRefreshLayout);
        mSmartRefreshLayout.setEnableAutoLoadmore(true);
        GridView gridView = root
                .findViewById(R.id.GridView);
        adapter = new MyAdapter(activity);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_background);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts paging, whatever page load-more had reached.
                page = 1;
                new RootViewRuning(activity).new MyBroadcastReceiver<ListResponse>(action) {

                    @Override
                    public void onSucceed(ListResponse response) {
                        adapter.clear();
                        adapter.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                        // Reaching the last page stops further load-more; finishRefresh resets
                        // that flag, so it runs before this check.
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
                adapterViewRun(action, page);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                new RootViewRuning(activity).new MyBroadcastReceiver<ListResponse>(action) {

                    @Override
                    public void onSucceed(ListResponse response) {
                        adapter.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                        finishLoadmore();
                        if (response.getPage() == response.getPageCount())
                            mSmartRefreshLayout.setLoadmoreFinished(true);
                    }

                    public void onFail() {
                        super.onFail();
                        // Undoes the increment made before the request, so the next load-more asks
                        // for the same page again: with page at 2, a failed load of 3 brings it
                        // back to 2.
                        page--;
                        finishLoadmore();
                    }
                };
                // The key here does not contain the page, so raising it after the receiver is
                // built still sends the request for the next page.
                page++;
                adapterViewRun(action, page);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag goes to the subclass as T and the adapter item as V, both as
                // unchecked casts.
                itemClick((T) view.getTag(), (V) adapter.getItem(position));
            }
        });
        // autoRefresh runs the refresh listener above, so the grid loads page 1 without any call
        // from the subclass.
        if (!mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 刷新
     */
    public void refreshing() {
        adapter.clear();
        if (!mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.autoRefresh();
    }

    protected void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            // A finished refresh reopens load-more, which an earlier last-page reply may have
            // closed.
            mSmartRefreshLayout.setLoadmoreFinished(false);
        }
    }

    protected void finishLoadmore() {
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishLoadmore();
    }

    @SuppressWarnings("unchecked")
    private class MyAdapter<E> extends BaseArrayAdapter<E> {
        public MyAdapter(Context context) {
            super(context, getAdapterViewResId());
        }

        @Override
        public Object initViewHolder(View view) {
            return bindView(view);
        }

        @Override
        public void setViewHolderData(Object source, E data) {
            initView((T) source, (V) data);
        }

    }
}
