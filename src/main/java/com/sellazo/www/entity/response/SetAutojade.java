/*
 * Keeps result as Object, so it has no fixed shape and callers must check its type before use.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.HttpBaseResponse;

public class SetAutojade extends HttpBaseResponse {

    public Object result;

}
