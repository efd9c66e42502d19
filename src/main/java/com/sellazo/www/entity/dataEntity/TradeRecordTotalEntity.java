/*
 * Has the same layout as TradeRecordEntity except that the detail type is TradeBuyRecordDetail,
 * carrying one page of transactions, key-value option lists and income and outgo sums through
 * ListResponse.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.ListResponse;

import java.io.Serializable;
import java.util.List;

public class TradeRecordTotalEntity extends ListResponse implements Serializable {

	public Result result;
	public class Result implements Serializable {
		public List<DateList> date;
		public List<TypeList> styles;
		public List<TradeBuyRecordDetail> list;
		public String sumIn;
		public String sumOut;
		public int count;
		public int pagecount;
		public int page;
	}
	
	public class TradeBuyRecordDetail implements Serializable{
		public String account_avail;//可用余额
		public String amount;//金額
		public String style;//类型
		public String create_at;//时间
	}
	public class DateList implements Serializable{
		public String k;
		public String v;
	}
	public class TypeList implements Serializable{
		public String k;
		public String v;
	}
	
	/**
	 * The getters read result directly, so the nested result must be set before they are called,
	 * or a NullPointerException follows.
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
