/*
 * One page of MallEntity items with pagecount, count and page, read by IntegralMallListResponse.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.MallEntity;

import java.io.Serializable;
import java.util.List;

public class IntegralMallListResult implements Serializable{

	private static final long serialVersionUID = 2277700564855035586L;
	public List<MallEntity> list;
	public int pagecount;
	public int count;
	public int page;
	
}
