package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

/**
 * Bid info for a jade product; the sample shows string and numeric fields mixed.
 */
public class JadeInvestBidInfo extends HttpBaseResponse implements Serializable{

    /**
     * 	{"msg":"no error","code":0,"result":
     * 	{"unitprice":1000,"max_per_num":"2","num_avail":"17","amount_avail":"19,821","amount_avail_num":19821,
     * 	"unit":"元","period":1,"repay_type":4,"apr":11,"fee_rate":0.01,"product_type":"服务费收益模式（到期一次性还本付息）"}}
     *
     unitprice,//int, 每份玉石的金额 , amount_avail, // string, 项目剩余面额 , max_per_num, // string, 每人最大投资手数 ,
     num_avail, // string, 项目剩余份数 , amount_avail_num, // double, 项目剩余面额浮点 int
     st, // string, 起购金额 unit, // 投资单位 period, // double, 投资期限 周期跟unit单位相同
     repay_type, // int 还款类型 2：天，还13... 1：月，还53； 3：月，还70 5：月，等额本息 4：到期还本付息
     apr, // double, 年化利率
     fee_rate, // double, 平台的收益分成比例，以1%为单位
     product_type //string, 理财产品类型文描述符
     *
     */
    private static final long serialVersionUID = 7474800420374995057L;

    public JadeBidInvestEntity result;

    public class JadeBidInvestEntity implements Serializable{

        /**
         * A double here, while the sample sends an integer; that still binds.
         */
        public double unitprice;

        public String max_per_num;

        public String num_avail;

        public String amount_avail;

        public double amount_avail_num;

        /**
         * The investment unit as text, e.g. "元" in the sample.
         */
        public String unit;

        public double period;

        /**
         * Codes per the sample: 1, 3 and 5 are monthly, 2 is daily, 4 repays principal and
         * interest at maturity.
         */
        public int repay_type;

        public double apr;

        /**
         * Revenue share sent in units of 1%; the sample value is 0.01.
         */
        public double fee_rate;

        public String product_type;

        public String agreement_url;

    }


}
