/*
 * Holds one page of user addresses with the current page number, total pages and total item count.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

public class AddressListResult implements Serializable {

	private static final long serialVersionUID = -6398648720153491692L;

	/** 用户地址列表 */
	public List<AddressEntity> list;
	/** 当前页码 */
	public int page;

	/** 总页数 */
	public int pagecount;

	/** 总条数 */
	public int count;

}
