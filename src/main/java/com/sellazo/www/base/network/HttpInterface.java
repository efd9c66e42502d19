/*
 * Declares GET, form POST and file-upload POST operations that each return the reply body as a
 * string.
 */
package com.sellazo.www.base.network;

import java.util.Map;

//网络请求接口
public interface HttpInterface {
	String get(String url, Map<String, Object> requestType, Map<String, Object> params);
	String post(final String url, Map<String, Object> headerParams,
				Map<String, Object> bodyParams);

	String post(final String url,
				Map<String, Object> headerParams,
				Map<String, String> bodyParams, String filePath);
}
