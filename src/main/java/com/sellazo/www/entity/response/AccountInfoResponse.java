/*
 * Wraps an account-info reply: the base response fields plus a single AccountInfoEntity carried in
 * result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;

public class AccountInfoResponse extends HttpBaseResponse {
	private static final long serialVersionUID = -8535691450731498578L;
	public AccountInfoEntity result;
}
