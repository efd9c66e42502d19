/*
 * Follows the same paging scheme as the grid base, but for a ListView with an optional header row.
 * Each request listens under the instance key with the page number appended, so each receiver
 * waits only on its own page's key. Pulling down loads page 1, replaces the rows and reports the
 * whole response and its count through the showAllData and showCount hooks; load-more appends the
 * next page. Subclasses fill rows through either initView overload, both empty here, and can add a
 * header with setListViewHead and hasHeadView.
 */
package com.sellazo.www.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellazo.www.R;
import com.sellazo.www.base.adapter.BaseArrayAdapter;
import com.sellazo.www.base.network.ListResponse;

import java.util.UUID;

/**
 * 公用的ListView下拉刷新
 * T 初始化控件 一般固定写法
 * V 数据列表的数据类型
 */
public abstract class RefreshListViewBase<T, V> implements IAdapterView<T, V> {
    private SmartRefreshLayout mSmartRefreshLayout;
    public Activity mActivity;
    private int page = 1;
    /**
     * Combined with the page number for each request key: page 3 listens on this string followed
     * by "3".
     */
    private String action = UUID.randomUUID().toString();
    private MyAdapter adapter;


    public RefreshListViewBase(final Activity activity, View root) {
        mActivity = activity;
        ListView listView = root
                .findViewById(R.id.listview);
        //设置头布局
        setListViewHead(listView);

        adapter = new MyAdapter(activity);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.transparent_background);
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
                        adapter.clear();
                        // The hooks see the response after the old rows are cleared and before the
                        // new ones are added.
                        showAllData(response);
                        showCount(response.getCount());
                        adapter.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                        // finishRefresh reopens load-more, so the last-page check has to come
                        // after it.
                        finishRefresh();
                        if (response.getPage() == response.getPageCount())
                            mSmartRefreshLayout.setLoadmoreFinished(true);
                    }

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
                // The page must rise before the receiver is built, because both the receiver's key
                // and the request use the new page.
                page++;
                new RootViewRuning(activity).new MyBroadcastReceiver<ListResponse>(action + page) {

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
                        // Restores the page so a retry asks for the failed page again: at page 2,
                        // a failed load of 3 leaves page at 2 and the next load-more requests 3.
                        page--;
                        finishLoadmore();
                    }
                };
                adapterViewRun(action + page, page);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) return;
                // With a header, ListView position 0 is the header and is ignored; position 3 maps
                // to adapter item 2.
                if (hasHeadView()) {
                    if (position != 0) {
                        itemClick((T) view.getTag(), (V) adapter.getItem(position - 1));
                    }
                } else
                    itemClick((T) view.getTag(), (V) adapter.getItem(position));
            }
        });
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

        /**
         * Both overloads are forwarded, so a subclass can override either initView variant.
         */
        @Override
        public void setViewHolderData(Object source, E data, int position) {
            initView((T) source, (V) data, position);
        }
    }

    /**
     * Empty default, so a subclass need not implement this IAdapterView method if it uses the
     * position variant.
     */
    public void initView(T t, V v) {

    }

    protected void showAllData(ListResponse response) {

    }

    protected void showCount(int count) {

    }

    public void initView(T t, V v, int postion) {

    }

    //设置头部
    protected void setListViewHead(ListView listView) {

    }

    /**
     * Must return true whenever setListViewHead added a header; otherwise clicks are mapped one
     * row off.
     */
    protected boolean hasHeadView() {
        return false;
    }
}
