/*
 * Address list reply whose paging accessors all read from the nested AddressListResult, so result
 * must be filled before any getter runs; a null result throws NullPointerException.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.dataEntity.AddressListResult;

import java.io.Serializable;
import java.util.List;

public class AddressListResponse extends ListResponse implements Serializable{

	private static final long serialVersionUID = -7562223142779799029L;
	public AddressListResult result;
	@Override
	public List getList() {
		return result.list;
	}

	@Override
	public int getPageCount() {
		return  result.pagecount;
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
