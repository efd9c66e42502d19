/*
 * Reply shape for paged lists, where subclasses supply the items, count, current page and page
 * count.
 */
package com.sellazo.www.base.network;

import java.util.List;

public abstract class ListResponse extends HttpBaseResponse {
	private static final long serialVersionUID = 1090316939504071036L;

	public abstract List getList();

	public abstract int getCount();
	public abstract int getPage();
	public abstract int getPageCount();


}
