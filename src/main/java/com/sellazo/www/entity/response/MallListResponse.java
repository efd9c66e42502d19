/*
 * Adapts a paged goods list to ListResponse. Each of the four overrides reads the matching field
 * of result, a MallListResult, and nothing is computed.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表response
 */
public class MallListResponse extends ListResponse implements Serializable {

    private static final long serialVersionUID = 2388995415743516599L;

    public MallListResult result;

    /**
     * Returns a raw List, so callers get the GoodInfoEntity items typed as Object. result must be
     * set first, or this throws NullPointerException.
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
