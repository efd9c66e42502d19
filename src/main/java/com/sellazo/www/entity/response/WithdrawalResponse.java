/*
 * Carries one WithdrawalEntity in result and prints it through toString.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.WithdrawalEntity;

/**
 * 提现记录response
 */
public class WithdrawalResponse extends HttpBaseResponse{

    private static final long serialVersionUID = 4414596526813640849L;
    public WithdrawalEntity result;

    /**
     * Calls result.toString() directly, so a null result throws NullPointerException instead of
     * printing null.
     */
    @Override
    public String toString() {
        return "WithdrawalResponse{" +
                "result=" + result.toString() +
                '}';
    }
}
