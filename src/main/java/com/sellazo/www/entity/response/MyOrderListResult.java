/*
 * Holds one page of MyOrderEntity items with count, page and pagecount for MyOrderListResponse.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.MyOrderEntity;

import java.io.Serializable;
import java.util.List;

public class MyOrderListResult implements Serializable {

    private static final long serialVersionUID = 1122723284726530778L;
    public int count;
    public List<MyOrderEntity> list;
    public int page;
    public int pagecount;
}
