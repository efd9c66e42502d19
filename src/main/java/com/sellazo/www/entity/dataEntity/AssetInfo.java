/*
 * Holds a user's asset figures, all kept as strings exactly as the server sends them, such as
 * "53.8000", so any arithmetic needs parsing first.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/** 我的资产 */
public class AssetInfo implements Serializable {

	/**
	 * The fixed serial ID keeps stored or passed instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -4093981291424164557L;

	/** 账户余额 */
	public String available;

	/** 总资产（显示在钱包上面的值） */
	public String total;

	/** 冻结金额(委托提现金额) */
	public String freeze;

	/** 代收本息(下面的代收本金+应收利息之和) */
	public String wait_recycle;

	/** 已投资总额(已投资-待收本金) */
	public String already_invest;

	/** 可用加息券 */
	public String available_reward;

	/** 累计收益 */
	public String all_profit_amount;

	/** 待收利息 */
	public String pending_profit_amount;

	/** 待收本金 */
	public String pending_capital;


//	 "available": "53.8000",
//	 "total": "53.8200",
//	 "freeze": "0.0000",
//	 "wait_recycle": "0.0000",
//	 "already_invest": "0.0000",
//	 "pending_capital": "0.0000",
//	 "pending_profit_amount": "0.0000",
//	 "all_profit_amount": "0.0000",
//	 "available_reward": "1"

	@Override
	public String toString() {
		// Joins every field into one line; fields left null print as "null", so the method never
		// fails on missing values.
		return "AssetInfo [available=" + available + ", total=" + total
				+ ", freeze=" + freeze + ", wait_recycle=" + wait_recycle
				+ ", already_invest=" + already_invest + ", available_reward="
				+ available_reward + ", all_profit_amount=" + all_profit_amount
				+ ", pending_profit_amount=" + pending_profit_amount
				+ ", pending_capital=" + pending_capital + "]";
	}

}
