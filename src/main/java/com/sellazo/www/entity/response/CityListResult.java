/*
 * Page of CityEntity items with pagecount, count and page.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.CityEntity;

import java.io.Serializable;
import java.util.List;

public class CityListResult implements Serializable {

	private static final long serialVersionUID = -4841669293721113792L;
	public List<CityEntity> list;
	public int pagecount;
	public int count;
	public int page;
	/**
	 * For an empty list, pagecount 3, count 25 and page 1 this yields "CityListResult [list=[],
	 * pagecount=3, count=25, page=1]".
	 */
	@Override
	public String toString() {
		return "CityListResult [list=" + list + ", pagecount=" + pagecount
				+ ", count=" + count + ", page=" + page + "]";
	}

}
