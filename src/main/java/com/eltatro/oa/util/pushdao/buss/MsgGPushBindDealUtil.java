/*
 * Registers the device's push identifier with the app's own server. bindPushAccount reads the
 * identifier stored for the chosen push channel and adds device and version fields. It sends them
 * through AsyncHttpTask, and the handler built in the constructor receives the reply. The handler
 * logs failures, logs each of the two known successes, and sets isFirstInitPush to "false" after a
 * clientid binding succeeds.
 */
package com.eltatro.oa.util.pushdao.buss;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.LogUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.httpdao.HttpTypeRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MsgGPushBindDealUtil {

	private HttpHandler bindHttpHandler;
	private Context mContext;
	
	public MsgGPushBindDealUtil(Context mContext) {
		super();
		this.mContext = mContext;
		this.bindHttpHandler = new HttpHandler(mContext) {
			
			public void handleMessage(Message msg) {
				String result = this.getResult(msg);
				String error = this.getError(msg);
				// A non-empty error or a null result counts as failure; a success branch runs only
				// with an empty error and a non-null result.
				if (!"".equals(error) || result == null) {
					LogUtil.writePushBindMsgToFile("绑定 返回错误", error);
				} else {

					if (msg.arg1 == HttpTypeRequest.push_bind_service_info_of_g) {

						LogUtil.writePushBindMsgToFile("【个推】帐号绑定成功！", "");

						AppStore.putSettingValue("isFirstInitPush", "false");

					} else if (msg.arg1 == HttpTypeRequest.push_bind_service_info_of_j) {

						LogUtil.writePushBindMsgToFile("【极光】帐号绑定成功", "");
												
					}
				}

			}
		};
	};
	
	
	/***
	 * 
	 * 推送账号绑定
	 */
	public void bindPushAccount(String pushWay) {
		String uuid = AppStore.getSettingValue("deviceUUID", "").replace("-", "");
		L.d("UUID>>>" + uuid);
		
		// An empty stored value means no UUID exists yet, so a random one is generated and saved,
		// and later calls reuse it.
		if ("".equals(uuid)) {
			UUID mUUID = UUID.randomUUID();
			uuid = mUUID.toString();
			AppStore.putSettingValue("deviceUUID", uuid);
			L.d("UUID_not_exists，Create_UUID>>>" + uuid);					
		}
		// httpType stays 0 when pushWay is "3" or any unlisted value. No HttpTypeRequest constant
		// equals 0, so the handler logs no success for such a request.
		int httpType = 0;
		Map<String, String> paramMap = new HashMap<String, String>();
		// For "3" the tag is user_id and channelid joined by a bar. For example, user 42 on
		// channel abc gives "42|abc".
		if ("3".equals(pushWay)) {
			String channelid = AppStore.getSettingValue("channelid", "");
			String user_id = AppStore.getSettingValue("user_id", "");
			String userTagValue = user_id + "|" + channelid;
			paramMap.put("userTag", userTagValue);
			
		} else if ("2".equals(pushWay)) {//极光
			String regId = AppStore.getSettingValue("regId", "");
			paramMap.put("userTag", regId);
			
			httpType = HttpTypeRequest.push_bind_service_info_of_j;
			LogUtil.writePushBindMsgToFile("【极光】开始和自身服务器进行绑定。。。regId>>>", regId);
		} else if("1".equals(pushWay)){
			
			String clientid = AppStore.getSettingValue("clientid", "");
			paramMap.put("userTag", clientid);
			
			httpType = HttpTypeRequest.push_bind_service_info_of_g;
			LogUtil.writePushBindMsgToFile("【个推】开始和自身服务器进行绑定。。。clientid>>>", clientid);
		}
		
		String currentVersion = ((SysApp) SysApp.getApp().getApplicationContext()).versionName;
		paramMap.put("deviceType", "1");
		paramMap.put("deviceModel", Build.MODEL);
		paramMap.put("deviceVersion", Build.VERSION.RELEASE);
		paramMap.put("version", currentVersion);
		// The call returns at once without a result; the reply arrives later in bindHttpHandler.
		AsyncHttpTask.execute(bindHttpHandler, paramMap, httpType);
	}
	
}
