/*
 * Wraps an Apache HttpClient for the app's GET, POST and PUT calls and turns each response into a
 * string. It also holds a few probes that time a request or count downloaded bytes. A single
 * client is built lazily in getHttpClient and kept in a static field, so every instance and the
 * static requestMain helpers share its pooled connections and retry policy. doGet, doPost and
 * doPut follow the same path: resolve the URL through Constants.server, attach the stored cookie
 * and a platform header, execute, map the status to a result string, and abort the request in a
 * finally block. The static helpers turn maps into query strings or form pairs and read entity
 * bodies into text.
 */
package com.eltatro.base.util.httptask;

import android.content.Context;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.CustomException;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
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
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Shared by all instances and null until the first getHttpClient call, so calling setUserAgent
     * before that call fails on a null reference.
     */
    private static HttpClient httpUtils;
    private static final String TAG = "HttpUtil";
    private Context context;
    /**
     * Decides whether the client re-sends a request after an IOException. executionCount is the
     * number of attempts so far. A first failure arrives with 1 and a second with 2, and both may
     * retry; at 3 it stops, so a request runs at most three times.
     */
    static HttpRequestRetryHandler myRetryHandler = new HttpRequestRetryHandler() {
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            boolean z = true;
            L.d("retryRequest\uff1d" + executionCount);
            if (executionCount >= 3) {
                return false;
            }
            // A server that closed without answering is retried before any other check; a failed
            // TLS handshake is never retried.
            if (exception instanceof NoHttpResponseException) {
                return true;
            }
            if (exception instanceof SSLHandshakeException) {
                return false;
            }
            if (exception instanceof ConnectTimeoutException) {
                L.d("retryRequest ConnectTimeoutException ");
                return true;
            } else if (exception instanceof SocketTimeoutException) {
                L.d("retryRequest SocketTimeoutException ");
                return true;
            } else {
                // For any other IOException, the request stored in the execution context decides.
                // GET and other requests without a body are retried, while POST and PUT, which
                // carry an entity, are not, so a form body is not sent a second time.
                if (((HttpRequest) context.getAttribute("http.request")) instanceof HttpEntityEnclosingRequest) {
                    z = false;
                }
                return z;
            }
        }
    };
    public boolean userAgent = false;

    public HttpUtil() {
    }

    public HttpUtil(Context context) {
        this.context = context;
        this.userAgent = false;
    }

    public HttpUtil(Context context, boolean isMobile) {
        this.context = context;
        this.userAgent = isMobile;
    }

    /**
     * Sets a fixed mobile user-agent on the shared client. getHttpClient writes a different fixed
     * user-agent on every call, so this value holds only until the next request method fetches the
     * client.
     */
    public void setUserAgent() {
        httpUtils.getParams().setParameter("http.useragent", "Mozilla/5.0 (Linux; U; Android 2.3.6; zh-cn; GT-I9001 Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
    }

    /**
     * Builds the client once, under this instance's lock, with HTTP/1.1, UTF-8 content charset and
     * no Expect: 100-continue. Timeouts are 5 s to obtain a pooled connection, 30 s to connect and
     * 30 s between reads. The pool allows 100 connections in total and 100 per route, and the
     * thread-safe manager lets several threads use the client.
     */
    public synchronized HttpClient getHttpClient() {
        if (httpUtils == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, false);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            ConnManagerParams.setTimeout(params, 5000);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            ConnManagerParams.setMaxTotalConnections(params, 100);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRoute() {
                public int getMaxForRoute(HttpRoute route) {
                    return 100;
                }
            });
            // Registering a scheme name again replaces the earlier entry. The final map therefore
            // has http on port 80 with plain sockets and https on port 443 with the SSL factory.
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            httpUtils = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schReg), params);
            ((DefaultHttpClient) httpUtils).setHttpRequestRetryHandler(myRetryHandler);
        }
        // Runs on every call, not only on creation, so it overwrites any user-agent set through
        // setUserAgent.
        httpUtils.getParams().setParameter("http.useragent", "Mozilla/5.0 (Linux; U; Android 2.3.6; zh-cn; ME525+ Build/4.5.3-109_DPP-11) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        return httpUtils;
    }

    /**
     * Returns an empty list for a null map, which makes doPost and doPut send an empty form. Each
     * value passes through StringHelper.encodePostURL before its pair is built, and
     * UrlEncodedFormEntity later form-encodes the pairs it receives. Order follows the map's key
     * iteration.
     */
    public static List<NameValuePair> convertMapToNameValuePairs(Map<String, String> map) {
        List<NameValuePair> list = new ArrayList();
        if (map == null) {
            return list;
        }
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = StringHelper.encodePostURL(map.get(key));
            try {
                list.add(new BasicNameValuePair(key, value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads the body line by line with the platform default charset. readLine drops line breaks,
     * so a body "a\nb" comes back as "ab". Any failure, including a null entity, is logged and
     * gives null.
     */
    public static String getResponseText(HttpResponse response) {
        HttpEntity responseEntity = response.getEntity();
        String ret = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
            StringBuffer sb = new StringBuffer();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            ret = sb.toString();
        } catch (Exception e) {
            L.d("HttpUtil", e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads like getResponseText but starts from an entity; a failure is logged and gives null.
     */
    public static String parseStringFromEntity(HttpEntity entity) {
        String ret = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            StringBuffer sb = new StringBuffer();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            ret = sb.toString();
        } catch (Exception e) {
            L.d("parseStringFromEntity", e.getMessage());
        }
        return ret;
    }

    /**
     * Decodes in place the values whose keys appear in list and returns the same map. Replacing
     * the value of an existing key leaves the key set unchanged, so iteration carries on. A name
     * listed twice is decoded twice: "%2541" becomes "%41" and then "A".
     */
    public static Map<String, String> decodeByDecodeNames(List<String> list, Map<String, String> map) {
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String vlaue = map.get(key);
            for (String name : list) {
                if (key.equals(name)) {
                    vlaue = URLDecoder.decode(vlaue);
                    map.put(key, vlaue);
                }
            }
        }
        return map;
    }

    /**
     * Gives "" for a null map. Otherwise it joins the pairs as k=v separated by & with UTF-8
     * encoding, applied on top of the per-value encodeGetURL step in buildNameValuePairs.
     */
    public static String buildQueryString(Map<String, String> map) {
        List<NameValuePair> kv = buildNameValuePairs(map);
        if (kv == null) {
            return "";
        }
        return URLEncodedUtils.format(kv, "UTF-8");
    }

    /**
     * Concatenates with no separator, so baseUrl must already end in "?" or "&": "list?" with
     * "page=2" gives "list?page=2". A null baseUrl becomes the text "null".
     */
    public static String buildUrlByQueryStringAndBaseUrl(String baseUrl, String queryStr) {
        return new StringBuilder(String.valueOf(baseUrl)).append(queryStr).toString();
    }

    public static String buildUrlByQueryStringMapAndBaseUrl(String baseUrl, Map<String, String> queryStrMap) {
        return buildUrlByQueryStringAndBaseUrl(baseUrl, buildQueryString(queryStrMap));
    }

    /**
     * Returns null rather than an empty list for a null map; buildQueryString depends on that to
     * return "".
     */
    public static List<NameValuePair> buildNameValuePairs(Map<String, String> queryStrMap) {
        if (queryStrMap == null) {
            return null;
        }
        Set keySet = queryStrMap.keySet();
        List<NameValuePair> nameValuePairs = new ArrayList();
        for (String name : (Set<String>) keySet) {
            nameValuePairs.add(new BasicNameValuePair(name, StringHelper.encodeGetURL(queryStrMap.get(name))));
        }
        return nameValuePairs;
    }

    /**
     * Expects comma-separated key=value parts whose values are wrapped in one character on each
     * side, such as quotes: a="1", b="2" gives {a=1, b=2}. A part with nothing after "=" throws
     * ArrayIndexOutOfBoundsException because split drops the trailing empty piece, and a
     * one-character value throws from substring. A value holding "=" is cut at it, since only the
     * second split piece is used.
     */
    public static Map<String, String> parseMapFromString(String cookie) {
        String[] kvs = cookie.split(",");
        Map<String, String> m = new HashMap();
        for (int i = 0; i < kvs.length; i++) {
            String[] tmp = kvs[i].split("=");
            m.put(tmp[0].trim(), tmp[1].substring(1, tmp[1].length() - 1));
        }
        return m;
    }

    /**
     * Uses its own short-lived client with 3 s connect and read timeouts instead of the shared
     * one. Returns the entity only for status 200, and null for any other status or any exception;
     * the caller reads the entity's content.
     */
    public static HttpEntity getHttpEntity(String url) {
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(params, 3000);
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet g = new HttpGet(Constants.server(url));
            HttpResponse httpResponse = httpClient.execute(g);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                return httpResponse.getEntity();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public String doGet(Context context, String url, Map<String, String> addtionalParams) {
        String result;
        HttpGet get = null;
        try {
            // The query is appended directly after url, so for a non-null map url must end with
            // "?". A null map leaves url unchanged.
            url = buildUrlByQueryStringMapAndBaseUrl(url, addtionalParams);
            L.d("HttpUril,context对象》》" + context + "doGet_url：" + url);
            get = new HttpGet(Constants.server(url));
            String cookie = BaseAppStore.getSettingValue(context, "cookie", "");
            L.d("doGet_取cookie");
            // The stored cookie is sent even when empty, as a Cookie header with no value.
            get.addHeader("Cookie", cookie);
            get.addHeader("Platform", "Android");
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(get);
            // the status line is taken as ISO-8859-1 bytes and re-read as UTF-8
            String errorString = new String(httpResponse.getStatusLine().toString().getBytes("iso-8859-1"), "UTF-8");
            String reason = new String(String.valueOf(httpResponse.getStatusLine().getReasonPhrase()).getBytes("iso-8859-1"), "UTF-8");
            L.d("getStatusCode:", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
            L.d("getReasonPhrase:", reason);
            L.d("getReasonToString:", errorString);
            // Every non-200 status first gives null. The checks after this block then replace it
            // with a JSON error for 500 and "" for 204, so a 404 still returns null.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                L.d("HttpUtil", "doGet 连接失败");
                result = null;
            } else {
                // A cookie is saved only when none was stored before the request and the 200
                // response carries Set-Cookie. Once a cookie is stored, later Set-Cookie values
                // are not written. Only the first Set-Cookie header is kept, whole, attributes
                // included.
                if ("".equals(cookie) && httpResponse != null && httpResponse.getFirstHeader("Set-Cookie") != null) {
                    String newCookieStr = httpResponse.getFirstHeader("Set-Cookie").getValue();
                    BaseAppStore.putSettingValue(context, "cookie", newCookieStr);
                }
                HttpEntity resEntity = httpResponse.getEntity();
                if (resEntity == null) {
                    result = null;
                } else {
                    result = EntityUtils.toString(resEntity, "UTF-8");
                }
            }
            // A 500 with reason phrase "Server Error" returns {"error":"Server Error"}; a null
            // reason phrase becomes the text null.
            if (httpResponse.getStatusLine().getStatusCode() == 500) {
                result = "{\"error\":\"" + reason + "\"}";
            } else if (httpResponse.getStatusLine().getStatusCode() == 204) {
                result = "";
            }
        } catch (Exception e) {
            L.d("HttpUtil", "doGet 连接失败  exception" + url);
            e.printStackTrace();
            result = "{\"error\":\"无法连接到服务器，请检查您的网络或稍后重试\"}";
        } finally {
            // Aborting releases the pooled connection even when the body was never read, as on a
            // non-200 status.
            if (get != null) {
                get.abort();
            }
        }
        return result;
    }

    public String getRedirectUrl(String url) {
        String curUrl = "";
        HttpGet get = new HttpGet(Constants.server(buildUrlByQueryStringMapAndBaseUrl(url, null)));
        HttpContext context = new BasicHttpContext();
        HttpClient httpClient = getHttpClient();
        try {
            if (httpClient.execute(get, context).getStatusLine().getStatusCode() != 200) {
                L.d("HttpUtil", "doGet 连接失败");
            } else {
                HttpUriRequest curReq = (HttpUriRequest) context.getAttribute("http.request");
                HttpHost curHost = (HttpHost) context.getAttribute("http.target_host");
                L.d("curReq:url:" + curReq.getURI().toString());
                if (curReq.getURI().isAbsolute()) {
                    curUrl = curReq.getURI().toString();
                } else {
                    curUrl = new StringBuilder(String.valueOf(curHost.toURI())).append(curReq.getURI()).toString();
                }
                L.d("curUrl:" + curUrl);
            }
        } catch (Exception e) {
            L.d("HttpUtil", "getRedirectUrl doGet 连接失败  exception：" + url);
        } finally {
            get.abort();
        }
        return curUrl;
    }

    /**
     * Same as the three-argument form with no query parameters; failures still come back as the
     * JSON error string rather than as the declared exceptions.
     */
    public String doGet(Context context, String url) throws ParseException, IOException {
        return doGet(context, url, null);
    }

    /**
     * Sends params as a UTF-8 form body and maps the response the same way as doGet. It returns
     * the body text on 200, null on other statuses, a JSON error with the reason phrase on 500, ""
     * on 204, and a fixed JSON error on any exception. The result is logged before it is returned.
     */
    public String doPost(Context context, String url, Map<String, String> params) {
        String result = null;
        HttpPost post = null;
        try {
            post = new HttpPost(Constants.server(url));
            String cookie = BaseAppStore.getSettingValue(context, "cookie", "");
            L.d("doPost_取cookie");
            post.addHeader("Cookie", cookie);
            post.addHeader("Platform", "Android");
            List<NameValuePair> pairs = convertMapToNameValuePairs(params);
            HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(post);
            // the status line is taken as ISO-8859-1 bytes and re-read as UTF-8
            String errorString = new String(httpResponse.getStatusLine().toString().getBytes("iso-8859-1"), "UTF-8");
            String reason = new String(String.valueOf(httpResponse.getStatusLine().getReasonPhrase()).getBytes("iso-8859-1"), "UTF-8");
            L.d("getStatusCode:", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
            L.d("getReasonPhrase:", reason);
            L.d("getReasonToString:", errorString);
            // A non-200 status leaves result at its initial null.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                L.d("HttpUtil", "doPost 连接失败");
            } else {
                if ("".equals(cookie) && httpResponse != null && httpResponse.getFirstHeader("Set-Cookie") != null) {
                    String newCookieStr = httpResponse.getFirstHeader("Set-Cookie").getValue();
                    BaseAppStore.putSettingValue(context, "cookie", newCookieStr);
                }
                HttpEntity resEntity = httpResponse.getEntity();
                if (resEntity == null) {
                    result = null;
                } else {
                    result = EntityUtils.toString(resEntity, "UTF-8");
                }
            }
            if (httpResponse.getStatusLine().getStatusCode() == 500) {
                result = "{\"error\":\"" + reason + "\"}";
            } else if (httpResponse.getStatusLine().getStatusCode() == 204) {
                result = "";
            }
        } catch (Exception e) {
            L.d("HttpUtil", "doPost 连接失败   " + url);
            result = "{\"error\":\"无法连接到服务器，请检查您的网络或稍后重试\"}";
        } finally {
            if (post != null) {
                post.abort();
            }
        }
        L.d("doPost返回结果：" + result);
        return result;
    }

    public String doPost(Context context, String url) {
        return doPost(context, url, null);
    }

    /**
     * Follows doPost's flow with a PUT. The request, headers and form pairs are prepared before
     * the try block, so an exception from Constants.server, the settings lookup or the pair
     * conversion reaches the caller instead of becoming the JSON error.
     */
    public String doPut(Context context, String url, Map<String, String> params) {
        String result = null;
        HttpPut put = new HttpPut(Constants.server(url));
        String cookie = BaseAppStore.getSettingValue(context, "cookie", "");
        L.d("doPost_取cookie");
        put.addHeader("Cookie", cookie);
        put.addHeader("Platform", "Android");
        List<NameValuePair> pairs = convertMapToNameValuePairs(params);
        try {
            HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            put.setEntity(entity);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(put);
            // the status line is taken as ISO-8859-1 bytes and re-read as UTF-8
            String errorString = new String(httpResponse.getStatusLine().toString().getBytes("iso-8859-1"), "UTF-8");
            String reason = new String(String.valueOf(httpResponse.getStatusLine().getReasonPhrase()).getBytes("iso-8859-1"), "UTF-8");
            L.d("getStatusCode:", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
            L.d("getReasonPhrase:", reason);
            L.d("getReasonToString:", errorString);
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                L.d("HttpUtil", "doPost 连接失败");
            } else {
                if ("".equals(cookie) && httpResponse != null && httpResponse.getFirstHeader("Set-Cookie") != null) {
                    String newCookieStr = httpResponse.getFirstHeader("Set-Cookie").getValue();
                    BaseAppStore.putSettingValue(context, "cookie", newCookieStr);
                }
                HttpEntity resEntity = httpResponse.getEntity();
                if (resEntity == null) {
                    result = null;
                } else {
                    result = EntityUtils.toString(resEntity, "UTF-8");
                }
            }
            if (httpResponse.getStatusLine().getStatusCode() == 500) {
                result = "{\"error\":\"" + reason + "\"}";
            } else if (httpResponse.getStatusLine().getStatusCode() == 204) {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "{\"error\":\"无法连接到服务器，请检查您的网络或稍后重试\"}";
            L.d("HttpUtil", "doPost 连接失败   " + url);
        } finally {
            put.abort();
        }
        return result;
    }

    public void test() {
    }

    /**
     * Counts bytes by downloading the whole body into memory rather than reading Content-Length,
     * so the size is the number of bytes actually received. Returns 0 for a non-200 status, a
     * missing entity or any failure.
     */
    public long getResourceSize(String url) {
        long resourceSize = 0;
        HttpGet get = new HttpGet(Constants.server(buildUrlByQueryStringMapAndBaseUrl(url, null)));
        HttpClient httpClient = getHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                L.d("HttpUtil", "doGet 连接失败");
            } else {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    resourceSize = (long) EntityUtils.toByteArray(httpEntity).length;
                }
                L.d("HttpUtil", "downloadResource url=" + url);
                L.d("HttpUtil", "downloadResource size=" + resourceSize);
            }
        } catch (Exception e) {
            L.d("HttpUtil", "doGet 连接失败  exception" + url);
        } finally {
            get.abort();
        }
        return resourceSize;
    }

    /**
     * Measures, in seconds, the time from sending a GET until the response headers arrive. The
     * body is never read, and the abort in finally drops it. 250 ms gives 0.25; any failure gives
     * -1.0.
     */
    public double getFirstPackTime(String url) {
        if (url.toLowerCase().indexOf("http") == -1) {
            url = "http://" + url;
        }
        HttpGet get = new HttpGet(Constants.server(url));
        HttpClient httpClient = getHttpClient();
        double startTime;
        try {
            startTime = (double) System.currentTimeMillis();
            httpClient.execute(get).getAllHeaders();
            double endTime = (double) System.currentTimeMillis();
            return (endTime - startTime) / 1000.0d;
        } catch (Exception e) {
            L.d("HttpUtil", "getFirstPackTime 连接失败  exception " + url);
            e.printStackTrace();
            return -1.0d;
        } finally {
            get.abort();
        }
    }

    /**
     * Sums the downloaded sizes of the listed URLs until all are fetched or the budget of
     * maxDuration seconds is passed. Each fetch goes through getResourceSize, so a failed URL adds
     * 0.
     */
    public long getPageSize(List<String> resource, int maxDuration) throws InterruptedException {
        long htmlSize = 0;
        double startTime = (double) System.currentTimeMillis();
        L.d("resource:" + resource.size());
        int i = 0;
        while (true) {
            try {
                if (i >= resource.size()) {
                    break;
                }
                String url = resource.get(i);
                // A "?" and a random number are appended so that each fetch has a distinct URL,
                // e.g. "a.css" becomes "a.css?0.42".
                long resourceSize = getResourceSize(new StringBuilder(String.valueOf(url)).append("?").append(Math.random()).toString());
                L.d("HttpUtil", "url =" + url + ", resourceSize=" + resourceSize);
                htmlSize += resourceSize;
                // The budget is checked only after a fetch completes, so the fetch that crosses it
                // still counts. With maxDuration 5 and fetches ending at 2.0 s, 4.5 s and 6.1 s,
                // all three sizes are summed and then the loop stops.
                if ((((double) System.currentTimeMillis()) - startTime) / 1000.0d > ((double) maxDuration)) {
                    break;
                }
                // The 1 ms sleep throws if the calling thread has been interrupted, which ends the
                // loop; the InterruptedException is logged and rethrown.
                Thread.sleep(1);
                i++;
            } catch (InterruptedException e) {
                L.d("HttpUtil", "getPageSize " + e.getMessage());
                throw e;
            }
        }
        return htmlSize;
    }

    /**
     * Each helper builds a new HttpUtil for a single call, but the HttpClient underneath is still
     * the shared static one. The raw Map is passed on as Map<String, String>, so its keys and
     * values must be Strings.
     */
    public static String requestMainPost(Context context, String url, Map http_params) throws CustomException {
        String retResult = new HttpUtil(context).doPost(context, url, http_params);
        L.d("requestMainPost---result:" + retResult);
        return retResult;
    }

    public static String requestMainGet(Context context, String url, Map http_params) throws CustomException {
        return new HttpUtil(context).doGet(context, url, http_params);
    }

    public static String requestMainPut(Context context, String url, Map http_params) throws CustomException {
        return new HttpUtil(context).doPut(context, url, http_params);
    }
}
