/*
 * Sends HTTP GET, form POST and multipart file POST requests through Apache HttpClient and returns
 * the reply body as a string. Each call first copies the cookie saved in app storage into the
 * header map, builds a fresh client, and sends the request. After a 200 reply it writes the
 * client's cookies back to storage and shuts the client down. GET and form POST parse the body as
 * HttpBaseResponse; on code 702 they drop the saved cookie, may log in again with stored
 * credentials, and then repeat themselves.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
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
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import www.thl.com.utils.AESEncryptor;

//网络请求
public class BaseHttpProviderOld implements HttpInterface {
	public static final String TAG = "HttpProvider";
	protected Context context;
	/**
	 * Name of the app-storage file that holds the saved cookie; setCookie reads it, updateCookie
	 * writes it and code 702 deletes it.
	 */
	private String filename_cookie = "filename_cookie";

	public BaseHttpProviderOld(Context mContext) {
		context = mContext;
	}

	/**
	 * Every request gets a new client with its own thread-safe connection manager, which get and
	 * form post shut down before they parse the reply or throw.
	 */
	private DefaultHttpClient getHttpClient() {

		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);

		// Connect and read timeouts of 3000 ms each, so a stalled server fails the request after
		// about three seconds per stage.
		params.setParameter("http.connection.timeout", 3000);
		params.setParameter("http.socket.timeout", 3000);

		// 设置我们的HttpClient支持HTTP和HTTPS两种模式
		SchemeRegistry schReg = new SchemeRegistry();
		// Plain http URLs without an explicit port connect on 4008, https ones on 443.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 4008));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// 使用线程安全的连接管理来创建HttpClient
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		return new DefaultHttpClient(conMgr, params);
	}

	/**
	 * GET请求(用于请求Json格式的数据)
	 */
	@Override
	public String get(final String url,  Map<String, Object> requestType, Map<String, Object> params) {
		// Runs before the header loop so the saved cookie lands in requestType and is sent as a
		// Cookie header; requestType must be non-null whenever a cookie is saved.
		setCookie(requestType);

		DefaultHttpClient httpClient = getHttpClient();
		HttpGet httpGet = null;
		Exception ex = null;
		int isSuccess = 0;

		StringBuilder paramsSB = new StringBuilder(url);
		if (params != null && params.size() > 0) {
			paramsSB.append("?");
			for (String key : params.keySet()) {
				// The separator is skipped only right after the "?"; values are URL encoded as
				// UTF-8.
				if (paramsSB.length() != url.length() + 1) {
					paramsSB.append("&");
				}

				paramsSB.append(key);
				paramsSB.append("=");
				paramsSB.append(BaseHttpClientProvider.encodeParam(params.get(key)));
			}
		}
		String strparamsSB = paramsSB.toString();


		try {
			// If the URL is rejected, the client is shut down and a request error is thrown.
			httpGet = new HttpGet(strparamsSB);


		} catch (Exception e2) {
			e2.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			throw new NetWorkRequestException(e2);
		}
		if (requestType != null && requestType.size() > 0) {
			for (String key : requestType.keySet()) {
				// Header values go through toString, so every value in the map must be non-null.
				String value = requestType.get(key).toString();
				httpGet.setHeader(key, value);
			}
		}
		String ret = null;
		try {
			Log.e("request.getAllHeaders()",""+httpGet.getAllHeaders());
			HttpResponse response = httpClient.execute(httpGet);
			Log.e("try","response code"+response.getStatusLine().getStatusCode());

			// Any status other than 200, including other 2xx codes, is a request error (isSuccess
			// 2); the body and status line are read but not kept, so only the status code reaches
			// the caller.
			if (!(response.getStatusLine().getStatusCode() == 200)) {
				ex = new Exception("http status code="
						+ response.getStatusLine().getStatusCode());
				// 读取错误响应内容
				response.toString();
				EntityUtils.toString(response.getEntity());
				response.getLocale().toString();
				response.getStatusLine().toString();
				isSuccess = 2;
			} else {
				try {
					ret = EntityUtils.toString(response.getEntity());
					// After a 200 reply each cookie the client collected is written to the same
					// file name in turn.
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();//得到cookie
					for (Cookie cookie : cookies) {
						updateCookie(cookie);
					}
				} catch (Exception e) {
					ex = e;
					isSuccess = 2;
				}
			}
		} catch (Exception e) {
			// An exception from execute itself, such as a timeout or an unreachable host, marks a
			// transport failure (isSuccess 1).
			ex = e;
			isSuccess = 1;
		}
		httpClient.getConnectionManager().shutdown();
		if (isSuccess == 0) {
			Gson gson = new Gson();


			HttpBaseResponse response = gson.fromJson(ret, HttpBaseResponse.class);
			// On code 702 the saved cookie is deleted, and only if a gesture password is
			// configured are the stored user name and encrypted password used to log in again.
			if (response.code == 702) {
				new BaseFile(context).delFile(BaseFile.StoreType.App,filename_cookie);
				if (!TextUtils.isEmpty(new BaseConfiguration(context).get("gesturePassword"))) {
					String user = new BaseConfiguration(context).get("userName");
					String encryptedPassword = new BaseConfiguration(context).get("userPassword");
					String password = AESEncryptor.decrypt(
						context.getPackageName(),encryptedPassword);
					UserProvider userProvider = new UserProvider(context);
					HttpBaseResponse httpBaseResponse = userProvider.login(user, password);
					// A login code that is a multiple of 10 counts as success, the same rule
					// BasicAsyncTask uses; the whole request then runs again and its result
					// replaces ret, so a repeated 702 repeats this cycle.
					if (httpBaseResponse.code % 10 == 0) {
						ret = get(url,requestType,params);
					}
				}

			}
		}
		// isSuccess 0 returns the body, 1 throws NetWorkException and 2 throws
		// NetWorkRequestException, each wrapping the stored cause.
		switch (isSuccess) {
			case 1:
				throw new NetWorkException(ex);
			case 2:
				throw new NetWorkRequestException(ex);
			default:


				return ret;

		}
	}



	/**
	 * POST请求(用于请求Json格式的数据)
	 */
	@Override
	public String post(final String url, Map<String, Object> headerParams, Map<String, Object> bodyParams) {
		setCookie(headerParams);
		DefaultHttpClient httpClient = getHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// Body values are sent as a UTF-8 url-encoded form, e.g. {a=1, b=x y} becomes a=1&b=x+y;
		// each value must be non-null because toString is called on it.
		List<NameValuePair> params = new ArrayList<>();
		if (bodyParams != null && bodyParams.size() > 0) {
			for (String key : bodyParams.keySet()) {
				String value = bodyParams.get(key).toString();
				params.add(new BasicNameValuePair(key, value));
			}
		}

		if (headerParams != null && headerParams.size() > 0) {
			for (String key : headerParams.keySet()) {
				String value = headerParams.get(key).toString();
				httpPost.setHeader(key, value);
			}
		}

		UrlEncodedFormEntity formEntity = null;
		try {
			formEntity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
		httpPost.setEntity(formEntity);

		String ret = null;
		Exception ex = null;
		int isSuccess = 0;
		try {
			HttpResponse response = httpClient.execute(httpPost);
			// Status, cookie and error handling follow the same rules as get.
			if (!(response.getStatusLine().getStatusCode() == 200)) {
				ex = new Exception("http status code="
						+ response.getStatusLine().getStatusCode());
				// 读取错误响应内容
				response.toString();
				EntityUtils.toString(response.getEntity());
				response.getLocale().toString();
				response.getStatusLine().toString();
				isSuccess = 2;
			} else {
				try {
					ret = EntityUtils.toString(response.getEntity());
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();//得到cookie
					for (Cookie cookie : cookies) {
						updateCookie(cookie);
					}
				} catch (Exception e) {
					ex = e;
					isSuccess = 2;
				}
			}
		} catch (Exception e) {
			ex = e;
			isSuccess = 1;
		}
		httpClient.getConnectionManager().shutdown();

		if (isSuccess == 0) {
			Gson gson = new Gson();


			HttpBaseResponse response = gson.fromJson(ret, HttpBaseResponse.class);
			if (response.code == 702) {
				new BaseFile(context).delFile(BaseFile.StoreType.App,filename_cookie);
				if (!TextUtils.isEmpty(new BaseConfiguration(context).get("gesturePassword"))) {
					String user = new BaseConfiguration(context).get("userName");
					String encryptedPassword = new BaseConfiguration(context).get("userPassword");
					String password = AESEncryptor.decrypt(
						context.getPackageName(),encryptedPassword);
					UserProvider userProvider = new UserProvider(context);
					HttpBaseResponse httpBaseResponse = userProvider.login(user, password);
					if (httpBaseResponse.code % 10 == 0) {
						// The retry sends the same maps again; setCookie refreshes their Cookie
						// entry from whatever cookie is saved at that point.
						ret = post(url,headerParams,bodyParams);
					}
				}

			}
		}

		switch (isSuccess) {
			case 1:
				throw new NetWorkException(ex);
			case 2:
				throw new NetWorkRequestException(ex);
			default:

				return ret;
		}
	}

	/**
	 * POST请求(用于请求文件流)
	 */
	@Override
	public String post(final String url, Map<String, Object> headerParams,
						   Map<String, String> bodyParams, String filePath) {
		try {
			setCookie(headerParams);
			DefaultHttpClient httpClient = getHttpClient();
			HttpPost httpPost = new HttpPost(url);
			if (headerParams != null && headerParams.size() > 0) {

				for (String key : headerParams.keySet()) {
					String value = headerParams.get(key).toString();
					httpPost.setHeader(key, value);

				}

			}

			FileBody photo = new FileBody(new File(filePath));
			StringBody avatar = new StringBody("Avatar");
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("Avatar", photo);
			reqEntity.addPart("Avatar", avatar);
			httpPost.setEntity(reqEntity);

			HttpResponse response = httpClient.execute(httpPost);
			if (!(response.getStatusLine().getStatusCode() == 200)) {
				httpClient.getConnectionManager().shutdown();
				throw new NetWorkRequestException("");
			}

			String ret = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			return ret;

		} catch (Exception e) {
			// Errors are sorted by the exception's text: only a ClientProtocolException becomes
			// NetWorkRequestException; anything else, including the NetWorkRequestException thrown
			// above for a non-200 status, is wrapped in NetWorkException.
			String errorErrorMsg = e.toString();
			if (!TextUtils.isEmpty(errorErrorMsg)
					&& errorErrorMsg.indexOf("ClientProtocolException") == -1) {
				throw new NetWorkException(e);
			} else {
				throw new NetWorkRequestException("");
			}
		}
	}

	//将Cookie保存到本地文件
	private void updateCookie(Cookie cookie) {
		// Keeps only name, value, domain and path; the cookie's own expiry is not stored.
		MyCookie mycookie = new MyCookie();
		mycookie.name = cookie.getName();
		mycookie.value = cookie.getValue();
		mycookie.domain = cookie.getDomain();
		mycookie.path = cookie.getPath();
		new BaseFile(context).writeObject(filename_cookie, mycookie);
	}

	//把本地保存的Cookie放入header
	private void setCookie(Map<String, Object> headerParams) {
		// Builds a value such as "sid=abc;domain=h;path=/;expiry=...;" from the saved cookie, and
		// leaves the map untouched when no cookie is stored.
		MyCookie cookie = (MyCookie) new BaseFile(context).readObject(filename_cookie);
		if(cookie == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(cookie.name).append("=").append(cookie.value).append(";");
		sb.append("domain=").append(cookie.domain).append(";");
		sb.append("path=").append(cookie.path).append(";");
		// Expiry is the current time in milliseconds plus 1,800,000,000 ms, which is 500 hours or
		// about 20.8 days.
		sb.append("expiry=").append((new Date().getTime() + 1800000000L)).append(";");
		headerParams.put("Cookie",sb.toString());

	}



}
