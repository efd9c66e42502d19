/*
 * Holds one repayment-schedule entry with its period, due time, principal, interest and status,
 * all kept as strings.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class RepayPlan implements Serializable {

	private static final long serialVersionUID = 6257602042735979273L;

	public String period;//当前还款期数
	public String plan_time;//还款时间
	public String capital;//本金
	public String interest;//利息
	public String status;//0 未还款
}
