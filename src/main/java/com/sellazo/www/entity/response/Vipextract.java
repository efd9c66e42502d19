/*
 * Holds result with amount, msg and pool_days, all as Strings, on top of the HttpBaseResponse
 * fields.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class Vipextract extends HttpBaseResponse{
    public ResultBean result;

    public static class ResultBean {
        public String amount;
        public String msg;
        public String pool_days;
    }
}
