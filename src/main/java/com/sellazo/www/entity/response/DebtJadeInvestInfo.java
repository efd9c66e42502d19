/*
 * Purchase form data: agreement link, available balances and counts, per-unit need and profit,
 * debt_price and id, all Strings carried in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class DebtJadeInvestInfo extends HttpBaseResponse{


    public static class ResultBean {
        public String agreement_url;
        public String available;
        public String amount_avail;
        public String avail_num;
        public String per_need_amount;
        public String user_avail_num;
        public String per_profile;
        public String debt_price;
        public String id;
    }

    public ResultBean result;
}
