package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * List item for jade products; all fields are Strings, including type and num.
 */
public class JadeInvestEntity implements Serializable {

    /**
     * id: 理财编号
     senddate: 发售日期date字符串，格式 年m月d日
     sendtime: 发售时间time字符串 轮牌
     title: 标题
     amount: 金额, 元
     period: 周期, 跟period_type单位相同
     interest: 利息, 元
     apr: 利率，‰
     type: 标签
     num: 段数， 份数，只有理财项目用到，奖活动用到 ， 默认为1
     max_per_user: 每人购买份数
     status: 状态
     num_avail: 剩余份数
     unit: 单位 只/2g
     */
    private static final long serialVersionUID = -3127288541668564367L;

    public String title;
    public String amount;
    public String period; //周期
    public String interest;
    /**
     * Per the notes above this is in ‰, not %, unlike the other entities.
     */
    public String apr;
    public String type;
    public String num;
    public String period_type;  //周期类型
    public String expiredate;



}
