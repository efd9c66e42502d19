/*
 * Account asset reply: result wraps asset_info, whose fields all hold figures as Strings, leaving
 * any numeric parsing to callers.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class AssetsAccountResponse extends HttpBaseResponse {


	private static final long serialVersionUID = 7688645518200986189L;
	public AssetsAccountEntity result;
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing AssetsAccountResponse;
	 * asset_info is its only field.
	 */
	public class AssetsAccountEntity implements Serializable{
		public AssetInfo asset_info;
	}
	
	/**
	 * Groups totals, frozen and available balances, and per-product pending and repaid capital and
	 * interest, each a String.
	 */
	public class AssetInfo implements Serializable {
		public String total;
		public String available;
		public String freeze;
		public String jhd_current_invest;
		public String jhd_current_amount;
		public String integral;
		public String interest_all;
		public String interest_all_repaid;
		public String jhd_pending_interest;
		public String jhd_pending_capital;
		public String jhd_repaid_interest;
		public String jhd_repaid_capital;
		public String jade_pending_interest;
		public String jade_pending_capital;
		public String jade_repaid_interest;
		public String jade_repaid_capital;
		
		public String jade_capital_all;
		public String jade_interest_all;
		public String jade_pending_amount;
		
		public String jhd_capital_all;
		public String jhd_interest_all;
		public String available_reward;
		public String activity_reward;
	}
}
