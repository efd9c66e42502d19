/*
 * Unlike the other responses here, result is a List of ResultBean. Each entry has a title, price,
 * points and an int count.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.util.List;

public class VipGoodsconvert extends HttpBaseResponse{
    public List<ResultBean> result;

    public static class ResultBean {
        public int count;
        public String points;
        public String price;
        public String title;
    }
}
