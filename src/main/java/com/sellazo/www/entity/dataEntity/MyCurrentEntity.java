/*
 * Holds a response with a code, a message and a nested result that carries the current project's
 * totals and interest as strings.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class MyCurrentEntity implements Serializable {

	public String code;
	 private String msg;
	 public Result result;
	 
	 public class Result implements Serializable {

		/**
		 * 当前项目总在投资金，总收益
		 */
		public String amount_total;
		/**
		 * 累计收益
		 */
		public String amount_interest;
		//昨日收益
		public String yesterday_interest;
		
	}
}
