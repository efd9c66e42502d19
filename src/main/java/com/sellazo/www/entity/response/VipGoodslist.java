/*
 * Exposes a paged VIP goods list through ListResponse. The four overrides read from result, which
 * also carries a points String that no override returns.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class VipGoodslist extends ListResponse implements Serializable{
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

    /**
     * avail_count, limit_peruser and vip_price are ints that read 0 when absent, while price stays
     * a String. Compare them only after parsing price.
     */
    public class ListBean implements Serializable {
        public int avail_count;
        public String description;
        public String id;
        public String img_url;
        public int limit_peruser;
        public String price;
        public String title;
        public int vip_price;
    }

    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;
        /**
         * points is read from result directly, since ListResponse exposes only the four paging
         * values.
         */
        public String points;
    }
}
