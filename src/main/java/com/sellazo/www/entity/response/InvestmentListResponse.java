/*
 * Paged investment list whose ListResponse getters read InvestmentListResult; the item map and
 * available field there are not exposed by any getter and must be read from result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class InvestmentListResponse extends ListResponse implements Serializable{

	private static final long serialVersionUID = 2388995415743516588L;
	public InvestmentListResult result;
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
