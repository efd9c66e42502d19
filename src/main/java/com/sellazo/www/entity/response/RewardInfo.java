/*
 * Holds referral reward data under result: QR code and referrer URLs, reward figures, invite
 * counts and rule text, all as Strings.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class RewardInfo extends HttpBaseResponse {

    public ResultBean result;

    public class ResultBean implements Serializable {
        public String qrcode_url;
        public String referrer_url;
        public String rewordAvail;
        public String rewordGift;
        public String invite_num;
        public String invite_buy_num;
        public String rule_content;
    }
}
