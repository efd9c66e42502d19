/*
 * Holds the detail of one investment project in a single flat object, with general project data,
 * loan-detail fields and transfer-only fields side by side. Fields a response leaves out keep Java
 * defaults: null for strings and lists, zero for numbers and false for vipborrow. Most amounts and
 * rates are strings; toString joins fields into one line for logging.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

/** 投资详情 */
public class InvestmentDetailEntity implements Serializable {

	private static final long serialVersionUID = 8443671830121142986L;
	public String id ;//标ID
	public String title ; //标题
	public String amount ; //金额
	public String period ; //期限，时间长短
	/**
	 * period_type is an int while period is a string, so mapping the type to a unit label happens
	 * outside this class.
	 */
	public int period_type ; //期限类型
	public String borrow_apr ; //年化率
	public String reward_rate ; //奖励年化率
	/**
	 * Compared as an int, so codes outside 1 to 5 carry no listed meaning.
	 */
	public int status ; //状态 1-进行中 2-满标 3-还款中 4-已结清 5-流标
	public String progress ; //抵押率
	public String borrow_no ; //项目编号
	public String guarantee_name ; //担保机构名称
	public String guarantee_icon ; //担保机构图标
	public String repay_method ; //还款方式
	public String invest_starttime ; //投资开始时间
	public String invest_deadline ; //投资截止时间  满标时间
	public String investsCount; //投资总人数
	public String introduce; //项目介绍
	public String venture_audit; //风险审查
	public String left_period; //项目周期
	public String avail_invest; //可投标金额
	public String full_time; //满标时间
	public String years_day; //项目周期单位
	public String award_annual; //额外奖励年利率
	public String max_per_user ; //单个用户最高投标金额
	public boolean vipborrow ; //0普通标1vip  //vip标背景色值
	public String discountapr ; //折扣年化收益
	/**
	 * An int, so fractional minimum amounts cannot be stored here.
	 */
	public int tender_amount_min ; // 最小起投金额
	/**
	 * This and guarantee_fee_rate are doubles, printed by toString in Java double form such as
	 * 0.0.
	 */
	public double prejs_interest ; //已产生利息
	public double guarantee_fee_rate ; //担保费用
	/**
	 * A string, separate from debt_price further down, which is a double.
	 */
	public String dept_price ; //已收担保
	//借款详情
	public int style ; //标类型 1-新手 2-体验 4-投资 9-活动
	public int type ; //收益类型 0-天 1-收益最大化
	public int enable_auto ; //标能否自动投标 0不能
	/**
	 * A long, so values above the int range still fit.
	 */
	public long countdown ; //倒计时
	public int ext_is_support_cashcard ; //是否开通取现卡
	public int ext_vip_level ;
	public String debt_borrow_no ;
	public String borrow_title ; //标名称
	public String borrow_id ; //标ID
	public String available ; //剩余可投金额
	public String status_name ;
	/**
	 * A double, while debt_price_min and debt_price_max are strings, so comparing a price against
	 * that range needs parsing first.
	 */
	public double debt_price ; //债转转让价格
	public String starttime ; //开始投标
	public String apr ; //年化收益
	public double price ; //标金额
	public String available_stock ; //当前剩余份数
	/**
	 * Printed by toString through the list's own toString, so a null list shows as null.
	 */
	public List<RepayPlan> repay_plan ;//导出模板数据, 用于导出按钮
	public String invest_count ; //投资人数
	public String lastRepayTime ; //最近还款时间
	public String repaymethod ; //平台的项目的还款方式
	public String expiredate ;
	public String capital ;
	public String capital_num ;
	public String days ;
	public String profile ;
	//债转专用
	public String borrowexpectedtime ;
	public String leftday ;
	/**
	 * availtotal, total and part hold transfer values as text, so any sum needs parsing.
	 */
	public String availtotal ;
	public String total ;
	public String part ;
	public String shouldInter ;
	public String debt_price_min ; //债转最低转让价格
	public String debt_price_max ; //债转最高转让价格
	public String transfer_fee ; //债转转让费率

	/**
	 * Lists most fields in declaration order; ext_vip_level, expiredate, capital, capital_num,
	 * days and profile are left out, and null values print as null.
	 */
	@Override
	public String toString() {
		return "InvestmentDetailEntity [id=" + id + ", title=" + title
				+ ", amount=" + amount + ", period=" + period
				+ ", period_type=" + period_type + ", borrow_apr=" + borrow_apr
				+ ", reward_rate=" + reward_rate + ", status=" + status
				+ ", progress=" + progress + ", borrow_no=" + borrow_no
				+ ", guarantee_name=" + guarantee_name + ", guarantee_icon="
				+ guarantee_icon + ", repay_method=" + repay_method
				+ ", invest_starttime=" + invest_starttime
				+ ", invest_deadline=" + invest_deadline + ", investsCount="
				+ investsCount + ", introduce=" + introduce
				+ ", venture_audit=" + venture_audit + ", left_period="
				+ left_period + ", avail_invest=" + avail_invest
				+ ", full_time=" + full_time + ", years_day=" + years_day
				+ ", award_annual=" + award_annual + ", max_per_user="
				+ max_per_user + ", vipborrow=" + vipborrow + ", discountapr="
				+ discountapr + ", tender_amount_min=" + tender_amount_min
				+ ", prejs_interest=" + prejs_interest
				+ ", guarantee_fee_rate=" + guarantee_fee_rate
				+ ", dept_price=" + dept_price + ", style=" + style + ", type="
				+ type + ", enable_auto=" + enable_auto + ", countdown="
				+ countdown + ", ext_is_support_cashcard="
				+ ext_is_support_cashcard + ", debt_borrow_no="
				+ debt_borrow_no + ", borrow_title=" + borrow_title
				+ ", borrow_id=" + borrow_id + ", available=" + available
				+ ", status_name=" + status_name + ", debt_price=" + debt_price
				+ ", starttime=" + starttime + ", apr=" + apr + ", price="
				+ price + ", available_stock=" + available_stock
				+ ", repay_plan=" + repay_plan + ", invest_count="
				+ invest_count + ", lastRepayTime=" + lastRepayTime
				+ ", repaymethod=" + repaymethod + ", borrowexpectedtime="
				+ borrowexpectedtime + ", leftday=" + leftday
				+ ", availtotal=" + availtotal + ", total=" + total + ", part="
				+ part + ", shouldInter=" + shouldInter + ", debt_price_min="
				+ debt_price_min + ", debt_price_max=" + debt_price_max
				+ ", transfer_fee=" + transfer_fee + "]";
	}

}
