package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * Product detail; most numeric fields are Strings, but additional_material is an int even though
 * MallEntity holds it as a String.
 */
public class GoodInfoEntity implements Serializable {

	private static final long serialVersionUID = -3127288541668564279L;

	/** 商品ID号 */
	public String id;

	/** 标题 */
	public String title;

	/** 副标题 */
	public String subtitle;

	/** 是否为新品 */
	public String is_new;

	/** 原价 */
	public String market_price;

	/** 货声明期限 */
	public String deadline;

	/** 库存 */
	public String stock;

	/** 商品条形码 */
	public String art_no;

	/** 品牌 */
	public String brand;

	/** 重量 */
	public String weight;

	/** 外包装尺寸 */
	public String style;

	/** 原产地 */
	public String origin_place;

	/** 产品主要成分 */
	public String main_material;

	/** 配料表 */
	public int additional_material;

	/** 现价 */
	public String price;

	/** 兑换富金罐现价 吉米豆值 */
	public String point_price;

	/** 可用膨胀券数量 */
	public String avail_count;

	/** 最大定义数量 */
	public String max_user_count;

	/** 已换购数量 */
	public String saled_count;

	/** 换购图片 */
	public String pic_url;

	/** 兑换开始时间 */
	public String start_time;

	/** 兑换结束时间 */
	public String online_time;

	/** 格式化：折扣价格(现价)商品实际价格(按折扣转换过的现价) */
	public String format_price;

	/** 折扣价格 */
	public String discount_price;

	/** 可膨胀drawable */
	public String amount_avail;

	/** 折扣利率 */
	public String discount_apr;

	/**
	 * 热卖:2，新品：1，普通：0
	 */
	public String status;

	/**
	 * 状态描述 即将上架，马上抢购，敬请期待，已售罄
	 */
	public String status_str;

	/**
	 * 前端显示折扣价格(按折扣转换过的现价)
	 */
	public String format_discount_price;

	public String detail_url;

	public String shopdetail_url;

	/**
	 * details and address are nested objects; either one may be null if it is absent from the
	 * response.
	 */
	public MallGoodDetail details;
	public AddressGoodDetail address;

	/**
	 * Non-static inner class, so it needs an enclosing instance and keeps a reference to it; it
	 * repeats a subset of the outer price fields.
	 */
	public class MallGoodDetail implements Serializable {

		private static final long serialVersionUID = 8742940133457201995L;

		/** 商品ID号 */
		public String id;

		/** 标题 */
		public String title;

		/** 可用膨胀券数量 */
		public String avail_count;

		/** 最大定义数量 */
		public String max_user_count;

		/** 换购图片 */
		public String pic_url;

		/** 可膨胀drawable */
		public String amount_avail;

		/** 折扣利率 */
		public String discount_apr;

		/** 格式化：折扣价格(现价)商品实际价格(按折扣转换过的现价) */
		public String format_price;

		/** 前端显示折扣价格(按折扣转换过的现价) */
		public String format_discount_price;

		/** 折扣价格 */
		public String discount_price;
	}

	/**
	 * Static nested class, unlike MallGoodDetail, so it can be created without an outer instance.
	 */
	public static class AddressGoodDetail implements Serializable {

		private static final long serialVersionUID = 8742940133457201984L;

		/** 地址Id */
		public String id;

		/** 收货人 */
		public String consignee;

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

}
