/*
 * Reply to a purchase, returning order_amount, amount and gift_amount as Strings in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class DebtJadeInvest extends HttpBaseResponse{


    public static class ResultBean {
        public String order_amount;
        public String amount;
        public String gift_amount;


    }

    public ResultBean result;
}
