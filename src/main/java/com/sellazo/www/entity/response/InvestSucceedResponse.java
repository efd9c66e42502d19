/*
 * Investment success reply with amount, title, gift_amount, point and order_amount in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class InvestSucceedResponse extends HttpBaseResponse{

	private static final long serialVersionUID = 7474800420374995099L;


	public Result result;
	
	public class Result implements Serializable{
		public String amount;
		public String title;
		public String gift_amount;
		public String point;
		public String order_amount;

		/**
		 * Prints amount, gift_amount and point only.
		 */
		@Override
		public String toString() {
			return "Result [amount=" + amount + ", gift_amount=" + gift_amount
					+ ", point=" + point + "]";
		}
		
		
	}

	/**
	 * Concatenates the inherited code and msg with result, so a null result prints as "null".
	 */
	@Override
	public String toString() {
		return "InvestSucceedResponse [code=" + code + ", msg=" + msg
				+ ", result=" + result + "]";
	}
	
	
}
