/*
 * Holds one investment record row: the investor, creation time in several forms, amounts and
 * reward fields, all as strings.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/** 投资记录 */
public class InvestmentRecordEntity implements Serializable  {

	private static final long serialVersionUID = 3102898885184364814L;


	public String username;
	/**
	 * A seconds-based timestamp held as text; parse it before any date arithmetic.
	 */
	public String create_time; //"1479655139"
	public String create_date; //"2016-11-20"
	public String stock; //"1.00"
	public String amount; //"1.00"
	public String turnover; //"1.00"
	public String invest_time; //"11月20日 09:18"
	public String create_at; //"2016-11-20 09:18:59"
	public String channel_type; //"0"
	public String reward_gift;
	public String reward_gift_lj; // '* *',
	public String reward_gift_num; //1
	public String reward_cash; // '50.00',
	public String reward_cash_num; // 1
	public String reward_point; // '50.00',

}
