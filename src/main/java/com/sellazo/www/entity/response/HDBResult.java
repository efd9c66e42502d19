/*
 * Reply carrying a single amount String in result.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class HDBResult extends HttpBaseResponse {


    public static class ResultBean {
        public String amount;
    }

    public ResultBean result;

}
