/*
 * Exposes a paged list of debt-jade records through ListResponse. The four overrides read list,
 * pagecount, count and page from result. result also carries stats, with sum_fee and sum_turnover
 * totals as Strings, which no override touches.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class MyDebtJadeInfo extends ListResponse implements Serializable {
    public Result result;

    /**
     * Returns a raw List of ListBean. result must be non-null, or this throws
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

    /**
     * Result, Stats and ListBean are non-static inner classes, so each instance is bound to an
     * enclosing MyDebtJadeInfo.
     */
    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
        public Stats stats;
    }
    public class Stats implements Serializable {
        public String sum_fee;
        public String sum_turnover;
    }
    public class ListBean implements Serializable {
        public String amount;
        public String create_at;
        public String fee;
        public String real_receive_amount;
        public String status_txt;
        public String stock_info;
        public String turnover;
    }
}
