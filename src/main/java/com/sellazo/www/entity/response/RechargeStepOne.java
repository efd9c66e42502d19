/*
 * Holds the reply to a submitted recharge. Its result carries only a mobile_phone string.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

/**
 * 提交充值响应
 */
public class RechargeStepOne extends HttpBaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public String mobile_phone;
    }
}
