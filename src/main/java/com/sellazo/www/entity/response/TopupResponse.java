/*
 * Wraps a single TopupEntity in result. Status fields come from HttpBaseResponse.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.TopupEntity;

/**
 * 充值提交response
 */
public class TopupResponse extends HttpBaseResponse {

    private static final long serialVersionUID = 2838072091819631054L;
    public TopupEntity result;
}
