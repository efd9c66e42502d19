/*
 * Holds one order's item, quantity, unit price, shipping, courier and contact details, each kept
 * as the plain string the source supplies.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class MyOrderEntity implements Serializable{

	private static final long serialVersionUID = 3102898885184364914L;

	/** 商品名称 */
	public String title;

	/** 商品数量 */
	public String num;

	/** 商品单价 */
	public String discount_price;

	public String address;
	public String consignee;
	public String create_at;
	public String express;
	public String express_no;
	
	public String mobile_phone;
	public String order_sn;
	public String status;
	public String pic_url;
}
