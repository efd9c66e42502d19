/*
 * Bank card lookup reply nested two levels: the outer result holds error_code, reason and
 * ordersign, and its own result holds the card details.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class BankcardFrom extends HttpBaseResponse {

    public ResultBeanX result;

    public class ResultBeanX implements Serializable {


        public int error_code;
        public String ordersign;
        public String reason;
        public ResultBean result;

        /**
         * Card details such as bank names, card length, prefix and type; iscreditcard is an int
         * while isLuhn is a boolean.
         */
        public class ResultBean implements Serializable {
            public String abbreviation;
            public String bankimage;
            public String bankname;
            public String banknum;
            public String cardlength;
            public String bankurl;
            public String city;
            public String servicephone;
            public String cardname;
            public String cardtype;
            public String enbankname;
            public int iscreditcard;
            public String province;
            public String cardprefixlength;
            public String cardprefixnum;
            public boolean isLuhn;

        }
    }
}
