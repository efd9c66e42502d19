/*
 * Detail reply holding one JadeInvestDetailEntity in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.JadeInvestDetailEntity;

public class JadeInvestResponse extends HttpBaseResponse{

	private static final long serialVersionUID = -1592415723780228794L;
	public JadeInvestDetailEntity result;
}
