/*
 * Adapts a paged jade purchase-record response to ListResponse; every getter reads from the nested
 * result, which must be set first or a NullPointerException follows.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class JadeBuyRecordEntity extends ListResponse implements Serializable {

    public Result result;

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

    public class Result implements Serializable{
        public int page;
        public int pagecount;
        public int count;

        public List<JadeBuyRecordDetail> list;
    }

    /**
     * Non-static, so creating one needs an enclosing JadeBuyRecordEntity instance; all four values
     * stay strings.
     */
    public class JadeBuyRecordDetail implements Serializable{

        public String num;
        public String amount;
        public String username;
        public String create_at;

    }

}
