/*
 * Passes GET, form POST and multipart POST calls unchanged to a BaseHttpClientProvider built from
 * the given Context.
 */
package com.sellazo.www.base.network;

import android.content.Context;

import java.util.Map;

public class BaseHttpProvider {
	private HttpInterface mHttpInterface;
	
	/**
	 * Each instance gets its own provider, but the saved cookie lives in a file, so all instances
	 * share it.
	 */
	public BaseHttpProvider(Context context){
		mHttpInterface = new BaseHttpClientProvider(context);
	} 
	
	public String get(String url, Map<String, Object> headers, Map<String, Object> params){
		return mHttpInterface.get(url, headers,params);
	}
	
	public String post(String url, Map<String, Object> headers, Map<String, Object> params) {
		return mHttpInterface.post(url, headers, params);
	}
	
	public String post(String url, Map<String, Object> headers, Map<String, String> params, String path) {
		return mHttpInterface.post(url, headers, params,path);
	}
	
}
