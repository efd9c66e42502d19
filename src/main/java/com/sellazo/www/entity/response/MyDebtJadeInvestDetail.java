/*
 * Holds one debt-jade investment's details under result. Every field is a String, including
 * status, num and the pending amounts.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class MyDebtJadeInvestDetail extends HttpBaseResponse {
    public ResultBean result;
    public static class ResultBean {
        public String agreement_url;
        public String amount;
        public String enable_debt;
        public String jade_apr;
        public String jade_id;
        public String jade_price;
        public String jade_title;
        /**
         * num and status are Strings here, so counting or comparing them needs parsing first.
         */
        public String num;
        public String pending_amount;
        public String pending_capital;
        public String pending_profile;
        public String repay_time;
        public String status;
        public String status_txt;
    }
}
