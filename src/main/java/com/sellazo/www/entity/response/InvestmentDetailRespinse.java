/*
 * Investment detail reply holding one InvestmentDetailEntity in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.InvestmentDetailEntity;

public class InvestmentDetailRespinse extends HttpBaseResponse{

	private static final long serialVersionUID = -1592415723780228772L;
	public InvestmentDetailEntity result;
}
