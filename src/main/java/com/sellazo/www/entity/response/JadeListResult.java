/*
 * Holds one page of jade listings: list carries JadeInvestmentEntity items, count, page and
 * pagecount give the paging figures, and item maps string keys to InvestmentEntity entries.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.JadeInvestmentEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JadeListResult implements Serializable {
    private static final long serialVersionUID = 7095168117066916438L;
    public String available;
    public int count;
    public Map<String, InvestmentEntity> item;
    public List<JadeInvestmentEntity> list;
    public int page;
    public int pagecount;
}
