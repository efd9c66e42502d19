/*
 * Paged list of repayment records that also carries running totals: the getters return the detail
 * list and paging counts, while jadeBackInfo is read directly from result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class ExitRecordResponse extends ListResponse implements Serializable{

	public Result result;
	
	public class Result implements Serializable{
		public List<ExitRecordDetail> list;
		public int pagecount;
		public int count;
		public int page;
		public JadeBackInfoBean jadeBackInfo;
	}
	
	/**
	 * Totals for amount, interest, capital and fee, all as Strings.
	 */
	public class JadeBackInfoBean implements Serializable{
		public String total_amount;
		public String total_interest;
		public String total_capital;
		public String total_fee;
	}
	
	/**
	 * One record: amounts split into capital and interest, back_num, create_at, apr and plat2_fee.
	 */
	public class ExitRecordDetail implements Serializable{
		public String amount;
		public String amount_capital;
		public String amount_interest;
		public String back_num;
		public String create_at;
		public String apr;
		public String plat2_fee;
	}

	@Override
	public List getList() {
		return result.list;
	}

	@Override
	public int getPageCount() {
		return result.pagecount;
	}

	@Override
	public int getCount() {
		return result.count;
	}

	@Override
	public int getPage() {
		return result.page;
	}
	
}
