/*
 * Carries one page of account transactions along with date and type option lists and the income
 * and outgo sums, and exposes the page through ListResponse.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class TradeRecordEntity extends ListResponse implements Serializable {

	public Result result;
	public class Result implements Serializable {
		public List<DateList> date;
		public List<TypeList> styles;
		public List<TradeRecordDetail> list;
		public String sumIn;
		public String sumOut;
		public int count;
		public int pagecount;
		public int page;
	}
	
	public class TradeRecordDetail implements Serializable{
		public String account_avail;//可用余额
		public String amount;//金額
		public String style;//类型
		public String create_at;//时间
	}
	/**
	 * DateList and TypeList have the same shape, each holding one key-value pair as the strings k
	 * and v.
	 */
	public class DateList implements Serializable{
		public String k;
		public String v;
	}
	public class TypeList implements Serializable{
		public String k;
		public String v;
	}
	
	/**
	 * Each getter reads result directly, so result must be non-null; getList returns the raw
	 * detail list without copying it.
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
