/*
 * Paged reply delegating the ListResponse getters to JadeInvestListResult's list, pagecount, count
 * and page.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.dataEntity.JadeInvestListResult;

import java.io.Serializable;
import java.util.List;

public class JadeInvestListResponse extends ListResponse implements Serializable{

	/**
	 * serialVersionUID fixes the serialized form's version; changing it stops earlier serialized
	 * instances from deserializing.
	 */
	private static final long serialVersionUID = 2388995415743516588L;
	public JadeInvestListResult result;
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
