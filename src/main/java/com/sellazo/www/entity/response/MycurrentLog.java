/*
 * Exposes a paged log through ListResponse. Each ListBean carries an amount, a style and its
 * creation moment split across create_at_date and create_at_his, all as Strings.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 流水详情
 */
public class MycurrentLog extends ListResponse {
    public ResultBean result;

    /**
     * Raw List of ListBean. A null result throws NullPointerException.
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

    /**
     * ResultBean is a non-static inner class, bound to an enclosing MycurrentLog, and holds the
     * four paging values the overrides return.
     */
    public class ResultBean implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
    }

    public class ListBean implements Serializable {
        public String amount;
        public String create_at_date;
        public String create_at_his;
        public String style;
    }
}
