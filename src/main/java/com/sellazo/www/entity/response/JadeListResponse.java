/*
 * Paged reply answering the ListResponse getters from JadeListResult, so result must be set before
 * any getter is called.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class JadeListResponse extends ListResponse implements Serializable{

	private static final long serialVersionUID = 2388995415743516588L;
	public JadeListResult result;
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
