/*
 * Carries a time value as a boxed Long in result.time, next to code and msg.
 */
package com.sellazo.www.entity.response;

import java.io.Serializable;

public class TimeResponse implements Serializable {

    public int code;
    public String msg;
    public Result result;

    public class Result implements Serializable {
        /**
         * Long, not long: a missing time stays null, and unboxing it into a long throws
         * NullPointerException.
         */
        public Long time;
    }

    private static final long serialVersionUID = 7474800420374995046L;
}
