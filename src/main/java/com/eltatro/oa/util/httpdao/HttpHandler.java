/*
 * Turns HttpBaseTask messages into user feedback on the handler's thread. A missing "result"
 * string is shown as a timeout toast. A response mentioning "error" is parsed with Gson for its
 * error text, which is then toasted. The text for a logged-out user also clears the stored cookie
 * and opens LoginActivity. getResult, getError and getCode all read the same bundle entry,
 * reparsing it on each call.
 */
package com.eltatro.oa.util.httpdao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.doman.ErrorModel;

/**
 * Http请求结果统一处理方式。
 * 
 */
public class HttpHandler extends Handler {

	private Context context;

	public HttpHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {

		if (getResult(msg) == null) {
			Toast.makeText(context, "服务器连接超时！请重试！", Toast.LENGTH_SHORT).show();
		} else if (getError(msg) != null && !"".equals(getError(msg))) {

			if ("用户未登录".equals(getError(msg))) {
				L.d("用户未登录");
				BaseAppStore.putSettingValue(context, "cookie_oa", "");
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isToFinishAll", true);
				context.startActivity(intent);
			}
			String s = getError(msg);
			if (!TextUtils.isEmpty(s)) {
				Toast.makeText(context, getError(msg), Toast.LENGTH_SHORT).show();
			}

		}
	}

	public String getResult(Message msg) {
		Bundle bundle = msg.getData();
		return bundle.getString("result");
	}

	public String getError(Message msg) {
		String result = getResult(msg);
		String error = "";
		try {
			// Any body containing the substring "error" is parsed as ErrorModel. If parsing
			// throws, the exception message becomes the error text and is toasted.
			if (result.contains("error")) {
				Gson gson = new Gson();
				ErrorModel mErrorModel = gson.fromJson(result, ErrorModel.class);
				error = mErrorModel.getError();
				if (error == null)
					error = "";
			}
		} catch (Exception e) {
			LUtil.d("转换错误失败", e.getMessage() + "");
			error = e.getMessage();
		}
		return error;
	}

	/**
	 * 错误应答中的错误码（{"error":"...","code":"..."}），没有时为""
	 */
	public String getCode(Message msg) {
		String result = getResult(msg);
		try {
			// This checks for null first, so a missing result gives "" rather than reaching the
			// catch.
			if (result != null && result.contains("error")) {
				com.google.gson.JsonObject obj = new Gson().fromJson(result, com.google.gson.JsonObject.class);
				if (obj != null && obj.has("code") && !obj.get("code").isJsonNull())
					return obj.get("code").getAsString();
			}
		} catch (Exception e) {
			LUtil.d("转换错误码失败", e.getMessage() + "");
		}
		return "";
	}

	/**
	 * Leaves context null, while handleMessage uses it for every toast and for the login launch.
	 */
	public HttpHandler() {
	}
}
