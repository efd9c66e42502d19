/*
 * City list reply that answers the ListResponse paging getters from CityListResult; result must be
 * set before they are called.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.util.List;

public class CityListResponse extends ListResponse{
	
	private static final long serialVersionUID = 4945061552535430170L;
	public CityListResult result;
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

	/**
	 * String concatenation prints a null result as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "CityListResponse [result=" + result + "]";
	}
}
