/*
 * Sends HTTP GET, form POST and multipart file POST requests through Apache HttpClient and returns
 * the response body as a string. Each call builds a new client and shuts its connection manager
 * down afterwards. One cookie is persisted in an app file: setCookie adds it as a Cookie header
 * before a request, and updateCookie overwrites it with the cookies the client received. When a
 * GET or form POST reply parses to code 702, the stored cookie is deleted. If a gesture password
 * or the "zhiwen" flag is set, the saved credentials are used to log in again, and the same
 * request is repeated through a recursive call.
 */
package com.sellazo.www.base.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.network.UserProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import www.thl.com.utils.AESEncryptor;
import www.thl.com.utils.SharedPreferencesUtils;

public class BaseHttpClientProvider implements HttpInterface {
	public static final String TAG = "HttpProvider";
	protected Context context;
	/**
	 * Name of the app file holding the saved cookie, shared by updateCookie, setCookie and the 702
	 * handling.
	 */
	private String filename_cookie = "filename_cookie";
	
	public BaseHttpClientProvider(Context context){
		this.context = context;
	}

	/**
	 * Every call returns a new client with its own ThreadSafeClientConnManager, which the caller
	 * must shut down. If any setup step throws, a plain DefaultHttpClient without these timeouts
	 * or schemes is returned instead.
	 */
	private DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpclient;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);// timeouts
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 15 * 1000);
			params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
			params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15 * 1000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);// timeout
			HttpConnectionParams.setSoTimeout(params, 15 * 1000);

			// Limits the wait for a pooled connection to 3000 ms, separately from the 15-second
			// connect and read timeouts.
			ConnManagerParams.setTimeout(params, 3000);
			SchemeRegistry sr = new SchemeRegistry();
			// Plain http connections get 4008 as the scheme's default port, and https connections
			// get 443.
			sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 4008));
			sr.register(new Scheme("https", sf, 443));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, sr);

			httpclient = new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			Log.e("appdev", "getHttpClient():" + e.getMessage());
			httpclient = new DefaultHttpClient();
		}
		return httpclient;
	}

	/**
	 * @param url
	 *            服务端链接地址
	 * @param headers
	 *            服务端请求的头
	 * @param params
	 *            服务端请求的内容
	 * @return 返回的json 字符串
	 */
	@Override
	public String get(String url, Map<String, Object> headers, Map<String, Object> params) {
		// setCookie writes into the caller's headers map, so headers must be non-null whenever a
		// cookie is stored.
		setCookie(headers);
		DefaultHttpClient mHttpClient = getHttpClient();
		StringBuilder sb = new StringBuilder(url);
		// 1: 网络异常, 2: 服务器请求异常, 0: 成功
		int type = 1;
		String msg = null;
		Exception e = null;
		if (params != null && params.size() > 0) {
			sb.append("?");
			for (String key : params.keySet()) {
				// The first pair goes straight after "?", where the length is url.length()+1; for
				// example, url "a/b" with {x:1, y:2} gives "a/b?x=1&y=2".
				if (sb.length() != url.length() + 1)
					sb.append("&");
				sb.append(encodeParam(key));
				sb.append("=");
				sb.append(encodeParam(params.get(key)));
			}
		}
		HttpGet request = null;
		try {
			request = new HttpGet(sb.toString());
		} catch (Exception es) {
			es.printStackTrace();
		}
		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				request.setHeader(key, headers.get(key).toString());
			}
		}
		try {
			Log.e("request.getAllHeaders()", "" + request.getAllHeaders());
			HttpResponse response = mHttpClient.execute(request);
			Log.e("http_response", "get response code:" + response.getStatusLine().getStatusCode());
			Log.e("http_response", "get response msg:" + response.getStatusLine().getReasonPhrase());
			// For a non-200 status, the body is read and discarded, and the thrown exception is
			// caught below as a server request error.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Exception statusException = new Exception("http status code=" + response.getStatusLine().getStatusCode());
				// 读取并丢弃错误响应内容
				response.toString();
				EntityUtils.toString(response.getEntity());
				response.getLocale().toString();
				response.getStatusLine().toString();
				type = 2;
				throw statusException;
			} else {
				// Set before reading the body, so a failure while reading the body or saving
				// cookies is reported as a server request error rather than a network error.
				type = 2;
				msg = EntityUtils.toString(response.getEntity());
				//更新cookie
				List<Cookie> cookies =  mHttpClient.getCookieStore().getCookies();
				for (Cookie cookie : cookies) {
					Log.e("header", url);
					updateCookie(cookie);
				}
				type = 0;
			}
		} catch (Exception es) {
			e = es;
		}finally {
			if (mHttpClient != null && mHttpClient.getConnectionManager() != null)
				mHttpClient.getConnectionManager().shutdown();
		}
		// Case 1 becomes NetWorkException and case 2 becomes NetWorkRequestException, both
		// wrapping the caught exception; BaseAsyncTask.getErrorMsg maps these two types to
		// different messages.
		switch (type) {
		case 1:
			throw new NetWorkException(e);
		case 2:
			throw new NetWorkRequestException(e);
		default:
			// The body is parsed only to inspect its code; the raw string is what gets returned.
			HttpBaseResponse base = new Gson().fromJson(msg, HttpBaseResponse.class);
			if(base.code == 702){
				new BaseFile(context).delFile(BaseFile.StoreType.App,filename_cookie);
				String gestureSF = new BaseConfiguration(context).get("gesturePassword");
				boolean fingerPrintEnabled = SharedPreferencesUtils.getBoolean(context, "zhiwen", false);
				if(!TextUtils.isEmpty(gestureSF) || fingerPrintEnabled){
					String edname = new BaseConfiguration(context).get("userName");
					String edpassword = new BaseConfiguration(context).get("userPassword");
					// The stored password is decrypted with AESEncryptor, passing the package name
					// as the first argument. A login whose code is a multiple of ten counts as
					// success, the same rule BaseAsyncTask applies.
					final String password = AESEncryptor.decrypt(context.getPackageName(), edpassword);
					UserProvider provider = new UserProvider(context);
					HttpBaseResponse response = provider.login(edname, password);
					if(response.code % 10 == 0){
						// After a successful login, msg becomes the retried reply; otherwise the
						// original 702 body is returned.
						msg = get(url, headers, params);
					}
				}
			}
		}
		return msg;
	}

	@Override
	public String post(String url, Map<String, Object> headers, Map<String, Object> params) {
		// Follows the same flow as get, but sends the parameters as a UTF-8 form-encoded body
		// instead of a query string.
		setCookie(headers);
		String msg = null;
		DefaultHttpClient mHttpClient = getHttpClient();
		HttpPost request = new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				// Each value has toString called on it, so every value must be non-null.
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key).toString()));
			}
		}
		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				request.setHeader(key, headers.get(key).toString());
			}
		}
		HttpEntity httpEntity = null;
		try {
			httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		request.setEntity(httpEntity);
		// 1: 网络异常, 2: 服务器请求异常, 0: 成功
		int type = 1;
		Exception e = null;
		try {
			HttpResponse response = mHttpClient.execute(request);
			Log.e("http_response", "post response code:" + response.getStatusLine().getStatusCode());
			Log.e("http_response", "post response msg:" + response.getStatusLine().getReasonPhrase());
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Exception statusException = new Exception("http status code=" + response.getStatusLine().getStatusCode());
				// 读取并丢弃错误响应内容
				response.toString();
				EntityUtils.toString(response.getEntity());
				response.getLocale().toString();
				response.getStatusLine().toString();
				type = 2;
				throw statusException;
			} else {
				// Set to 2 before reading the body for the same reason as in get: later failures
				// count as server request errors.
				type = 2;
				msg = EntityUtils.toString(response.getEntity());
				//更新cookie
				List<Cookie> cookies =  mHttpClient.getCookieStore().getCookies();
				for (Cookie cookie : cookies) {
					Log.e("header", url);
					updateCookie(cookie);
				}
				type = 0;
			}
		} catch (Exception es) {
			e = es;
		} finally {
			if (mHttpClient != null && mHttpClient.getConnectionManager() != null)
				mHttpClient.getConnectionManager().shutdown();
		}
		switch (type) {
		case 1:
			throw new NetWorkException(e);
		case 2:
			throw new NetWorkRequestException(e);
		default:
			HttpBaseResponse base = new Gson().fromJson(msg, HttpBaseResponse.class);
			if(base.code == 702){
				new BaseFile(context).delFile(BaseFile.StoreType.App,filename_cookie);
				String gestureSF = new BaseConfiguration(context).get("gesturePassword");
				boolean fingerPrintEnabled = SharedPreferencesUtils.getBoolean(context, "zhiwen", false);
				if(!TextUtils.isEmpty(gestureSF) || fingerPrintEnabled){
					String edname = new BaseConfiguration(context).get("userName");
					String edpassword = new BaseConfiguration(context).get("userPassword");
					final String password = AESEncryptor.decrypt(context.getPackageName(), edpassword);
					UserProvider provider = new UserProvider(context);
					HttpBaseResponse response = provider.login(edname, password);
					if(response.code % 10 == 0){
						// A recursive retry, as in get; if the retried reply is also 702, the
						// relogin and retry repeat.
						msg = post(url, headers, params);
					}
				}
			}
		}
		return msg;
	}

	@Override
	public String post(String url, Map<String, Object> headers, Map<String, String> params, String path) {
		DefaultHttpClient mHttpClient = null;
		try {
			setCookie(headers);
			mHttpClient = getHttpClient();
			HttpPost request = new HttpPost(url);
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					request.setHeader(key, headers.get(key).toString());
				}
			}
			FileBody _file = new FileBody(new File(path));
			StringBody description = new StringBody("Avatar");
			MultipartEntity mpEntity = new MultipartEntity();
			mpEntity.addPart("Avatar", _file);
			mpEntity.addPart("Avatar", description);
			request.setEntity(mpEntity);
			HttpResponse response = mHttpClient.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				mHttpClient.getConnectionManager().shutdown();
				throw new NetWorkRequestException("");
			} else {
				String msg = EntityUtils.toString(response.getEntity());
				mHttpClient.getConnectionManager().shutdown();
				return msg;
			}
		} catch (Exception e) {
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
			}
			// An exception whose text is empty or mentions ClientProtocolException is reported as
			// NetWorkRequestException; any other exception is wrapped in NetWorkException.
			String str = e.toString();
			if (TextUtils.isEmpty(str) || str.indexOf("ClientProtocolException") != -1)
				throw new NetWorkRequestException("");
			throw new NetWorkException(e);
		}
	}
	
	/**
	 * String.valueOf turns null into "null"; for example, "a b&c" encodes to "a+b%26c". If UTF-8
	 * is unavailable, the value is returned unencoded.
	 */
	static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Only name, value, domain and path are kept, and each call overwrites the single stored
	 * cookie.
	 */
	private void updateCookie(Cookie cookie){
		MyCookie mCookie = new MyCookie();
		mCookie.name = cookie.getName();
		mCookie.value = cookie.getValue();
		mCookie.domain = cookie.getDomain();
		mCookie.path = cookie.getPath();
		new BaseFile(context).writeObject(filename_cookie, mCookie);
		Log.e("header", "保存cookies:" + mCookie.name);
	}
	
	/**
	 * Does nothing when no cookie is stored. Otherwise it builds
	 * "name=value;domain=...;path=...;expiry=...;", where expiry is the current epoch milliseconds
	 * plus a fixed offset, and replaces any existing Cookie entry in headers.
	 */
	private void setCookie(Map<String, Object> headers) {
		MyCookie mCookie = (MyCookie) new BaseFile(context).readObject(filename_cookie);
		if(mCookie == null)
			return;
		StringBuffer sb = new StringBuffer();
		sb.append(mCookie.name);
		sb.append("=");
		sb.append(mCookie.value);
		sb.append(";");
		sb.append("domain=");
		sb.append(mCookie.domain);
		sb.append(";");
		sb.append("path=");
		sb.append(mCookie.path);
		sb.append(";");
		sb.append("expiry=");
		sb.append((new Date().getTime() + 0x6b49d200L));
		sb.append(";");
		headers.put("Cookie",sb.toString());
		Log.e("header", "读取cookies:" + mCookie.name);
	}
}
