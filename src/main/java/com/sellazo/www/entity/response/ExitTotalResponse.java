/*
 * Totals-only reply: result wraps jadeBackInfo, holding total amount, capital, interest and fee as
 * Strings, the same fields ExitRecordResponse sends with its list.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class ExitTotalResponse extends HttpBaseResponse implements Serializable{

	private static final long serialVersionUID = 7474800420374995370L;
	
	public ExitTotalEntity result;
	
	public class ExitTotalEntity implements Serializable{

		/**
		 * Each nested class pins its own serialVersionUID so its serialized form stays stable.
		 */
		private static final long serialVersionUID = 7474800420374995371L;
		public TotalBackInfo jadeBackInfo;
		
	}
	
	public class TotalBackInfo implements Serializable{

		private static final long serialVersionUID = 7474800420374995372L;
		public String total_amount;
		public String total_capital;
		public String total_interest;
		public String total_fee;
		
		
	}

	
}
