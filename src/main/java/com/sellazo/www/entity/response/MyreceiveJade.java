/*
 * Exposes a paged list of jade receipts through ListResponse. The four overrides read list,
 * pagecount, count and page from result. stats, with pending_interest and repaid_interest as
 * Strings, rides along but is not returned by any override.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class MyreceiveJade extends ListResponse implements Serializable {
    public Result result;

    /**
     * Raw List of ListBean. result must be non-null, or this throws NullPointerException.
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
        public Stats stats;
    }
    public class ListBean implements Serializable {
        public String amount;
        public String interest;
        /**
         * is_debt and status are Strings, so callers compare them as text.
         */
        public String is_debt;
        public String period;
        public String plan_time;
        public String status;
        public String title;
    }
    /**
     * Stats holds totals for the whole list, not per page entry, and must be read from result
     * directly.
     */
    public class Stats implements Serializable {
        public String pending_interest;
        public String repaid_interest;
    }
}
