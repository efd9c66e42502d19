/*
 * Exposes a paged list of debt-jade investments through ListResponse, reading list, pagecount,
 * count and page from result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class MyDebtJadeInvestList extends ListResponse implements Serializable {
    public Result result;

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

    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
        /**
         * points comes with the page, but no override reads it. Callers take it from result
         * directly, as a String.
         */
        public String points;
    }
    /**
     * Every field is a String, so jade_status and status_txt are compared as text.
     */
    public class ListBean implements Serializable {
        public String amount;
        public String id;
        public String jade_status;
        public String repay_time;
        public String status_txt;
        public String title;
    }
}
