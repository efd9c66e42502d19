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
     * ResultBean is not Serializable, so serialising a response that holds a result fails.
     */
    public static class ResultBean {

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
