/*
 * Exposes a paged points log through ListResponse. Each override reads one field of result, and
 * each ListBean has an amount, create_at and style as Strings.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class VipPointslog  extends ListResponse implements Serializable{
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


    /**
     * amount is a String, so totals over the log need parsing first.
     */
    public class ListBean implements Serializable {
        public String amount;
        public String create_at;
        public String style;
    }

    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
    }



}
