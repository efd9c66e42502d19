/*
 * Paged list of purchase records; the four ListResponse getters read the nested Result, so result
 * must be set before any of them is called.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class DebtJadeInvestList extends ListResponse implements Serializable {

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
     * Holds the page of ListBean rows plus pagecount, count and page.
     */
    public class Result implements Serializable {
        public List<DebtJadeInvestList.ListBean> list;
        public int pagecount;
        public int count;
        public int page;
    }

    /**
     * One record: fee, real_receive_amount, create_at, turnover, stock and username.
     */
    public class ListBean implements Serializable {
        public String fee;
        public String real_receive_amount;
        public String create_at;
        public String turnover;
        public String stock;
        public String username;
    }


}
