/*
 * One page of InvestmentRecordEntity items with count, pagecount and page, read by
 * InvestmentRecordResponse.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.InvestmentRecordEntity;

import java.io.Serializable;
import java.util.List;

public class InvestmentRecordList implements Serializable {

	private static final long serialVersionUID = 1122723284726530678L;
	public List<InvestmentRecordEntity>list;
	public int count;
	public int pagecount;
	public int page;
}
