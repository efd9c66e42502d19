/*
 * Holds a user's account summary: security, asset and personal sub-objects plus string flags where
 * "0" hides and "1" shows an entry.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class AccountInfoEntity implements Serializable {

	private static final long serialVersionUID = -2762428594896896298L;

	/** 安全信息 */
	public SecurityInfo security_info;

	/** 资产信息 */
	public AssetInfo asset_info;

	/** 个人数据 */
	public PersonalData personal_data;

	/** 可领取礼券 0：不显示，1：显示 */
	public String giftIsShow;// "0"

	/** 可查看任务 0：不显示，1：显示 */
	public String taskIsShow;// "0"

	/** 是否支持签到 0：不显示，1：显示 */
	public String is_sign;
	
	public String autojade_ison;
	
	/** 是否显示消息中心条目 0：不显示，1：显示 */
	public String messageIsShow;

	/**
	 * Prints only the three nested objects and the gift and task flags, so is_sign, autojade_ison
	 * and messageIsShow never appear; nested objects print through their own toString or as null.
	 */
	@Override
	public String toString() {
		return "AccountInfoEntity [security_info=" + security_info
				+ ", asset_info=" + asset_info + ", personal_data="
				+ personal_data + ", giftIsShow=" + giftIsShow
				+ ", taskIsShow=" + taskIsShow + "]";
	}
}
