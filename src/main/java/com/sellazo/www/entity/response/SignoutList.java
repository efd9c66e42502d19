/*
 * Exposes a paged list through ListResponse. Each override reads one paging field of result, and
 * each ListBean carries amounts, apr, fee and title as Strings.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class SignoutList extends ListResponse implements Serializable {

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

    public class Result implements Serializable {
        public int count;
        public List<ListBean> list;
        public int page;
        public int pagecount;

    }

    /**
     * amount, amount_capital, amount_interest and plat2_fee are Strings, so sums across entries
     * need parsing first.
     */
    public class ListBean implements Serializable {
        public String amount;
        public String amount_capital;
        public String amount_interest;
        public String apr;
        public String create_at;
        public String id;
        public String jade_title;
        public String plat2_fee;

    }
}
