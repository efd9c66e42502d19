/*
 * Holds VIP account data under result: profile text and URLs, balances, level and pool day
 * figures.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class Vipinfo extends HttpBaseResponse {
    public ResultBean result;

    public static class ResultBean {
        public String description;
        public String description_url;
        public String red_bag;
        public String pending_capital;
        public String points;
        /**
         * pool2bag_max and pool2bag_min are doubles, while red_bag, points and pending_capital
         * stay Strings. level and pool_days are ints that read 0 when absent.
         */
        public double pool2bag_max;
        public double pool2bag_min;
        public String privilege_url;
        public String username;
        public String avatar;
        public String level_nickname;
        public int level;
        public int pool_days;
    }
}
