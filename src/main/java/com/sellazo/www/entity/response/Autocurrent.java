/*
 * Reply holding one int flag, is_on, in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class Autocurrent extends HttpBaseResponse{
	public ResultBean result;

	/**
	 * Dereferences result, so a null result throws NullPointerException.
	 */
	@Override
	public String toString() {
		return "Autocurrent{" +
				"result=" + result.is_on +
				'}';
	}

	public class ResultBean{
		public int is_on;
	}
}
