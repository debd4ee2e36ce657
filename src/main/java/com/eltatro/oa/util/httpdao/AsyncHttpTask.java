/*
 * Starts one new HttpBaseTask thread per call and returns at once; the result reaches httpHandler
 * later as a Message.
 */
package com.eltatro.oa.util.httpdao;

import java.util.Map;

/**
 * httprequest请求处理
 */
public class AsyncHttpTask {

	/*
	 * Handler中 msg.arg1 为 action；
	 * msg.obj 为 params 中 params_obj 对应的值。
	 */
	public static void execute(HttpHandler httpHandler, Map<String, String> params, int action) {
		HttpBaseTask httpBaseTask = new HttpBaseTask(httpHandler, params, action);
		httpBaseTask.start();
	}
}
