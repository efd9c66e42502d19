/*
 * Plain Serializable holder, not an HttpBaseResponse, for a recharge amount and bank details, all
 * Strings.
 */
package com.sellazo.www.entity.response;

import java.io.Serializable;

public class RechargeStepTwo implements Serializable {

    public String amount;
    public String bankImgSrc;
    public String bankName;
    public String bankNumber;
}
