/*
 * Holds auto-invest settings under result. Single settings and amounts are Strings, and the option
 * lists for cycle, interest and repay type are lists of Bean.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.util.List;

public class MyAutojade extends HttpBaseResponse {
    public ResultBean result;

    public static class ResultBean {

        public String amount_avail;
        /**
         * Each auto_invest_* list and auto_repay_type holds Bean entries. The plain String fields
         * such as cycle_start hold single values.
         */
        public List<Bean> auto_invest_cycle_end;
        public List<Bean> auto_invest_cycle_start;
        public List<Bean> auto_invest_interest_end;
        public List<Bean> auto_invest_interest_start;
        public List<Bean> auto_repay_type;
        public String bottom_amount;
        public String buyinfo_url;
        public String cycle_end;
        public String cycle_start;
        public String description;
        public String interest_end;
        public String interest_start;
        public String is_on;
        public String jade_repay_type;
    }

    /**
     * Bean pairs an int k with a String v. k reads 0 when it is absent.
     */
    public static class Bean {

        public int k;
        public String v;
    }
}
