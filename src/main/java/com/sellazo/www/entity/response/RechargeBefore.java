/*
 * Holds the data shown before a recharge, under result: balance, bound card details, recharge URLs
 * and wap settings. toString prints each field.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class RechargeBefore extends HttpBaseResponse {
    public ResultBean result;

    public class ResultBean implements Serializable {
        public String recharge_notice;
        public String amount_avail;
        public String card_number;
        public String bankName;
        public String bankImgSrc;
        /**
         * is_bind is an int and reads 0 when absent. Flags such as is_wap_recharge and
         * recharge_notice_ison are Strings instead.
         */
        public int is_bind;
        public String recharge_url;
        public String mobile_phone;
        /**
         * wapMax and wapMin are doubles, unlike the String amount fields, and read 0.0 when
         * absent.
         */
        public double wapMax;
        public double wapMin;
        public String recharge_notice_ison;
        public String is_wap_recharge;
        public String wap_recharge_url;

        /**
         * Concatenates every field in declaration order. Strings are wrapped in single quotes, and
         * a null one prints as 'null'. is_bind, wapMax and wapMin print bare, so a wapMax of 5000
         * shows as wapMax=5000.0.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "recharge_notice='" + recharge_notice + '\'' +
                    ", amount_avail='" + amount_avail + '\'' +
                    ", card_number='" + card_number + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", bankImgSrc='" + bankImgSrc + '\'' +
                    ", is_bind=" + is_bind +
                    ", recharge_url='" + recharge_url + '\'' +
                    ", mobile_phone='" + mobile_phone + '\'' +
                    ", wapMax=" + wapMax +
                    ", wapMin=" + wapMin +
                    ", recharge_notice_ison='" + recharge_notice_ison + '\'' +
                    ", is_wap_recharge='" + is_wap_recharge + '\'' +
                    ", wap_recharge_url='" + wap_recharge_url + '\'' +
                    '}';
        }
    }

}
