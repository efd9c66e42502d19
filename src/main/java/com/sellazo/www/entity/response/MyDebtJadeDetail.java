/*
 * Holds one debt-jade transfer's details under result. Amounts, rates and counts are all Strings
 * except num.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class MyDebtJadeDetail extends HttpBaseResponse {
    public ResultBean result;
    public static class ResultBean {
        public String amount;
        public String available;
        public String available_num;
        public String debt_price;
        public String discount_rate;
        /**
         * enable_cancel is a String, so any check must compare text, not a boolean.
         */
        public String enable_cancel;
        public String fee;
        public String fee_rate;
        public String id;
        public String jade_apr;
        public String jade_period;
        /**
         * num is the only int here and reads 0 if absent. Every other field stays null when
         * missing.
         */
        public int num;
        public String price;
        public String real_receive;
        public String repay_time;
        public String title;
        public String turnover;
        public String turnover_num;
    }

}
