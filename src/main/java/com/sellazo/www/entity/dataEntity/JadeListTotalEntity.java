/*
 * Adapts a paged jade record response to ListResponse with the same shape as the holding-record
 * entity, with type and date filter pairs, an account summary and a page of items, but its items
 * carry num, amount, username and create_at. The getters read only from result, which must be
 * non-null.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class JadeListTotalEntity extends ListResponse implements Serializable {

    /**
     * 	{"result":{"type":[{"k":"0","v":"收益类型"},{"k":"1","v":"收益类型A"},{"k":"2","v":"收益类型B"},{"k":"3","v":"收益类型C"},{"k":"4","v":"收益类型D"}],"date":[{"k":"2018-01","v":"1\u67082018"},{"k":"2017-12","v":"12\u67082017"},{"k":"2017-11","v":"11\u67082017"},{"k":"2017-10","v":"10\u67082017"},{"k":"2017-09","v":"9\u67082017"},{"k":"2017-08","v":"8\u67082017"},{"k":"2017-07","v":"7\u67082017"},{"k":"2017-06","v":"6\u67082017"},{"k":"2017-05","v":"5\u67082017"},{"k":"2017-04","v":"4\u67082017"},{"k":"2017-03","v":"3\u67082017"},{"k":"2017-02","v":"2\u67082017"},{"k":"2017-01","v":"1\u67082017"},{"k":"2016-12","v":"12\u67082016"},{"k":"2016-11","v":"11\u67082016"},{"k":"2016-10","v":"10\u67082016"},{"k":"2016-09","v":"9\u67082016"},{"k":"2016-08","v":"8\u67082016"},{"k":"2016-07","v":"7\u67082016"}],"rows":[{"id":"75","title":"\u8d64\u9f99\u767d\u7389\u9a6c","amount":"7,200.00","period":"33","interest":"0.00","total":"7,200.00","capital":"0.00","repay_time":"2016-12-22"},{"id":"1","title":"18\u5f39\u7ea2\u9f99","amount":"400,000.00","period":"68","interest":"0.00","total":"400,000.00","capital":"0.00","repay_time":"2016-12-23"},{"id":"76","title":"\u7834\u8f6c\u513f","amount":"10,000.00","period":"1","interest":"217.53","total":"10,217.53","capital":"10,000.00","repay_time":"2016-12-21"}],"accountinfo":{"repaid_capital":"0.00","repaid_interest":"1,131.67","pending_interest":"1,500.32","pending_capital":"47,200"},"page":1,"pagecount":1,"count":"4"},"msg":"no error","code":0}
     */
    public Result result;

    @Override
    public List getList() {
        // Raw List return; items are this class's JadeBuyRecordDetail, not the one in the
        // purchase-record entity.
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
     * These nested types are separate from the identically named ones in the other record entity,
     * so values cannot be assigned across the two.
     */
    public class Result implements Serializable{
        public List<TypeList> type;
        public List<DateList> date;
        public AccountInfo accountinfo;
        public int page;
        public int pagecount;
        public int count;

        public List<JadeBuyRecordDetail> list;
    }

    public class JadeBuyRecordDetail implements Serializable{

        /**
         * All four values stay strings, so num and amount need parsing before any arithmetic.
         */
        public String num;
        public String amount;
        public String username;
        public String create_at;

    }

    public class TypeList implements Serializable{

        /**
         * k holds the numeric type code as text, e.g. "0" for the first sample entry.
         */
        public String k; //0, // int 数字 收益类型号,
        public String v; //收益类型后跟汉字

    }

    public class DateList implements Serializable{

        /**
         * k uses yyyy-MM as in the sample, so plain text ordering matches date ordering.
         */
        public String k; //2018-01, // string date 2017-01
        public String v; //1月2018, // string date 2017-01月
    }

    public class AccountInfo implements Serializable{

        /**
         * Values such as "47,200" have no fixed decimals and may include commas, so parse them
         * leniently.
         */
        public String repaid_capital ; //"0.00",//已收本金
        public String repaid_interest ; //"1,131.67",// //已收利息
        public String pending_interest ; //"1,500.32",// //待收利息
        public String pending_capital ; //"47,200",// //待收本金

    }

}
