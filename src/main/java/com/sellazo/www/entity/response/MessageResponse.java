/*
 * Carries a single MessageEntity as result, on top of the fields HttpBaseResponse provides.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.MessageEntity;

public class MessageResponse extends HttpBaseResponse {

    private static final long serialVersionUID = 7474526470045747710L;


    public MessageEntity result;

}
