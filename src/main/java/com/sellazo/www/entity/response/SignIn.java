/*
 * Holds a sign-in reply. result gives month and award counts as ints, award points and msg as
 * Strings, an int amount, and the date and weekday.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

/**
 * 签到继续签到数据
 */
public class SignIn extends HttpBaseResponse {

    public ResultBean result;

    public static class ResultBean {

        public int sgin_month_count;
        public String sgin_award_point;
        public int sgin_award_count;
        public String msg;
        public int amount;
        public String date;
        public String weekday;
    }
}
