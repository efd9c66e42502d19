package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

/**
 * Response for an exit application; result is the only payload beyond what HttpBaseResponse
 * carries.
 */
public class ApplyExitEntity extends HttpBaseResponse implements Serializable {

	private static final long serialVersionUID = 7474800420374995168L;

	public ExitEntity result;

	/**
	 * Non-static inner class, so it holds a hidden reference to the outer response; it declares no
	 * serialVersionUID of its own.
	 */
	public class ExitEntity implements Serializable {

		/**
		 * Amounts here mix String and double types, so callers must parse the String ones before
		 * comparing or adding.
		 */
		public String agreement_url;

		/** 期望年化利率(以百分比显示) */
		public String apr;

		/** 允许的最大利率(以百分比显示) */
		public String apr_max;

		/** 申请获得的转让款 元 */
		public String avail_capital;

		/** 申请手数对应的份数 份 */
		public String avail_count_u;

		/** 最大申请手数 手 */
		public int avail_num;

		/** 剩余天数 天 */
		public String left_days;

		/** 下一个阶梯利率（以百分比显示） */
		public String nextApr;

		/** 下一个年化收益率对应的持有剩余天数后触发点 */
		public int next_days_diff;

		/** 下个期望年化收益率（以百分比显示） */
		public double next_interest_final;

		/** 待收利息 */
		public double pending_interest_per;

		/** 申请金额（有份数限制） */
		public String plat2_avail_amount;

		/** 服务费（利息） */
		public double plat2_jdebt_fee;

		/** 服务费（总额） */
		public double plat2_profile;

		/** 上次期望年化利率（以百分比显示） */
		public double jade_apr;

		/** 平台总的服务费率 */
		public double jade_fee_rate;

		/** 会员端申请的转让周期（分钟） */
		public int jade_period;

		/** 份数对应的总面额 元 */
		public double amount_per_num;

		// 1. amount_per_num: 份数对应的总面额 元
		// 2. avail_num：最大申请手数 手
		// 3. avail_count_u：申请手数对应的份数 份
		// 4. plat2_avail_amount：申请金额（有份数限制）
		// 5. avail_capital：申请获得的转让款 元
		// 6. apr 期望年化利率(以百分比显示)
		// 7. apr_max 允许的最大利率(以百分比显示)
		// 8. nextApr 下一个阶梯利率（以百分比显示）
		// 9. left_days 剩余天数 天（预留）
		// 10. next_days_diff 下一个年化收益率对应的持有剩余天数后触发点
		// 11. avail_capital 为 0.00 时不能申请
	}

}
