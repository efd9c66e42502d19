/*
 * Flat record of investment, gift and message fields shared by several replies:
 * InvestmentListResult and GiftListResponse list it, and InvestmentListResult also maps String
 * keys to it. Most values, including amounts, rates and times, are Strings, so callers parse them.
 */
package com.sellazo.www.entity.response;

import java.io.Serializable;

public class InvestmentEntity implements Serializable{

	private static final long serialVersionUID = -3127288541668564255L;
	public String title;
	public String sub;
	public String turnover;
	public String stock;
	/**
	 * Declares two String fields, discountapr and cge, in one statement.
	 */
	public String discountapr,cge;
	/**
	 * countdown is the only long field; type, style, period_type, enable_type, index, enable_auto,
	 * can_transferred, can_revoke, ext_vip_level and id are ints.
	 */
	public long countdown;
	public String start_time;
	public String end_time;
	public String amount;
	public String progress;
	public String guarantee_icon;
	public String tender_amount_min;
	public int type;
	public String status;
	public String content;
	public String format_content;
	public String valid_time;
	public boolean vipborrow;
	public String start_time_ymd;
	public String end_time_ymd;
	public String borrow_no;
	public String guarantee_id;
	public String borrow_id;
	public int period_type;
	public String reward_rate;
	public int style;
	public String borrow_title;
	public int enable_type;
	public int index;
	public String create_at;
	public String des;
	public String is_read;
	public String remark;
	public int enable_auto;
	public boolean manual;
	public String max_per_user;
	public String starttime;
	public String invest_original_amount;
	public String invest_receivable_interest;
	public String pending_amount;
	public String pending_interest;
	public String received_amount;
	public String  expire_date;
	public String available_stock;
	public String repay_method;
	public String borrow_apr;
	public String apr;
	public String condition;
	public String period;
	public String profit;
	public String guarantee_name;
	public String debt_borrow_no;
	public String invest_starttime;
	public String dec;
	public String total_income;
	public String server_time;
	public String create_at_ymd;
	public String unfrozen;
	public String invest_starttime_ymd;
	
	public String available;
	public int can_transferred;
	public int can_revoke;
	
	public String avail_invest;
	public String award_annual;
	
	/**
	 * quantity and quantity_deal share one declaration, as do amount_avail and amount_total below.
	 */
	public String quantity,quantity_deal;
	public int ext_vip_level;
	public int id;
	
	public String amount_avail,amount_total;
	public String online_time;
}
