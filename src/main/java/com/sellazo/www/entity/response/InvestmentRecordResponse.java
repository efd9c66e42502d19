/*
 * Paged record reply answering each ListResponse getter from InvestmentRecordList; a null result
 * makes the getters throw NullPointerException.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.util.List;

public class InvestmentRecordResponse extends ListResponse {

	private static final long serialVersionUID = 8957309624347283457L;
	public InvestmentRecordList result;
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
