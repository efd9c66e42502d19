/*
 * Holds one city or branch-bank entry with numeric ids, names and bank codes.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class CityEntity implements Serializable {

	private static final long serialVersionUID = -3934773395703358622L;

	/** "id": "2196","name": "咸阳","reid": "20","bankid": "11", */
	public int id;

	/** 注册标题 */
	public String name;

	/** 区域Id */
	public int reid;

	/** 银行Id */
	public int bankid;

	/** 支行名称（市） */
	public String brabank_name;

	/** 银联支行号（区县） */
	public String prcptcd;

	/** 华支号 华支号 由7位数字组成。例如北行浙江鄞城支行，华支号 就是3135770 */
	public String title;

	/**
	 * Leaves out title, so the bank code it holds never shows in this object's text form; null
	 * strings print as "null".
	 */
	@Override
	public String toString() {
		return "CityEntity [id=" + id + ", name=" + name + ", reid=" + reid
				+ ", bankid=" + bankid + ", brabank_name=" + brabank_name
				+ ", prcptcd=" + prcptcd + "]";
	}

}
