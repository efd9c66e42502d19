/*
 * Wraps a base response whose result holds a list of picture entries, each with one URL string.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;
import java.util.List;

public class JadePictureUrlsEntity extends HttpBaseResponse implements Serializable {

    public Result result;

    public class Result implements Serializable{
        public List<JadePictureUrls> pics;
    }

    public class JadePictureUrls implements Serializable{
        public String url;
    }
}
