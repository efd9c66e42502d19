package com.sellazo.www.base.network;

import java.io.Serializable;

/**
 * Holds the code and msg fields parsed from each JSON reply.
 */
public class HttpBaseResponse implements Serializable{

    private static final long serialVersionUID = 7474800420374995046L;

    public int code;

    public String msg;

}
