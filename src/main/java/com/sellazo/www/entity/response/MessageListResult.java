/*
 * Holds one page of MessageEntity items plus count, page and pagecount, which MessageListResponse
 * passes on through ListResponse.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.MessageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信列表
 */
public class MessageListResult implements Serializable {

    private static final long serialVersionUID = 8136919746424099666L;
    public int count;
    public List<MessageEntity> list;
    public int page;
    public int pagecount;
}
