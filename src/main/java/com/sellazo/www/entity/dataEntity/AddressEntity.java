package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * Plain data holder for one delivery address; every field is a String, including the ids and the
 * default flag, so comparisons must use string values.
 */
public class AddressEntity implements Serializable {

	private static final long serialVersionUID = 6061430269820782722L;
	/** 地址Id */
	public String id;

	/** 区县id */
	public String areaid;

	/** 城市Id */
	public String cityid;

	/** 省份Id */
	public String proid;

	/** 收货人 */
	public String consignee;

	/**
	 * 区县名称, 当区域Id对应的是三级区域时，则前端可以不做显示, 该字段可以不传
	 */
	public String areaname;

	/** 省份名称 */
	public String proname;

	/** 城市名称 */
	public String cityname;

	/** 邮编 */
	public String zip_code;

	/** 小区（合并为一个字段） */
	public String area_detail;

	/** 小区（涉及老代码暂时不合并） */
	public String area_id;

	/** 详细地址（涉及老代码暂时不合并） */
	public String detail_addr;

	/** 手机号码 */
	public String mobile_phone;

	/** 是否设置为默认地址：1：是 0：否 */
	public String is_default;

	/** 标签 */
	public String label;
}
