/*
 * Holds result with two Strings, amount and amount_avail. Compare them only after parsing.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

/**
 * 申请提现前门限返回
 */
public class Withdraw extends HttpBaseResponse {

    public ResultBean result;

    public class ResultBean implements Serializable {

        public String amount;
        public String amount_avail;
    }
}
