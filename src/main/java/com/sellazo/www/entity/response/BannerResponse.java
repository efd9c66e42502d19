/*
 * Banner reply whose result is a plain list of BannerEntity, with no paging fields.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.BannerEntity;

import java.util.List;

public class BannerResponse extends HttpBaseResponse {

	private static final long serialVersionUID = 501564490731287728L;
	public List<BannerEntity> result;
	
}
