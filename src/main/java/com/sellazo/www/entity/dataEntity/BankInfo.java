package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/** 用户银行卡信息 */
public class BankInfo implements Serializable {

	/**
	 * Both bankName and bank_name exist, so whichever key the server sends fills only one of them.
	 */
	private static final long serialVersionUID = 2881681006374775357L;

	/** 银行分支行 */
	public String branch;

	/** 银行卡号 */
	public String bankcard;

	/** 取现银行卡号 cashcard */
	public String backcard;

	/** 省 */

	public String province;

	/** 银行 */
	public String bankName;
	
	/**
	 * Same meaning as bankName above but bound to a different JSON key.
	 */
	public String bank_name;//银行

	/** 城市 */
	public String city;
}
