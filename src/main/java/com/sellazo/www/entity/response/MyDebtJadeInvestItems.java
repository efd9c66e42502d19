/*
 * Exposes a paged list of debt-jade investment items through ListResponse. Each override reads one
 * paging field of result, and nothing is derived.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class MyDebtJadeInvestItems extends ListResponse implements Serializable {
    public Result result;

    /**
     * Raw List of ListBean, typed as Object for callers. A null result throws
     * NullPointerException.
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

    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
    }
    /**
     * price, apr, stock and turnover arrive as Strings and must be parsed before arithmetic.
     * ListBean is a non-static inner class bound to an enclosing response.
     */
    public class ListBean implements Serializable {
        public String agreement_url;
        public String apr;
        public String create_at;
        public String id;
        public String price;
        public String stock;
        public String turnover;
    }
}
