/*
 * Detail reply for one transferable item: title, price, debt_price, rates, percent, availability
 * and enable_buy.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class DebtJadeInfo extends HttpBaseResponse{


    public static class ResultBean {
        public String amount;
        public String repay_time;
        public String id;
        public String price;
        public String discount_rate;
        public String jade_apr;
        public String pending_apr;
        public String percent;
        public String title;
        /**
         * days_to_repay is an int here; DebtJadeList.ListBean carries the same field as a String.
         */
        public int days_to_repay;
        public String debt_price;
        public String available;
        public String enable_buy;



    }

    public ResultBean result;
}
