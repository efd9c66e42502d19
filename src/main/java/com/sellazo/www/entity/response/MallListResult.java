/*
 * Holds one page of goods: list carries GoodInfoEntity items, and count, page and pagecount are
 * the paging figures that MallListResponse reads.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.GoodInfoEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class MallListResult implements Serializable {

    private static final long serialVersionUID = 7095168117066916439L;
    public String available;
    public int count;
    public Map<String, InvestmentEntity> item;
    public List<GoodInfoEntity> list;
    public int page;
    public int pagecount;
}
