/*
 * Goods detail reply: the base response fields plus one GoodInfoEntity in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;

public class GoodInfoResponse extends HttpBaseResponse {

	private static final long serialVersionUID = -8535691450731498578L;
	public GoodInfoEntity result;
}
