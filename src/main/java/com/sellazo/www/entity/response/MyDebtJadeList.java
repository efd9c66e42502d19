/*
 * Exposes a paged list of debt-jade entries through ListResponse. The four overrides delegate to
 * result, and nothing is computed.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class MyDebtJadeList extends ListResponse implements Serializable {
    public Result result;

    /**
     * Raw List of ListBean. result must be set first, or this throws NullPointerException.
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
         * points is carried beside the paging fields but no override exposes it. Read it from
         * result.
         */
        public String points;
    }
    public class ListBean implements Serializable {
        public String create_at;
        public String id;
        public String real_receive_amount;
        /**
         * status is a String kept beside status_txt. Neither is parsed here.
         */
        public String status;
        public String status_txt;
        public String title;
    }
}
