/*
 * Wraps Apache HttpClient for the app's server calls. doGet, doPost and doPut send the stored
 * session cookie and a Platform header, and save a Set-Cookie value from a successful response
 * while no cookie is stored. Each turns the response into the body text, an empty string for 204,
 * null for other failed statuses, or a small JSON error object for status 500 and for exceptions.
 * All instances share one lazily built, pooled client with fixed timeouts and a retry handler, so
 * the static request helpers can create a new HttpUtil per call without opening new pools. The
 * remaining static helpers build query strings and form pairs from maps, flatten objects into
 * form-style keys and read entities into strings, while a few instance methods reuse the shared
 * client to follow redirects, time responses and measure download sizes.
 */
package com.eltatro.oa.util.httpdao;

import android.content.Context;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.Constants;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.common.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static final String TAG = "HttpUtil";

	/**
	 * Used for form bodies, query-string encoding, response decoding and the reinterpretation of
	 * status-line text in the request methods.
	 */
	private final static String CHARSET = "UTF-8";

	/**
	 * Static, so every HttpUtil instance and every thread uses the same client and connection
	 * pool; it is built once in getHttpClient and never reset.
	 */
	private static HttpClient httpUtils = null;

	/**
	 * An executionCount below 3 allows at most three attempts in total. Connect timeouts and missing
	 * responses are retried for any method, read timeouts only for requests without a body, and a
	 * failed SSL handshake never is.
	 */
	static HttpRequestRetryHandler myRetryHandler = new HttpRequestRetryHandler() {
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {

			LUtil.d("retryRequest＝" + executionCount);
			// 发生异常时尝试重新请求
			if (executionCount < 3) {
				if (exception instanceof NoHttpResponseException) {// 无响应异常时重新请求

					return true;
				}
				if (exception instanceof SSLHandshakeException) {// SSL握手失败不能重新请求

					return false;
				}
				if (exception instanceof ConnectTimeoutException) {// 连接超时

					LUtil.d("retryRequest ConnectTimeoutException ");
					return true;
				}
				// A read timeout on a POST or PUT falls through to the fallback below, which also
				// rejects it because such requests carry an entity.
				if (exception instanceof SocketTimeoutException
						&& !(context.getAttribute(ExecutionContext.HTTP_REQUEST) instanceof HttpEntityEnclosingRequest)) {// 读取超时

					LUtil.d("retryRequest SocketTimeoutException ");
					return true;
				}
				// Fallback for any other IOException: requests without a body, such as GET, are
				// retried while executionCount stays below 3, while POST and PUT are not. The SSL
				// handshake check above must stay before this, or a failed handshake on a GET
				// would be retried here.
				HttpRequest request = (HttpRequest) context
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
				// 是幂等请求则进行重新请求
				if (idempotent) {
					return true;
				}
			}
			return false;
		}
	};
	public boolean userAgent = false;
	private Context context;

	public HttpUtil() {

	}

	public HttpUtil(Context context) {
		this.context = context;
		this.userAgent = false;
	}

	public HttpUtil(Context context, boolean userAgent) {
		this.context = context;
		this.userAgent = userAgent;
	}

	/**
	 * Synchronized so two threads cannot both see a null client and build two pools. The
	 * user-agent parameter is set on every call, not only at creation, and it lands on the shared
	 * client, so it is the same for every instance.
	 */
	public synchronized HttpClient getHttpClient() {

		if (null == httpUtils) {
			// Timeouts are in milliseconds: 5000 to wait for a pooled connection, 15000 to connect
			// and 30000 between reads. With 100 connections both in total and per route, requests
			// to one host can take the whole pool.
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, false);
			HttpProtocolParams.setContentCharset(params, CHARSET);

			// 从连接池中取连接的超时时间
			ConnManagerParams.setTimeout(params, 5000);

			// 连接超时
			HttpConnectionParams.setConnectionTimeout(params, 15000);

			// 读取超时
			HttpConnectionParams.setSoTimeout(params, 30000);

			// 设置最大连接数
			ConnManagerParams.setMaxTotalConnections(params, 100);

			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRoute() {

						@Override
						public int getMaxForRoute(HttpRoute route) {
							return 100;
						}
					});

			// The registry is keyed by scheme name, so each register call for https replaces the
			// previous one and https requests get the SSL factory on port 443.
			final SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// The thread-safe manager lets concurrent callers share the client; each request
			// method aborts its request in a finally block so the connection is released even when
			// the body was not consumed.
			final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			// The retry handler is attached only here, at creation, so it covers every request
			// sent through getHttpClient.
			httpUtils = new DefaultHttpClient(conMgr, params);

			((DefaultHttpClient) httpUtils)
					.setHttpRequestRetryHandler(myRetryHandler);
		}
		// 使用手机浏览器的User-Agent
		httpUtils
				.getParams()
				.setParameter(
						"http.useragent",
						"Mozilla/5.0 (Linux; U; Android 2.3.6; zh-cn; ME525+ Build/4.5.3-109_DPP-11) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		return httpUtils;
	}

	/**
	 * A null map gives an empty list, which doPost and doPut turn into an empty form body. Each
	 * value goes through StringHelper.encodePostURL, and UrlEncodedFormEntity then applies its own
	 * UTF-8 form encoding to that output.
	 */
	public static List<NameValuePair> convertMapToNameValuePairs(
			Map<String, String> params) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		if (params != null) {
			Set<String> keySet = params.keySet();
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
				String name = it.next();
				String value = StringHelper.encodePostURL(params.get(name));
				try {
					nameValuePair.add(new BasicNameValuePair(name, value));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nameValuePair;
	}

	/**
	 * Reads with the platform default charset; readLine drops line terminators, so a body "a\nb"
	 * comes back as "ab". On a read error the result stays null.
	 */
	public static String getResponseText(HttpResponse resp) {

		HttpEntity entity = resp.getEntity();
		String result = null;
		try {
			InputStream instream = entity.getContent();
			BufferedReader br = new BufferedReader(
					new InputStreamReader(instream));
			StringBuffer sbRead = new StringBuffer();
			String stResp;
			while ((stResp = br.readLine()) != null) {
				sbRead.append(stResp);
			}
			result = sbRead.toString();
		} catch (Exception e) {
			LUtil.d(TAG, e.getMessage());
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Same line-joining read as getResponseText, but takes the entity directly and logs only the
	 * message on failure.
	 */
	public static String parseStringFromEntity(HttpEntity entity) {
		String result = null;
		try {
			InputStream instream = entity.getContent();
			BufferedReader br = new BufferedReader(
					new InputStreamReader(instream));
			StringBuffer sbRead = new StringBuffer();
			String stResp;
			while ((stResp = br.readLine()) != null) {
				sbRead.append(stResp);
			}
			result = sbRead.toString();
		} catch (Exception e) {
			LUtil.d(e.getMessage());
		}
		return result;
	}

	/**
	 * 返回map中，指定某些字段的值需要解码
	 * 
	 * @param decodeNames
	 *            指定需要解码的key
	 * 
	 * @param map
	 * @return
	 */
	public static Map<String, String> decodeByDecodeNames(
			List<String> decodeNames, Map<String, String> map) {
		// Changes the given map in place and returns the same instance. Replacing the value of an
		// existing key is not a structural change, so the put inside the key iteration does not
		// disturb the iterator. A name listed twice in decodeNames is decoded twice: "%2520"
		// becomes "%20" and then " ".
		String key;
		String value;
		Set<String> keys = map.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			key = it.next();
			value = map.get(key);
			for (String decodeName : decodeNames) {
				if (key.equals(decodeName)) {
					value = URLDecoder.decode(value);
					map.put(key, value);
				}
			}
		}
		return map;
	}

	/**
	 * 根据请求参数生成query语句
	 * 
	 * @param parmas
	 * @return
	 */
	public static String buildQueryString(Map<String, String> parmas) {
		// A null map returns "" so the URL builders leave the base URL unchanged. Values are first
		// passed through StringHelper.encodeGetURL in buildNameValuePairs, then format encodes
		// names and values as UTF-8 and joins pairs with '&'.
		List<NameValuePair> nameValuePairs = buildNameValuePairs(parmas);
		if (nameValuePairs == null) {
			return "";
		}
		return URLEncodedUtils.format(nameValuePairs, CHARSET);// 编码为UTF-8
	}

	/**
	 * 根据不含全路径的URL和query语句生成Url语句
	 * 
	 * @param baseUrl
	 * @param queryString
	 * @return
	 */
	public static String buildUrlByQueryStringAndBaseUrl(String baseUrl,
			String queryString) {
		// Plain concatenation with no separator: "list?" and "page=1" give "list?page=1", so when
		// the query is non-empty the caller must end baseUrl with '?' or '&'.
		return new StringBuilder().append(baseUrl).append(queryString)
				.toString();
	}

	/**
	 * 根据不含全路径的URL和请求参数生成Url语句
	 * 
	 * @param baseUrl
	 * @param parmas
	 * @return
	 */
	public static String buildUrlByQueryStringMapAndBaseUrl(String baseUrl,
			Map<String, String> parmas) {
		return buildUrlByQueryStringAndBaseUrl(baseUrl,
				buildQueryString(parmas));
	}

	public static List<NameValuePair> buildNameValuePairs(
			Map<String, String> parmas) {
		// Returns null rather than an empty list, so callers must check; buildQueryString turns it
		// into "".
		if (parmas == null) {
			return null;
		}
		String value;
		Set<String> keys = parmas.keySet();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (String key : keys) {
			value = parmas.get(key);
			nvps.add(new BasicNameValuePair(key, StringHelper.encodeGetURL(value)));
		}
		return nvps;
	}

	/**
	 * Expects entries like key="value" separated by commas. The key is trimmed and the value loses
	 * its first and last character, so a="1", b="2" gives {a=1, b=2}. An entry without '=' or with
	 * an empty value throws, and a value containing ',' or '=' is cut there.
	 */
	public static Map<String, String> parseMapFromString(String baseString) {
		String[] arr = baseString.split(",");
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < arr.length; i++) {
			String[] temp = arr[i].split("=");
			String key = temp[0].trim();
			String value = temp[1].substring(1, temp[1].length() - 1);
			result.put(key, value);
		}
		return result;
	}

	/**
	 * 下载具体的url
	 * 
	 * @param url
	 * @return
	 */
	public static HttpEntity getHttpEntity(String url) {
		// Uses its own DefaultHttpClient with 3-second connect and read timeouts instead of the
		// shared pooled client and its retry handler. Only a 200 response returns the entity,
		// whose content stream is left for the caller to read; any other status or an exception
		// returns null.
		HttpClient client;
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			client = new DefaultHttpClient(httpParams);
			HttpGet httpget = new HttpGet(Constants.server(url));
			HttpResponse response = client.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return response.getEntity();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 向url地址 发送get请求，返回返回字符串
	 * 
	 * @param url
	 *            地址
	 * @return
	 */
	public String doGet(String url, Map<String, String> addtionalParams) {
		
		
		// Parameters are appended to the URL through buildUrlByQueryStringMapAndBaseUrl; with null
		// parameters the url is used as given.
		String str_url = buildUrlByQueryStringMapAndBaseUrl(url, addtionalParams);
		
		LUtil.d("doGet_url：", str_url + "");
		
		HttpGet httpget = new HttpGet(Constants.server(str_url));
		// The session cookie is read from stored settings under "cookie_oa"; when none is stored,
		// an empty Cookie header is still sent.
		String cookie = BaseAppStore.getSettingValue(SysApp.getApp(), "cookie_oa", "");

		LUtil.d("doGet_取cookie:", "".equals(cookie) ? "" : "***");
		httpget.addHeader("Cookie", cookie);
		httpget.addHeader("Platform", "Android");
		String result = null;
		HttpClient httpclient = this.getHttpClient();
		try {
			HttpResponse response = httpclient.execute(httpget);
			// HttpClient decodes the status line as ISO-8859-1; turning it back into those bytes
			// and decoding them as UTF-8 recovers a reason phrase the server sent in UTF-8, which
			// later goes into the 500 error JSON.
			String getReasonToString = new String((response.getStatusLine() + "")
					.getBytes("iso-8859-1"), CHARSET);
			String getReasonPhrase = new String((response.getStatusLine()
					.getReasonPhrase() + "").getBytes("iso-8859-1"), CHARSET);
			LUtil.d("getStatusCode:", response.getStatusLine().getStatusCode() + "");
			LUtil.d("getReasonPhrase:", getReasonPhrase + "");
			LUtil.d("getReasonToString:", getReasonToString + "");
			int http_code = response.getStatusLine().getStatusCode();
			if (http_code == 500) {
				LUtil.d(TAG, "" + http_code + ":" + str_url);
			}
			// Here both 200 and 204 may store a cookie, while doPost and doPut do so only on 200.
			// A cookie is saved only while none is stored, and the full value of the first
			// Set-Cookie header is kept and sent back on later requests.
			if (http_code == 200 || http_code==204) {
				if ("".equals(cookie) && response != null
						&& response.getFirstHeader("Set-Cookie") != null) {
					String set_cookie = response.getFirstHeader("Set-Cookie").getValue();
					BaseAppStore.putSettingValue(SysApp.getApp(), "cookie_oa", set_cookie);
				}
				HttpEntity resEntity = response.getEntity();
				if (resEntity == null) {
					result = null;
				} else {
					result = EntityUtils.toString(resEntity, CHARSET);
				}
			} else {
				LUtil.d(TAG, "doGet 连接失败");
			}
			// Applied after the body is read, so these override it: 500 becomes {"error":"<reason
			// phrase>"} and 204 becomes "". Any other non-200 status leaves result null.
			if (response.getStatusLine().getStatusCode() == 500) {
				result = "{\"error\":\"" + getReasonPhrase + "\"}";
			}else if(response.getStatusLine().getStatusCode() == 204){
				result="";
			}

		} catch (Exception e) {
			LUtil.d(TAG, "doGet 连接失败  exception" + str_url);
			e.printStackTrace();
			// Exceptions return a fixed JSON error instead of throwing; the finally block still
			// aborts the request.
			return "{\"error\":\"连接失败，请重试\"}";
		} finally {
			httpget.abort();
		}

		return result;
	}
	
	/**
	 * Returns the URL of the last request the client sent, which after followed redirects is the
	 * final location, or "" if the final status is not 200 or the request fails.
	 */
	public String getRedirectUrl(String url){
		String realUrl = "";
		String str_url = buildUrlByQueryStringMapAndBaseUrl(url, null);
		
		HttpGet httpget = new HttpGet(Constants.server(str_url));
		// A fresh context is passed so that after execute its HTTP_REQUEST and HTTP_TARGET_HOST
		// attributes describe the request that produced the final response.
		HttpContext mHttpContext = new BasicHttpContext();
		HttpClient httpclient = this.getHttpClient();
		try {
			HttpResponse response = httpclient.execute(httpget, mHttpContext);
			int http_code = response.getStatusLine().getStatusCode();
			if (http_code == 200) {
				HttpUriRequest req = (HttpUriRequest) mHttpContext.
						getAttribute(ExecutionContext.HTTP_REQUEST); 
				HttpHost host = (HttpHost) mHttpContext.
			     getAttribute(ExecutionContext.HTTP_TARGET_HOST); 
				 // The request in the context may carry only a path such as /p?q; it is then
				 // prefixed with the target host's URI.
				 if (req.getURI().isAbsolute()) { 
	                    realUrl = req.getURI().toString(); 
	                } else { 
	                    realUrl = host.toURI() + req.getURI(); 
	                } 
							
			} else {
				LUtil.d(TAG, "doGet 连接失败");
			}
		}catch (Exception e) {
			LUtil.d(TAG, "getRedirectUrl doGet 连接失败  exception："
					+ str_url);
		}finally{
			httpget.abort();
		}
		return realUrl;

	}

	/**
	 * 向url地址 发送get请求，返回返回字符串
	 * 
	 * @param url
	 *            地址
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public String doGet(String url) throws ParseException, IOException {
		return doGet(url, null);
	}

	/**
	 * 向url地址 发送post请求，请求参数为 params 返回字符串
	 * 
	 * @param url
	 *            地址
	 * @return
	 */
	public String doPost(String url, Map<String, String> params) {
		// Unlike doGet, the url is not extended with parameters; params become a UTF-8 form body
		// instead.
		HttpPost httppost = new HttpPost(Constants.server(url));
		String cookie = BaseAppStore.getSettingValue(SysApp.getApp(), "cookie_oa", "");
		LUtil.d("doPost_取cookie:", ("".equals(cookie) ? "" : "***")+"-->url"+url);
		httppost.addHeader("Cookie", cookie);
		httppost.addHeader("Platform", "Android");

		List<NameValuePair> nameValuePairs = convertMapToNameValuePairs(params);
		String result = null;
		try {
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					CHARSET);
			httppost.setEntity(entity);
			HttpClient httpclient = this.getHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			String getReasonToString = new String((response.getStatusLine() + "")
					.getBytes("iso-8859-1"), CHARSET);
			String getReasonPhrase = new String((response.getStatusLine()
					.getReasonPhrase() + "").getBytes("iso-8859-1"), CHARSET);
			LUtil.d("getStatusCode:", response.getStatusLine().getStatusCode() + "");
			LUtil.d("getReasonPhrase:", getReasonPhrase + "");
			LUtil.d("getReasonToString:", getReasonToString + "");

			int http_code = response.getStatusLine().getStatusCode();
			if (http_code == 500) {
				LUtil.d(TAG, "" + http_code + ":" + url);
			}
			// Only 200 stores the cookie and reads the body; a 204 skips both and is mapped to ""
			// below.
			if (response.getStatusLine().getStatusCode() == 200) {
				if ("".equals(cookie) && response != null
						&& response.getFirstHeader("Set-Cookie") != null) {
					String set_cookie = response.getFirstHeader("Set-Cookie").getValue();
					BaseAppStore.putSettingValue(SysApp.getApp(), "cookie_oa", set_cookie);
				}
				HttpEntity resEntity = response.getEntity();
				if (resEntity == null) {
					result = null;
				} else {
					result = EntityUtils.toString(resEntity, CHARSET);
				}

			} else {
				LUtil.d(TAG, "doPost 连接失败》》》" + url);
			}
			if (response.getStatusLine().getStatusCode() == 500) {
				result = "{\"error\":\"" + getReasonPhrase + "\"}";
			}else if(response.getStatusLine().getStatusCode() == 204){
				result="";
			}
		} catch (Exception e) {
			e.printStackTrace();
			LUtil.d(TAG, "doPost 连接失败   " + url);
			// Here the error JSON is assigned rather than returned, so it is logged below before
			// being returned.
			result = "{\"error\":\"连接失败，请重试\"}";
		} finally {
			httppost.abort();
		}
		LUtil.d("doPost返回结果：" + result);
		return result;
	}

	/**
	 * Sends a POST with an empty form body, since a null map becomes an empty pair list.
	 */
	public String doPost(String url) {
		return doPost(url, null);
	}

	/**
	 * 向url地址 发送Put请求，请求参数为 params 返回字符串
	 * 
	 * @param url
	 *            地址
	 * @return
	 */
	public String doPut(String url, Map<String, String> params) {

		HttpPut httputt = new HttpPut(Constants.server(url));
		String cookie = BaseAppStore.getSettingValue(SysApp.getApp(), "cookie_oa", "");
		LUtil.d("doPost_取cookie:", "".equals(cookie) ? "" : "***");
		httputt.addHeader("Cookie", cookie);
		httputt.addHeader("Platform", "Android");

		List<NameValuePair> nameValuePairs = convertMapToNameValuePairs(params);
		String result = null;
		try {
			// A failure while building the form entity returns the error JSON early; that return
			// sits inside the outer try, so the outer finally still aborts the request.
			try {
				HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
						CHARSET);
				httputt.setEntity(entity);
			} catch (Exception e1) {
				e1.printStackTrace();
				result = "{\"error\":\"连接失败，请重试\"}";
				LUtil.d(TAG, "doPost 连接失败   " + url);
				return result;
			}
			HttpClient httpclient = this.getHttpClient();
			HttpResponse response = httpclient.execute(httputt);
			// 获取接口返回信息
			String getReasonToString = new String((response.getStatusLine() + "")
					.getBytes("iso-8859-1"), CHARSET);
			String getReasonPhrase = new String((response.getStatusLine()
					.getReasonPhrase() + "").getBytes("iso-8859-1"), CHARSET);
			LUtil.d("getStatusCode:", response.getStatusLine().getStatusCode() + "");
			LUtil.d("getReasonPhrase:", getReasonPhrase + "");
			LUtil.d("getReasonToString:", getReasonToString + "");
			if (response.getStatusLine().getStatusCode() == 200) {
				if ("".equals(cookie) && response != null
						&& response.getFirstHeader("Set-Cookie") != null) {
					String set_cookie = response.getFirstHeader("Set-Cookie").getValue();
			
					BaseAppStore.putSettingValue(SysApp.getApp(), "cookie_oa", set_cookie);
					
				}
				HttpEntity resEntity = response.getEntity();
				if (resEntity == null) {
					result = null;
				} else {
					result = EntityUtils.toString(resEntity, CHARSET);
				}
			} else {
				LUtil.d(TAG, "doPost 连接失败");
			}
			if (response.getStatusLine().getStatusCode()==500){
				result="{\"error\":\""+getReasonPhrase+"\"}";
			}else if(response.getStatusLine().getStatusCode() == 204){
				result="";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "{\"error\":\"连接失败，请重试\"}";
			LUtil.d(TAG, "doPost 连接失败   " + url);
			return result;
		} finally {
			httputt.abort();
		}

		return result;
	}
	
	
	public void test(){
	}

	/**
	 * 用于获得url指向的资源大小，可以用于验证测试，例如：图片类型的返回图片大小，html返回网页大小
	 * */
	public long getResourceSize(String url) {

		// Measures the size by downloading the whole body into a byte array, so the full resource
		// is held in memory at once. Returns 0 on a non-200 status, a missing entity or any
		// exception.
		String str_url = buildUrlByQueryStringMapAndBaseUrl(url, null);
		long resoure_size = 0l;
		HttpGet httpget = new HttpGet(Constants.server(str_url));
		HttpClient httpclient = this.getHttpClient();
		try {
			HttpResponse response = httpclient.execute(httpget);
			int http_code = response.getStatusLine().getStatusCode();
			if (http_code == 200) {
				HttpEntity resEntity = response.getEntity();
				resoure_size = resEntity == null ? 0 : EntityUtils
						.toByteArray(resEntity).length;
				LUtil.d(TAG, "downloadResource url=" + str_url);
				LUtil.d(TAG, "downloadResource size=" + resoure_size);
			} else {
				LUtil.d(TAG, "doGet 连接失败");
			}
		} catch (Exception e) {
			LUtil.d(TAG, "doGet 连接失败  exception" + str_url);
		} finally {
			httpget.abort();
		}

		return resoure_size;
	}

	public double getFirstPackTime(String url) {

		if (url.toLowerCase().indexOf("http") == -1) {
			url = "http://" + url;
		}
		HttpGet req = new HttpGet(Constants.server(url));
		double timeCost = -1;
		HttpClient httpclient = this.getHttpClient();
		try {
			// Times execute, which returns once the status line and headers have arrived; the body
			// is never read. 250 ms gives 0.25, and any failure leaves -1.
			double t1 = System.currentTimeMillis();
			httpclient.execute(req).getAllHeaders();
			double t2 = System.currentTimeMillis();
			timeCost = (t2 - t1) / 1000;
		} catch (Exception e) {
			LUtil.d(TAG, "getFirstPackTime 连接失败  exception " + url);
			e.printStackTrace();
		} finally {
			req.abort();
		}

		return timeCost;
	}

	/**
	 * 获得当前页面总大小（所有相关资源的总和)
	 * 
	 * @param resource
	 * @return
	 * @throws InterruptedException
	 */
	public long getPageSize(List<String> resource, int test_duration)
			throws InterruptedException {
		// Fetches each resource in order with a random query suffix so a cached copy is not
		// reused. The time check comes after the size is added: with test_duration 10 and the
		// third resource finishing at 10.4 s, the total includes all three and the loop stops.
		long htmlSize = 0;
		long resourceSize = 0;
		double start_time = System.currentTimeMillis();
		try {
			for (int i = 0; i < resource.size(); i++) {
				String url = resource.get(i);
				// 加随机数避免缓存
				resourceSize = getResourceSize(url + "?" + Math.random());
				LUtil.d(TAG, "url =" + url + ", resourceSize=" + resourceSize);
				htmlSize = htmlSize + resourceSize;
				double timeCost = (System.currentTimeMillis() - start_time) / 1000;
				if (timeCost > test_duration) {
					break;
				}
				// The 1 ms sleep gives the loop a point where a thread interrupt surfaces as
				// InterruptedException, which is logged and rethrown to the caller.
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			LUtil.d(TAG, "getPageSize " + e.getMessage());
			throw e;
		}
		return htmlSize;
	}

	/**
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String requestMainPost(String url,Map params) {
		// Each call creates a new HttpUtil on the application context, but the HttpClient is the
		// shared static one. The raw Map is passed on unchecked, and its keys are cast to String
		// when the pairs are built, so non-String keys throw.
		HttpUtil httpUtils=new HttpUtil(SysApp.getApp());
		String retResult="";
		retResult=httpUtils.doPost(url, params);
		LUtil.d("requestMainPost---result:" + retResult);
		return retResult;
	}
	
	/**
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String requestMainGet(String url,Map params) {
		HttpUtil httpUtils=new HttpUtil(SysApp.getApp());
		String retResult="";
		retResult=httpUtils.doGet(url,params);
		return retResult;
	}

	/**
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String requestMainPut(String url,Map params) {
		HttpUtil httpUtils=new HttpUtil(SysApp.getApp());
		String retResult="";
		retResult=httpUtils.doPut(url, params);
		return retResult;
	}

	/**
	 * 把对象的字段按表单提交的写法放入参数：name.字段、name.列表[i].字段；空值不放
	 */
	public static void getValue(Map<String, String> params, Object model, String name) {
		// Null models, including null fields and list elements, add no key. Scalars and enums are
		// stored with String.valueOf.
		if (model == null) {
			return;
		}
		if (model instanceof String || model instanceof Number || model instanceof Boolean || model instanceof Character
				|| model instanceof java.math.BigDecimal || model.getClass().isEnum()) {
			params.put(name, String.valueOf(model));
		} else if (model instanceof List) {
			// Lists append the index and maps append the entry key in brackets, so name "tags"
			// with ["x", "y"] gives tags[0]=x and tags[1]=y.
			List<?> list = (List<?>) model;
			for (int i = 0; i < list.size(); i++) {
				getValue(params, list.get(i), name + "[" + i + "]");
			}
		} else if (model instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) model).entrySet()) {
				getValue(params, e.getValue(), name + "[" + e.getKey() + "]");
			}
		} else {
			// Other objects are walked field by field from their own class up to, but not
			// including, Object, skipping static and synthetic fields and opening private ones
			// with setAccessible. Name "order" with a field items whose first element has id 5
			// gives "order.items[0].id" = "5".
			for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
						continue;
					}
					try {
						f.setAccessible(true);
						// A subclass field and a superclass field with the same name map to the
						// same key; the superclass is visited later, so its value wins. The object
						// graph must not refer back to itself, since every reference is followed
						// again.
						getValue(params, f.get(model), name + "." + f.getName());
					} catch (IllegalAccessException e) {
						LUtil.d("getValue", e.getMessage() + "");
					}
				}
			}
		}
	}
}
