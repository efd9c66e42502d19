package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

/** 珠宝投资详情 */
public class JadeInvestDetailEntity implements Serializable {

	/**
	 * id: 玉石投资编号
 title: 标题
 weight: 玉石重量 g
price: 价格， 每份玉石的价格
amount: 总面额 元
period: 期限， 跟 period_type单位相同
period_type: 期限类型
apr: 利率 (%)
style: 标签, // 标签 (6 买5还13)
format_progress: 整形百分率值，带%单位
amount_avail: 总面额， 保留2位小数
expiredate: 项目生效时间， 格式：Y年m月d日
award_apr: 额外奖励利率(
num_avail: 剩余面值 手
fee_rate: 费率
product_type: 产品类型
max_per_user: 最大购买份数
status: 状态（0:在售，1：锁定，2：待结算，3：赎回，4：过期）
unit: 单位 2g/只
tag_img: 标签图片
detail_pices: 图集
title: string,
url: string,
jade_date: 发售日期date字符串，字符串化 年月日 str_date
remark: 备注
	 */
	private static final long serialVersionUID = 8443671830121142997L;

	/**
	 * Nearly everything is a String except style and repay_type.
	 */
	public String id ;
	public String title;
	public String weight;   //重量
	public String price;
	public String amount;    //总额
	public String period;   //周期
	public String period_type;  //周期类型
	public String apr;      //投资年化率
	/**
	 * 6 marks the "买5还13" label, per the notes above.
	 */
	public int style;       //风险等级(6 买5还13)
	public String format_progress;

	public String amount_avail;
	public String expiredate;
	public String award_apr;
	public String num_avail;
	public String fee_rate;  //平台的服务费
	public String product_type;  //玉石产品类别(划龙舟活动)
	public String max_per_user; //最大购买份数
	/**
	 * Status codes: 0 on sale, 1 locked, 2 pending settlement, 3 redeemed, 4 expired.
	 */
	public String status;    //项目结束状态
	public String unit;
	public String tag_img;
	public String progress;


	public String start_time;  //玉石开售时间
	public List<DetailPices> detail_pices;  //详情中滑动图片
	public int repay_type ; //还款类型

	public String remark;

	/**
	 * Serializable like the outer class; not static, so its enclosing instance is
	 * serialized along with it.
	 */
	public class DetailPices implements Serializable {
		public String image;
		public String title;
		public String url;
	}

}
