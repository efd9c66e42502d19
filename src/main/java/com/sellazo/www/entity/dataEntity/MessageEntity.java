package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * Flat holder shared by many screens; each group below belongs to one list or detail view, so most
 * fields stay null for any single message. Amounts and times are kept as strings exactly as
 * received.
 */
public class MessageEntity implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2953455292347702106L;
	
	public int id;
	public String title;
	public String content;
	public String status;
	public String status_name;
	public String is_read;
	public String create_at;
	public String update_at;
	public String remark;

// Fee Log
	public String log_time;
	public String number;
	public String numberfoot;
	public String amount;
	public String user_amount;
	public String poundage_amount;
	public String actual_time;

// User Fee Detail
	public String overdue_forfeit;
	public String inadvance_fee;
	public String transfer_fee;
	
// User Holder Capital Rent
	public String unfrozen;
	public String total;
	public String interest;
	public String available;
	
// User Award Log
	public String plan_time;
	/**
	 * Numeric status code, kept beside the text status and status_name.
	 */
	public int status_number;
	public String task_amount;
	public String task_url; 
	
	public String process_handle;
	public String award_handle;
	public String award_value;
	
//User Holder Capital Hit Result	
	public int index;
	
// User Holder Capital
	public String amount_total;
	public String amount_avail;
    public String lastRepayTime;
    public String expire_time;//收益结束时间
    public String schedule;//标的进度
	
// User Overdue
	public String leftday;
	
//锁利宝项目
    public String borrow_id;
    public String borrow_apr;
    public String start_time;
    public String end_time;
    public String period;//期限类型
    public String expire_time_ymd;//投资结束时间
	
	//标的详情--基本信息
	//详情
	public String part;//1.1、担保情况  note标的标题
	public String style;//1.1、风险控制 标的属性
	public String capital;//1.3 标的金额 borrow_detail
	public String availtotal;
	public String s_time;//借款期限
	public String sub;//1.2 借款用途  标的截取
	public String borrowexpectedtime;//1.4 预计发放收益  时间
	public String repaymethod;//1.1 还款方式//1.4(note)
	public String des;//可转让区间 STRING((起投金额))
	public String dec;//1.2 可用小数   下/M      NOTE标的标题截取
	
	//债权转让
	public String debt_price;
	public String debt_price_min;
	public String debt_price_max;
	public String quantity;
	
//还款计划
	public String plan_amount;//本金
	
	public String mobile_phone;
	
	//推广记录
	public String src;
	
	//业务管理
	public String shouldInter;
	
	//代金券
	public String cge;
	
	//活动
	public String pid;
	public String icon;
	
	//陪投
	public String online_time;
	
	//银行卡绑定
	public String bank_number;
	public String cid;
	public String bank_name;
	public String branch;
	public String province;
	public String city;
	
	/**
	 * Same field name as in PersonalData.
	 */
	public String vipend;
}
