/*
 * Holds a transfer-in response: a code, a message, and a result holding the accrual day count and
 * the amount as strings.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class TransInEntity  implements Serializable {

	public String code;
	private String msg;
	public Result result;
	public class Result implements Serializable{
		
		/**
		 * 计息天数
		 */
		public String accrualday;
		public String amount;
	}
	}
