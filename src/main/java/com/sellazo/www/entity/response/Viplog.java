/*
 * Exposes a paged level-change log through ListResponse. Each ListBean records from_level,
 * to_level, level_nickname, remark and create_at as Strings.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class Viplog extends ListResponse implements Serializable {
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

    /**
     * from_level and to_level are Strings, so ordering levels needs parsing.
     */
    public class ListBean implements Serializable {
        public String create_at;
        public String from_level;
        public String level_nickname;
        public String remark;
        public String to_level;
    }

    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
    }
}
