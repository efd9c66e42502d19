/*
 * Reply for a debt transfer application, listing amounts, fee and fee_rate, discount bounds,
 * per-unit figures, user limits and rule and agreement links in ResultBean.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class DebtJadeApply extends HttpBaseResponse{


    public static class ResultBean {
        public String amount;
        public String capital;
        public String real_receive;
        public String fee;
        public String jade_invest_id;
        public String debt_off_rate_max;
        public String per_back_interest;
        public String debt_off_rate_min;
        public String per_need_amount;
        /**
         * pure_apr is a double here, whereas DebtJadeApplyCalc holds it as a String.
         */
        public double pure_apr;
        public String user_avail_count;
        public String user_avail_amount;
        public String rule_url;
        public String agreement_url;
        public String fee_rate;
        public String auto_is_on;
    }

    public ResultBean result;


}
