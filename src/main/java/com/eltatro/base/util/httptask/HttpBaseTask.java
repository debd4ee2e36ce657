/*
 * Runs one HTTP request on a background thread and hands the text reply to an HttpHandler. run()
 * asks getDataByBussType to choose the endpoint and method from the type string. It then packs the
 * reply into a Message under the key "result", with what set to success or failure and arg1 set to
 * the caller's action code. A null reply, an unknown type or a thrown exception all reach the
 * handler as a failure with a null result.
 */
package com.eltatro.base.util.httptask;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.eltatro.base.util.common.CustomException;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.StringHelper;

import java.util.Map;

/**
 * @Description:http请求的线程类
 * 
 */

public class HttpBaseTask extends Thread {
	private static final int MSG_SUCCESS = 0x1;
	private static final int MSG_FAILURE = 0x0;
	private Context context;
	private String url = "";
	private String type = "";
	private int action = 0;
	static String result = null;
	private HttpHandler httpHandler;
	private final static String TAG = "HttpBaseTask";
	private Map params;

	public HttpBaseTask(Context context, String strType, HttpHandler httpHandler, Map params, int action) {
		this.context = context;
		this.type = strType;
		this.httpHandler = httpHandler;
		this.params = params;
		this.action = action;
	}

	@Override
	public void run() {
		// The message is built before the try so that finally can always send it, on success and
		// after an exception alike.
		Message msg = new Message();
		msg.arg1 = action;
		Bundle bundle = new Bundle();
		try {
			L.d("HttpBaseTask" + "---context对象》》》" + context);
			// This local result shadows the static field of the same name, so the field is never
			// written here.
			String result = getDataByBussType(context, type, params);
			// Success only means that some text came back. Error payloads inside that text are
			// detected later by HttpHandler.getError.
			if (result != null) {
				msg.what = MSG_SUCCESS;
			} else {
				msg.what = MSG_FAILURE;
			}
			bundle.putString("result", result);
		} catch (final Exception e) {
			msg.arg1 = action;
			msg.what = MSG_FAILURE;
			bundle.putString("result", null);
			// Returning here still runs finally, so the failure message is sent.
			return;
		} finally {
			msg.setData(bundle);
			httpHandler.sendMessage(msg);
		}
	}

	/**
	 * @param context
	 * @param type
	 * @param params
	 * @return
	 * @throws CustomException
	 *
	 */
	public static String getDataByBussType(Context context, String type, Map params) throws CustomException {
		// Maps the type string to a request. Most types do a GET to a fixed endpoint,
		// UploadAppErrorInfo does a POST, and any other type returns null without making a
		// request. type must not be null, because equals is called on it.
		String result = null;
		if (type.equals("checkAccount")) {
			result = HttpUtil.requestMainGet(context, "http://api-host.example/api/login?", params);
		} else if (type.equals("changeEntInfo")) {
			result = HttpUtil.requestMainGet(context, "http://api-host.example/api/entuser?", params);
		} else if (type.equals("CHECK_ENTISNEW")) {
			result = HttpUtil.requestMainGet(context, "http://api-host.example/api/login?", params);
		} else if (type.equals("YunFileGetFileSign")) {
			// For the two upload types, a "url" entry in params overrides the default endpoint. It
			// is removed first so it is not passed on with the other params, which also changes
			// the caller's map.
			String upUrl = StringHelper.get(params, "url");
			if (!TextUtils.isEmpty(upUrl)) {
				params.remove("url");
				result = HttpUtil.requestMainGet(context, upUrl, params);
			} else {
				result = HttpUtil.requestMainGet(context, "http://api-host.example/api/upload?", params);
			}
		} else if (type.equals("YunFileToYunPan")) {
			String upUrl = StringHelper.get(params, "url");
			if (!TextUtils.isEmpty(upUrl)) {
				params.remove("url");
				result = HttpUtil.requestMainGet(context, upUrl, params);
			} else {
				result = HttpUtil.requestMainGet(context, "http://api-host.example/api/upload?", params);
			}
		} else if (type.equals("AppsReqServerToGetToken")) {
			result = HttpUtil.requestMainGet(context, "http://api-host.example/api/tokenin?", params);
		} else if (type.equals("UploadAppErrorInfo")) {
			// Error reports go by POST to a separate reporting host rather than the API host.
			result = HttpUtil.requestMainPost(context, "http://report-host.example/api/report", params);
		}
		return result;
	}
}
