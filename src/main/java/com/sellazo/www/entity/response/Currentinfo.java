/*
 * Reply describing a product's open window, rates, balances, limits and links; ResultBean is
 * static, so it can be created without a Currentinfo, and both classes render themselves through
 * toString.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class Currentinfo extends HttpBaseResponse {
	public ResultBean result;

	/**
	 * Amounts, rates and times are Strings; only can_operate_in and can_operate_out are booleans
	 * and is_auto_current an int.
	 */
	public static class ResultBean {
		public String open_start;
		public String open_deadline;
		public String ser_time;
		public String daily_apr;
		public String daily_apr_float;
		public boolean can_operate_in;
		public boolean can_operate_out;
		public String amount_total;
		public String amount_interest;
		public String yesterday_interest;
		public int is_auto_current;
		public String agreement_url;
		public String introduce_url;
		public String accrualday;
		public String amount_avail;
		public String amount_in_avail;
		public String amount_out_avail;
		public String residue_degree;
		public String min_per_in;
		public String daily_out_min;

		/**
		 * Wraps each String field in single quotes and prints the booleans and the int bare, so a
		 * null open_start shows as open_start='null'.
		 */
		@Override
		public String toString() {
			return "ResultBean{" +
					"open_start='" + open_start + '\'' +
					", open_deadline='" + open_deadline + '\'' +
					", ser_time='" + ser_time + '\'' +
					", daily_apr='" + daily_apr + '\'' +
					", daily_apr_float='" + daily_apr_float + '\'' +
					", can_operate_in=" + can_operate_in +
					", can_operate_out=" + can_operate_out +
					", amount_total='" + amount_total + '\'' +
					", amount_interest='" + amount_interest + '\'' +
					", yesterday_interest='" + yesterday_interest + '\'' +
					", is_auto_current=" + is_auto_current +
					", agreement_url='" + agreement_url + '\'' +
					", introduce_url='" + introduce_url + '\'' +
					", accrualday='" + accrualday + '\'' +
					", amount_avail='" + amount_avail + '\'' +
					", amount_in_avail='" + amount_in_avail + '\'' +
					", amount_out_avail='" + amount_out_avail + '\'' +
					", residue_degree='" + residue_degree + '\'' +
					'}';
		}
	}

	/**
	 * Calls result.toString() explicitly, so a null result throws NullPointerException here.
	 */
	@Override
	public String toString() {
		return "Currentinfo{" +
				"result=" + result.toString() +
				'}';
	}
}
