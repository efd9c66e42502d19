/*
 * Holds a user's account-security state: each verification (phone, email, real-name identity, bank
 * card) is an int flag, with the phone number, email, ID card number and type, real name and bank
 * number stored beside it.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class SecurityInfo implements Serializable{

	private static final long serialVersionUID = 2047419568560959920L;
	
	public String account_security_level;//安全等级--
	public int is_phone_verify;//手机认证--
	public String mobile_phone;//手机号--
	public int is_email_verify;//邮箱绑定--
	public String email;//邮箱----
	public int is_id5_verify;//实名认证--
	public String card_number;//身份证号码--
	public String card_type;//证件类型
	public String display_name;//真实姓名--
	public String real_card_base;//证件类型中文
	public int is_bind_bankcard;//银行卡--
	public String bank_number;
	public String create_at;

	/**
	 * Builds a one-line dump of the security fields in declaration order; bank_number and
	 * create_at are not included in the output.
	 */
	@Override
	public String toString() {
		return "SecurityInfo [account_security_level=" + account_security_level
				+ ", is_phone_verify=" + is_phone_verify + ", mobile_phone="
				+ mobile_phone + ", is_email_verify=" + is_email_verify
				+ ", email=" + email + ", is_id5_verify=" + is_id5_verify
				+ ", card_number=" + card_number + ", card_type=" + card_type
				+ ", display_name=" + display_name + ", real_card_base="
				+ real_card_base + ", is_bind_bankcard=" + is_bind_bankcard
				+ "]";
	}
}
