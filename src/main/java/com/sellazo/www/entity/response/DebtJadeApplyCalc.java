/*
 * Recalculated figures for a transfer application: amount, capital, real_receive, fee,
 * per_need_amount and pure_apr, all as Strings.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class DebtJadeApplyCalc extends HttpBaseResponse{

    public static class ResultBean {
        public String amount;
        public String capital;
        public String real_receive;
        public String fee;
        public String per_need_amount;
        public String pure_apr;
    }

    public ResultBean result;
}
