// Stand-in for ShareSDK's ShareSDK (not served by any registry). It records every share request
// (getRequests(): platform name and parameters, in order) and hands out the QQ and Wechat
// platforms, which answer as on a device without those apps.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {

	private static final List<HashMap<String, Object>> requests = new ArrayList<HashMap<String, Object>>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/**
	 * Only QQ and Wechat are known here, and any other name gives null, while ShareSDK also
	 * returns its other configured platforms.
	 */
	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		}
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		return null;
	}

	/** 记录一次分享请求（platform 为平台名，其余为分享参数） */
	public static synchronized void record(String platform, HashMap<String, Object> params) {
		HashMap<String, Object> r = new HashMap<String, Object>(params);
		r.put("platform", platform);
		requests.add(r);
	}

	/** 已记录的分享请求（测试读取） */
	public static synchronized List<HashMap<String, Object>> getRequests() {
		return new ArrayList<HashMap<String, Object>>(requests);
	}
}
