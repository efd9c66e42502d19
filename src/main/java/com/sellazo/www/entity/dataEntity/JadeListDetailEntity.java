package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

/**
 * Detail of one held jade investment; is_buyback and is_buyback_log are ints, the other flags are
 * Strings.
 */
public class JadeListDetailEntity extends HttpBaseResponse implements Serializable {

    /**
     * 	"result": { "id": "35",
     * 	"jade_invest_id": "2898",
     * 	"title": "16个";求婚定情，耐力搭档【同款】钻戒
     * 	"pending_num": "1",
     * 	"pending_capital": "25,333.00",
     * 	"pending_interest": "0.00",
     * 	"amount": "25,000.00",
     * 	"num": "1",
     * 	"price": "25,000.00",
     * 	"capital": "25,000.00",
     * 	"interest": "0.00",
     * 	"apr": "5",
     * 	"period": "1",
     * 	"expiredate": "1517616000",
     * 	"fee_rate": "1",
     * 	"is_buyback": 0,
     * 	"agreement_url":xxx,
     * 	"valid_time": "12",
     * 	"buyback_msg": "融资中，暂不支持退出",
     * "status": "0",
     * "max_per_num": "1",
     * "enable_debt": 0,

     * 	"is_buyback_log": 0
     * },
     * 	"msg": "no error",
     * 		"code": 0
     */
    private static final long serialVersionUID = 7474800420374995158L;

    public JadeDetailEntity result;

    public class JadeDetailEntity implements Serializable{

        /**
         * id is an int, but the sample sends "35", so the binder must convert the string.
         */
        public int id;
        public String jade_invest_id ;
        public String title ;
        public String pending_num ;
        public String pending_capital ;
        public String pending_amount ;
        public String amount ;
        public String num ;
        public String price ;
        public String capital ;
        public String interest ;
        public String apr ;
        public String period ;
        /**
         * Epoch seconds in string form, for example "1517616000".
         */
        public String expiredate ;
        public String fee_rate ;
        /**
         * 0 means buyback is not allowed; buyback_msg then holds the reason to show.
         */
        public int is_buyback;
        public int is_buyback_log;

        public String buyback_msg ;
        public String valid_time ;

        public String status;
        public String max_per_num;
        /**
         * A String, so checks must compare against "0" or "1", not the ints the comment mentions.
         */
        public String enable_debt ; //0, // int, 珠宝理财债转开关 0 是关，1 是开
        //1. 执行定时债转 2. 显示债转入口icon

        public String agreement_url;   //通过scheme获取宝石详情时将scheme当协议url传入
        /**
         * Not present in the sample; stays null when it is absent.
         */
        public String repay_type;

    }



}
