package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/** 礼券 */
public class GiftsEntity implements Serializable {
	/**
	 * Money values are Strings, while the times are long timestamps; server_time lets start and
	 * end be compared against server time rather than the device clock.
	 */
	private static final long serialVersionUID = 4806802637041072672L;

	/** 礼物ID */
	public int id;

	/** 可用总额 */
	public String amount_total;

	/** 冻结金额元 */
	public String amount_avail;

	/** 解冻时间 时间戳 */
	public String unfrozen;

	/** 使用条件 */
	public String condition;

	/** 礼物短语 */
	public String remark;

	/** 开始 时间戳 */
	public long start_time;

	/** 结束 时间戳 */
	public long end_time;

	/** 服务器时间戳 */
	public long server_time;

}
