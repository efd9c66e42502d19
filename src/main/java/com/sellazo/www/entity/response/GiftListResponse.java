/*
 * Reply whose result is a bare list of InvestmentEntity, with no paging fields of its own
 * alongside it.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class GiftListResponse extends ListResponse implements Serializable{

	private static final long serialVersionUID = 464696315153848161L;
	public List<InvestmentEntity> result;
	@Override
	public List getList() {
		
		return null;
	}

	@Override
	public int getPageCount() {
		
		return 0;
	}

	@Override
	public int getCount() {
		
		return 0;
	}

	@Override
	public int getPage() {
		
		return 0;
	}

}
