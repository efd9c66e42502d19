/*
 * Exposes a paged order list through ListResponse, reading every value straight from result, a
 * MyOrderListResult.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.util.List;

/**
 * 我的订单列表response
 */
public class MyOrderListResponse extends ListResponse {

    public MyOrderListResult result;

    /**
     * Raw List of MyOrderEntity. A null result throws NullPointerException.
     */
    @Override
    public List getList() {
        return result.list;
    }

    @Override
    public int getPageCount() {
        return result.pagecount;
    }

    @Override
    public int getCount() {
        return result.count;
    }

    @Override
    public int getPage() {
        return result.page;
    }
}
