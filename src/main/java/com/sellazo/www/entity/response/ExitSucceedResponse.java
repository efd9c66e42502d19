/*
 * Reply after a successful exit, returning account_avail and amount in a non-static inner Result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class ExitSucceedResponse extends HttpBaseResponse {

	private static final long serialVersionUID = 7474800420374995100L;


	public Result result;
	
	public class Result implements Serializable{
		
		public String account_avail;
		public String amount;
		
	}

	
}
