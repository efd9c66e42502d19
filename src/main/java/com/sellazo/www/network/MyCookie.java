package com.sellazo.www.network;

import java.io.Serializable;

/**
 * The session cookie the server set, as BaseHttpClientProvider stores it (file "filename_cookie")
 * and the web views read it.
 */
public class MyCookie implements Serializable {
    /**
     * Fixed, so a stored cookie still deserializes after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String value;
    public String domain;
    public String path;
}
