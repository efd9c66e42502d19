/*
 * Holds withdrawal data: the available, frozen and withdrawable totals, the daily and
 * single-withdrawal limits, the fee settings and counts, and the bound cards in two lists. Every
 * amount, limit and count is a string, so callers must parse these values before doing any
 * arithmetic or comparison.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

public class WithdrawalEntity implements Serializable{

	private static final long serialVersionUID = 6714084141390987781L;

	public String use_money;
	public String branch;
	public String province;
	public String bank_code;
	/**
	 * card_list holds CityEntity items while bankcardList holds BankInfo items, so the two card
	 * lists have different element types.
	 */
	public List<CityEntity> card_list;
	public String txval;//单日提现上限
	public String poundage;//手续费比例
	public String actualprice;
	public String free_money;//单日提现免费次数
	public String tixian_number;//单日提现次数
	public List<BankInfo> bankcardList;
	public String withdrawTotal;//可提现总额
	public String frozenTotal;//冻结总额
	public String withdraw_fee;//提现手续费
	public String single_max;//单笔提现上限 
	public String cash_fee;//提现手续费
	public String withdraw_amount;//提现金额
	public String withdraw_max;//单日提现上限
	public String withdraw_min;//提现最小值
	public String noBankcardTips;//是否绑卡了
	public String nonfeeday;//免费天数
	public String availTotal;//可用总额
	public String rechargeTotal;//可充值总额
	public String notCash;//活期投资额
	public String withdrawFrozen;//提现可用额
	public String fee_ammount;//手续费
	
	/**
	 * Prints every field in declaration order and wraps each string in single quotes, so a null
	 * string shows as 'null' inside quotes; the two lists print through their elements' toString.
	 */
	@Override
	public String toString() {
		return "WithdrawalEntity{" +
				"use_money='" + use_money + '\'' +
				", branch='" + branch + '\'' +
				", province='" + province + '\'' +
				", bank_code='" + bank_code + '\'' +
				", card_list=" + card_list +
				", txval='" + txval + '\'' +
				", poundage='" + poundage + '\'' +
				", actualprice='" + actualprice + '\'' +
				", free_money='" + free_money + '\'' +
				", tixian_number='" + tixian_number + '\'' +
				", bankcardList=" + bankcardList +
				", withdrawTotal='" + withdrawTotal + '\'' +
				", frozenTotal='" + frozenTotal + '\'' +
				", withdraw_fee='" + withdraw_fee + '\'' +
				", single_max='" + single_max + '\'' +
				", cash_fee='" + cash_fee + '\'' +
				", withdraw_amount='" + withdraw_amount + '\'' +
				", withdraw_max='" + withdraw_max + '\'' +
				", withdraw_min='" + withdraw_min + '\'' +
				", noBankcardTips='" + noBankcardTips + '\'' +
				", nonfeeday='" + nonfeeday + '\'' +
				", availTotal='" + availTotal + '\'' +
				", rechargeTotal='" + rechargeTotal + '\'' +
				", notCash='" + notCash + '\'' +
				", withdrawFrozen='" + withdrawFrozen + '\'' +
				", fee_ammount='" + fee_ammount + '\'' +
				'}';
	}
}
