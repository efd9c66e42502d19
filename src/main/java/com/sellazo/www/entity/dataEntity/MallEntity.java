package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * Mall list item; every field is a String, including ids, prices and times.
 */
public class MallEntity implements Serializable {

	private static final long serialVersionUID = -5397992023086398352L;
	/**
	 * 	"id": "1",
	 az	"title": "上市测试",
	 cate	"subtitle": "测试副标题",
	 			"style": "1",
	 weight	"weight": "10g",
	 origin_place	"origin_place": "测试物产地",
	 main_material	"main_material": "测试主材料",
	 additional_material	"additional_material": "测试辅料",


	 "is_new": "0",
	 "stock": "720",
	 "availstock": "680",
	 "point_price": "12312",
	 "amount_satisfy": "1000000"
	 "create_at": "2016-12-28 16:33:14"
	 "online_time": "2016-12-28 16:33:23"
	 */

	public String id;
	/**
	 * The notes above list amount_satisfy and availstock, which have no fields here and are not
	 * bound.
	 */
	public String title;
	public String subtitle;
	public String style;
	public String weight;
	public String origin_place;
	public String main_material;
	public String additional_material;
	/**
	 * Times are "yyyy-MM-dd HH:mm:ss" text, per the sample.
	 */
	public String create_at;
	public String online_time;
	public String outline_time;
	public String stock;
	public String avail_count;
	public String exchanged_count;
	/**
	 * market_price, user_price, discount_price, point_price and price are all separate fields sent
	 * by the server; none is derived from another here.
	 */
	public String market_price;          //专卖价格
	public String user_price;
	public String discount_apr;
	public String discount_price;        //折扣价格
	public String discount_starttime;
	public String discount_endtime;
	public String is_new;
	public String limit_vip;
	public String point_price;
	public String price;
	public String sale_endtime;
	public String sale_starttime;
	public String wap_pic;
	public String cate;
	public String remark;
	public String showstatus;
	public String description;

}
