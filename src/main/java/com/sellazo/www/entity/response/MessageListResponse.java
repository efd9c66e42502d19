/*
 * Exposes a paged site-message list through ListResponse, reading list, pagecount, count and page
 * straight from result, a MessageListResult.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.util.List;

/**
 * 站内信列表response
 */
public class MessageListResponse extends ListResponse {

    public MessageListResult result;

    /**
     * Raw List of MessageEntity items. A null result throws NullPointerException here.
     */
    @Override
    public List getList() {
        return result.list;
    }

    @Override
    public int getPageCount() {
        return result.pagecount;
    }

    @Override
    public int getCount() {
        return result.count;
    }

    @Override
    public int getPage() {
        return result.page;
    }
}
