/*
 * Holds one prize record's message text and send time, both kept as strings.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class PrizeRecordEntity implements Serializable {

	private static final long serialVersionUID = 6061430269820782725L;
	public String message;//消息内容
	public String create_at;//发送时间
}
