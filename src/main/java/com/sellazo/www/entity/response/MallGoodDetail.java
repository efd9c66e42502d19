/*
 * Holds the reply for one mall item's details, with the item's fields nested in ResultBean under
 * result, next to the fields inherited from HttpBaseResponse.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.util.List;

public class MallGoodDetail extends HttpBaseResponse {

    public ResultBean result;

    /**
     * Prices, counts and times are Strings here and need parsing before any arithmetic.
     * discount_apr, point_price and status are ints and read 0 when unset.
     */
    public static class ResultBean {
        public String art_no;
        public String brand;
        public String content;
        public String deadline;
        public int discount_apr;
        public String discount_price;
        public String id;
        public String is_new;
        public String market_price;
        public String material;
        public String max_user_count;
        public String online_time;
        /**
         * pic_url holds several strings rather than one, and stays null if nothing fills it.
         */
        public List<String> pic_url;
        public int point_price;
        public String price;
        public String saled_count;
        public String standard;
        public String start_time;
        public int status;
        public String status_str;
        public String stock;
        public String style;
        public String subtitle;
        public String title;
        public String weight;
    }
}
