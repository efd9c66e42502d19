package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * The sample shows style as a String ("6"); it binds to an int here, so it must be numeric.
 */
public class JadeInvestmentEntity implements Serializable {

	/**
	 * 	"id": "4",
	 "title": "珍品圣地之珍珠串",
	 "amount": "254,410",
	 "period": "38",
	 "apr": "4.5",
	 "award_apr": "0.8",
	 "num_avail": "5789",
	 "min_per_user": "1",
	 "max_per_user": "1",
	 "price": "200",
	 "repay_type": "6",
	 "repay_type_str": "每期付息，到期还本",
	 "period_type": "个月",
	 "status": "1",
	 "str_progress": "47.69% \/ 45.00%",
	 "tender_amount_min": "1",
	 "tender_amount_max": "1",
	 "progress": "4769.8180",
	 "tag_img": "",
	 "style": "6"
	 */
	private static final long serialVersionUID = -3127288541668564277L;

	public String id;
	public String title;
	public String amount;
	public String period;
	public String apr;
	public String award_apr;
	public String num_avail;
	public String min_per_user;
	public String max_per_user;
	public String price;
	public String repay_type;
	public String repay_type_str;
	public String period_type;
	public String status;
	public int style;
	public String tender_amount_min;
	public String tender_amount_max;
	/**
	 * progress is a raw value (4769.8180 for 47.69%), not a percentage ready to display.
	 */
	public String progress;
	public String tag_img;
	public String format_progress;
	public String jade_user_id;



}
