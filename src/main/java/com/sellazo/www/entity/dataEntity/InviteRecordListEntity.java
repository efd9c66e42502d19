/*
 * Adapts a paged invite-record response to ListResponse: the four getters read list, page count,
 * total count and page number from the nested result object.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class InviteRecordListEntity extends ListResponse implements Serializable {

    public Result result;

    @Override
    public List getList() {
        // Throws NullPointerException when result is null, as do the other getters; the raw List
        // return drops the InviteRecordDetail element type.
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

        public List<InviteRecordDetail> list;
    }

    public class InviteRecordDetail implements Serializable{
        public String username;
        public String reward_cash;
        public String reward_gift;
        public String create_at;
    }

}
