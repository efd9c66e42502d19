/*
 * One page of InvestmentEntity items, plus a String-keyed item map, paging counts and an available
 * String.
 */
package com.sellazo.www.entity.response;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InvestmentListResult implements Serializable{

	private static final long serialVersionUID = 7095168117066916438L;
	public List<InvestmentEntity> list;
	public Map<String,InvestmentEntity> item;
	public int pagecount;
	public int count;
	public int page;
	public String available;
}
