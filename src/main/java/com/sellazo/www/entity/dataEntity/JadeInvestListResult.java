package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.entity.response.InvestmentEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Paged jade list result; item binds the bundle data into a Map keyed by String.
 */
public class JadeInvestListResult implements Serializable {

    /**
     * 	{"result":{
     * 	"bundle":{"id":"0","title":"\u6653\u6653\u70ed\u70b9\u79ef\u7d2f"},
     * 		"jade_jimib":0,,
     * 			"available":"6,000.00", "list":[{"id":"12","title":"\u73cd\u54c1\u706b\u9f99\u8bc1\uff08\u7ea2\u9f99\uff09\u9650\u91cf100\u53cc", "senddate":"9\u6708"12date,"sendtime":"16:30", "amount":"300,000", "period":"13", "interest":"0.00", "apr":"5.7", "type":4, "num":"100", "max_per_user":"2"},{"id":"13","title":"\u8d64\u9f99\u767d\u7389\u9a6c","senddate":"10\u670815\u65e5","sendtime":"16:30","amount":"200,000","period":"136","interest":"0.00","apr":"5.8","type":4,"num":"100","max_per_user":"4"}],"page":1,"pagecount":1,"count":"2","rows":[]},"msg":"no error","code":0}
     */
    private static final long serialVersionUID = 7095168117066916438L;

    /**
     * The sample sends the entries as "list"; the notes above also mention rows.
     */
    public List<JadeInvestEntity> list;
    public String available;

    /** 1. bundle 属性 : item 是原始数据对象 ， title为表标题
     2.jade_jimi 属性。jade_jimi是原始数据对象
     3. page  属性 是原始数据的page  11 21
     pagecount  属性是原始数据 的pagecount
     count 是原始数据 的count
     list 属性 是原始数据
     的rows*/
    public Map<String ,InvestmentEntity> item;//bundle　朋友圈集合
    /**
     * The sample sends count as a String ("2"), which the binder must convert to an int.
     */
    public int page;
    public int pagecount;
    public int count;
}
