/*
 * Reply whose result is a bare list of GiftsEntity rather than a paged wrapper.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.dataEntity.GiftsEntity;

import java.util.List;

public class GiftsResponse extends ListResponse  {

	private static final long serialVersionUID = -3132277166838349900L;
	public List<GiftsEntity> result;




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
