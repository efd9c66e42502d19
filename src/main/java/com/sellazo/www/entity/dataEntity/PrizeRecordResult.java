/*
 * Wraps one page of prize records with the total row count, the current page number and the page
 * total.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

public class PrizeRecordResult implements Serializable {

	private static final long serialVersionUID = -6398648720153491695L;
	public int count;//消息行数
    public int page;//当前页数
	public int pagecount;//页面总数
	public List<PrizeRecordEntity> list;
	
}
