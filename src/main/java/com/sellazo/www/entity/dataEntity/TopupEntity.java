/*
 * Holds top-up data: a boolean status, the order number and time, amount limits, the bank card and
 * holder, region ids, and one BankInfo.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class TopupEntity implements Serializable {
	
	private static final long serialVersionUID = -6591348752782806209L;
	public boolean status;
	public String No_order;
	public String Dt_order;
	public String max;
	public String min;
	public String bankcard;
	public String bankName;
	public String realName;
	public String branch;
	public String province;
	public String city;
	public String user_id;
	
	public String pid;
	public String cid;
	public String partner;
	
	public String money;
	public String key;
	
	public String msg;
	public String add_time;
	public String bank_name;
	public String bankImgSrc;
	public String card_number;
	
	
	
	/**
	 * Despite its name, list holds a single BankInfo, not a collection.
	 */
	public BankInfo list;
}
