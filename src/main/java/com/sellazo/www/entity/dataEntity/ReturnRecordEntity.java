/*
 * Carries one page of repayment or collection records and meets the ListResponse contract by
 * reading the count, page, page total and list from the nested result object.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class ReturnRecordEntity extends ListResponse implements Serializable {

	public Result result;

	public class Result implements Serializable {
		public int count;
		public int page;
		public int pagecount;
		public List<ReturnRecordDetail> list;
	}
	
	public class ReturnRecordDetail implements Serializable{
		public String amount;//应还金额
		public String plan_time;//应还时间
		public String period;//还款期数
		public String status; // 状态说明  0 未收款, 1 已收款, 2 未还, 3 已还
		public String title;//标题
		public String is_debt;//是否产生债权转让
	}

	/**
	 * All four overrides read through result, so result must be set before any of them is called;
	 * a null result throws NullPointerException.
	 */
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
