/*
 * Builds the form parameters for each approval action and hands them to AsyncHttpTask.execute,
 * together with an integer code that selects the request. No method returns a value or waits for
 * the server. Each call starts an asynchronous request, and the outcome reaches the caller only
 * through the HttpHandler it passed in. Actions that change an existing approval also send its
 * version next to its id.
 */
package com.eltatro.oa.ui.approveinfo.util;

import com.eltatro.oa.util.doman.approve.ApprovalBasicModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 关于审批的HTTP请求类
 */
public class AppRoveHttpRequest {

	// 审批后作废
	public static void http_app_invalid(String appRoveID, String appRoveVersion,
			HttpHandler httpHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approvalId", appRoveID);
		params.put("approvalVersion", appRoveVersion);
		// The key is sent with an empty value, so only its presence is carried in the request.
		params.put("invalid", "");
		AsyncHttpTask.execute(httpHandler, params, 408);
	}

	// 删除自己的草稿箱
	public static void http_app_delete(String appId, HttpHandler httpHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approvalId", appId);
		AsyncHttpTask.execute(httpHandler, params, 407);
	}

	// 审批中增加审批人
	public static void http_app_addApprover(String appId, String appVersion,
			String userid, HttpHandler httpHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approvalId", appId);
		params.put("approvalVersion", appVersion);
		params.put("approverUserId", userid);
		AsyncHttpTask.execute(httpHandler, params, 409);

	}

	// 转办人
	public static void http_app_transferApprover(String appId,
			String appVersion, String userid, HttpHandler httpHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approvalId", appId);
		params.put("approvalVersion", appVersion);
		params.put("toApproverUserId", userid);
		AsyncHttpTask.execute(httpHandler, params, 410);

	}

	// 删除审批人
	public static void http_app_deleteApprover(String appId,
			String appVersion, String userid, HttpHandler httpHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approvalId", appId);
		params.put("approvalVersion", appVersion);
		params.put("toApproverUserId", userid);
		AsyncHttpTask.execute(httpHandler, params, 411);

	}
	
	// 更新审批
	public static void http_app_edit(ID id, String ApproverUserId, ApprovalBasicModel model, HttpHandler httpHandler) {
		Map<String, String> params = new HashMap<String, String>();
		// The id and version come from the ID object. Both are read before any request is sent, so
		// a null id throws here.
		params.put("ID.Id", id.getId());
		params.put("ID.Version", id.getVersion());
		params.put("ApproverUserId", ApproverUserId);
		// The model writes its own fields into this same map after the keys above, so they all go
		// out in one request.
		model.buildParams(params);
		AsyncHttpTask.execute(httpHandler, params, 57);
	}
	
	public static void http_app_info_Get(String ApproverId,HttpHandler httpHandler){
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with "" turns a null id into the text "null" instead of throwing.
		params.put("approvalId", ApproverId+"");
		AsyncHttpTask.execute(httpHandler, params, 53);
	}
}
