/*
 * Runs one request on its own thread. The constructor moves the params_obj entry out of the
 * caller's map. run() sends action and the rest to HttpRouter.getDataByAction, and one Message
 * always goes back with action, that entry, the response and success or failure.
 */
package com.eltatro.oa.util.httpdao;

import android.os.Bundle;
import android.os.Message;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.util.app.LUtil;

import java.util.Map;

public class HttpBaseTask extends Thread {

	/* 网络通讯 handler 传值的属性标签 */
	public static final String Params_obj = "params_obj";

	private Object obj = null;
	private Map params;
	private HttpHandler httpHandler;
	private int action = -1;

	private static final int MSG_FAILURE = 0;
	private static final int MSG_SUCCESS = 1;

	public HttpBaseTask(HttpHandler httpHandler, Map params, int action) {
		this.httpHandler = httpHandler;
		this.params = params;
		// This removes the entry from the caller's own map, so the map must be non-null and
		// modifiable.
		if (params.containsKey(Params_obj)) {
			obj = params.get(Params_obj);
			params.remove(Params_obj);
		}
		this.action = action;
	}

	String result = null;

	@Override
	public void run() {

		Message msg = new Message();
		msg.arg1 = action;
		msg.obj = obj;
		Bundle bundle = new Bundle();
		try {
			// 真正的处理请求 begin
			result = HttpRouter.getDataByAction(action, params);
			LUtil.d(LUtil.TAGHTTP, result);
			// 真正的处理请求 end
			if (result != null) {
				msg.what = MSG_SUCCESS;
			} else {
				msg.what = MSG_FAILURE;
			}
			bundle.putString("result", result);
		} catch (Exception e) {
			msg.arg1 = action;
			msg.what = MSG_FAILURE;
			bundle.putString("result", result);
		} finally {
			msg.setData(bundle);
			// Without a handler the response is dropped after one log line.
			if (httpHandler == null) {
				L.d("测试", action + "错误");
			} else {
				httpHandler.sendMessage(msg);
			}
		}
	}
}
