package com.sellazo.www.entity.response;

import java.io.Serializable;

/**
 * Carries its own code and msg instead of extending HttpBaseResponse.
 */
public class RegisterResponse implements Serializable {

    public ResultBean result;
    public int code;
    public String msg;

    /**
     * ResultBean is Serializable, so a response that holds a result can be serialised.
     */
    public static class ResultBean implements Serializable {

        public String r_url;

    }


    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Has the same value as in TimeResponse; the two classes are distinct, so this does not clash.
     */
    public static final long serialVersionUID = 7474800420374995046L;
}
