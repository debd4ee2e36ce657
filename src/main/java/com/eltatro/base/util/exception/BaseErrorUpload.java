/*
 * Sends an error report to the server. The six report fields go into a map, which an HttpBaseTask
 * sends on its own thread under the UploadAppErrorInfo type. The reply comes back to an
 * HttpHandler that keeps only the default handling: a toast when there is no reply or when the
 * reply carries an error text.
 */
package com.eltatro.base.util.exception;

import android.content.Context;
import android.os.Message;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.httptask.HttpBaseTask;
import com.eltatro.base.util.httptask.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 给服务器发送错误信息
 * 
 */

public class BaseErrorUpload {

	private Context mContext;

	public BaseErrorUpload() {
		super();
	};

	public BaseErrorUpload(Context context) {
		mContext = context;
	}

	/**
	 * SoftId 软件ID
	 * ErrorInfo 错误信息
	 * AppVersion 软件工具版本
	 * UserInfo 用户信息
	 * SystemInfo 手机系统信息
	 * 
	 * @param SoftId
	 * @param ErrorInfo
	 * @param AppVersion
	 * @param UserInfo
	 * @param SystemInfo
	 * @param OpSteps
	 */
	public void sendErrorInfoToServer(String SoftId, String ErrorInfo, String AppVersion, String UserInfo, String SystemInfo,
			String OpSteps) {
		// Overriding handleMessage only to call super keeps HttpHandler's default toasts.
		HttpHandler uploadHandler = new HttpHandler(mContext) {
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
			}
		};

		Map map = new HashMap();
		map.put("SoftId", SoftId);
		map.put("ErrorInfo", ErrorInfo);
		map.put("AppVersion", AppVersion);
		map.put("UserInfo", UserInfo);
		map.put("SystemInfo", SystemInfo);
		map.put("OpSteps", OpSteps);

		L.d("上传错误信息》》》" + map.toString());

		// Action 6 is copied into the reply message's arg1, so a handler can tell which request
		// answered. start() returns at once.
		HttpBaseTask updateTask = new HttpBaseTask(mContext, "UploadAppErrorInfo", uploadHandler, map, 6);
		updateTask.start();
	}
}
