/*
 * Paged list of transferable items that answers the ListResponse getters from its nested Result; a
 * null result makes each getter throw NullPointerException.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class DebtJadeList extends ListResponse implements Serializable {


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

    public Result result;

    /**
     * Besides the paging fields, Result carries points, which none of the getters expose.
     */
    public class Result implements Serializable {
        public List<ListBean> list;
        public int pagecount;
        public int count;
        public int page;
        public String points;
    }

    /**
     * Per-item summary; every field, including days_to_repay, is a String, unlike DebtJadeInfo
     * where it is an int.
     */
    public class ListBean implements Serializable {
        public String amount;
        public String available;
        public String days_to_repay;
        public String discount_rate;
        public String id;
        public String jade_apr;
        public String pending_apr;
        public String percent;
        public String title;
    }


}
