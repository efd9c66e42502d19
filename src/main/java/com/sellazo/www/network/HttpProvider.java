package com.sellazo.www.network;

import android.content.Context;

import com.sellazo.www.AppConfig;
import com.sellazo.www.base.network.BaseHttpProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the platform's API: the path is appended as it is to AppConfig.APP_URL (some paths
 * carry their own query), and each call gets a new header map, into which the stored cookie goes.
 */
public class HttpProvider extends BaseHttpProvider {

    public HttpProvider(Context context) {
        super(context);
    }

    public String get(String path, Map<String, Object> params) {
        // Nothing is inserted between address and path, so the path brings its own leading "/" and
        // any query.
        return get(AppConfig.APP_URL + path, new HashMap<String, Object>(), params);
    }

    public String post(String path, Map<String, Object> params) {
        // A fresh header map per call keeps one request's headers out of the next.
        return post(AppConfig.APP_URL + path, new HashMap<String, Object>(), params);
    }

    /**
     * Uploads the file at filePath; params is not sent.
     */
    public String post(String path, Map<String, String> params, String filePath) {
        return post(AppConfig.APP_URL + path, new HashMap<String, Object>(), params, filePath);
    }
}
