/*
 * Paged exchange records; unlike the other replies it does not extend HttpBaseResponse, so it
 * declares its own code and msg beside result.
 */
package com.sellazo.www.entity.response;

import java.io.Serializable;
import java.util.List;

public class InteExchangeRecordResponse implements Serializable {

	private static final long serialVersionUID = 7405629331433979068L;
	public int code;
	public String msg;
	public InteExchangeRecordInfo result;
	
	public static class InteExchangeRecordInfo implements Serializable{

		private static final long serialVersionUID = -1940422092702808107L;
		public int count;
		public List<InteExchangeRecordEntity> list;
		public int page;
		public int pagecount;
		
		/**
		 * One record: create_at, exchange_amount, pgoods_count, remark, status and title, all
		 * Strings.
		 */
		public static class InteExchangeRecordEntity implements Serializable{

			private static final long serialVersionUID = 5930050088188571995L;
			public String create_at;
			public String exchange_amount;
			public String pgoods_count;
			public String remark;
			public String status;
			public String title;
		}
		
	}
	
}
