/*
 * Drives JPush registration: it resumes and initialises the service, gives the device a persistent
 * dashless UUID alias, fetches the user's group ids from the server and registers them with the
 * alias as JPush tags. The HTTP response for request 317 fills tagSet and posts message 3 to
 * bindHandler, which sets alias and tags. Success saves the tags as "groupids" and the alias as
 * "regId", then posts message 2 to bind the account. Failed fetches or registrations retry after
 * 15 seconds. Start must run first because it creates httpHandler.
 */
package com.eltatro.oa.util.pushdao.impls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.LogUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.pushdao.dao.IPalPush;
import com.eltatro.oa.util.pushdao.receiver.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PalJiGuangPush extends JPushMessageReceiver implements IPalPush {

	private HashSet<String> tagSet;
	private String alias;
	private Context mContext;
	public HttpHandler httpHandler;

	@Override
	public void Start(Context context) {

		initHttpHandler();

		// 保存启动的Context
		mContext = context;

		// 按调试开关设置调试模式，方便查看日志
		JPushInterface.setDebugMode(LUtil.isDebug);

		// 2、判断推送停止状态
		boolean isStoped = JPushInterface.isPushStopped(context.getApplicationContext());
		LogUtil.writePushBindMsgToFile("【极光】判断极光服务。。是否已经停止。" + isStoped, "");

		// 3、注册进入服务
		Resume(context);

		LogUtil.writePushBindMsgToFile("【极光】调用启动极光推送", "");

		// 初始化设置
		JPushInterface.init(context.getApplicationContext());

		LogUtil.writePushBindMsgToFile("【极光】启动极光推送初始化完毕", "");
		// 4、绑定设备
		bind(context);
	}

	// 防止绑定失败，增加延迟引导服务后台绑定设备
	Handler bindHandler = new Handler() {
		// Message codes: 1 reruns bind, 2 binds the account with type "2", 3 registers alias and
		// tags, 4 refetches group ids.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (PalJiGuangPush.this.mContext != null) {
					bind(PalJiGuangPush.this.mContext);
				}
				break;
			case 2:
				bindPushAccount("2");
				break;
			case 3:

				// No tag set means no fetch has succeeded yet, so another fetch is scheduled in 15
				// seconds instead of registering.
				if (tagSet == null) {
					bindHandler.sendEmptyMessageDelayed(4, 15000);
					return;
				}

				JPushInterface.setAliasAndTags(mContext, alias, tagSet, new TagAliasCallback() {

					@Override
					public void gotResult(int statusCode, String alias, Set<String> tags) {
						// JPush reports success with status 0.
						if (statusCode == 0) {
							// 保存标签到本地
							ArrayList<String> ts = new ArrayList<String>();
							ts.addAll(tags);
							// Saved as a JSON string array, the form MsgBaseDealUtil reads back to
							// filter group chat messages.
							String tagstring = GsonUtil.getGson().toJson(ts);
							// 放在基础库里，可以在之后使用
							BaseAppStore.putSettingValue(mContext.getApplicationContext(), "groupids", tagstring);

							// 保存regId
							AppStore.putSettingValue(mContext, "regId", alias);

							// 绑定设备
							bindHandler.sendEmptyMessage(2);

							LogUtil.writePushBindMsgToFile("【极光】推送和【极光】服务器》》》绑定成功，regId:", alias + tags.toString());
						}
						else {
							LogUtil.writePushBindMsgToFile("【极光】推送和【极光】服务器》》》绑定失败，错误码：" + statusCode + ",15秒后重新绑定",
									"");
							// Clearing pending rebinds first keeps at most one delayed retry
							// queued however often registration fails; the retry runs bind, the
							// fetch, then message 3 again.
							bindHandler.removeMessages(1);
							bindHandler.sendEmptyMessageDelayed(1, 15000);
						}
					}
				});

				break;
			case 4:
				http_get_group_ids();
			default:
				break;
			}
		};
	};

	@Override
	public void Stop(Context context) {
		JPushInterface.stopPush(context.getApplicationContext());
	}

	@Override
	public void Resume(Context context) {
		JPushInterface.resumePush(context.getApplicationContext());
	}

	@Override
	public void enableDebugMode(Context context, boolean debugEnabled) {
	}

	@Override
	public void Receive(Context context, Intent intent) {
		// Hands the intent to the inherited receiver logic.
		onReceive(context, intent);
	}

	@Override
	public void bind(Context context) {
		// 初始化变量
		String aliasAccount = AppStore.getSettingValue(mContext, "deviceUUID", "");
		boolean isStoped = JPushInterface.isPushStopped(context.getApplicationContext());
		LogUtil.writePushBindMsgToFile("【极光】广播绑定调用。", "");
		LogUtil.writePushBindMsgToFile("【极光】判断极光服务。。是否已经停止。" + isStoped, "");

		// Dashes are stripped so a stored or newly generated UUID ends up in the same dashless
		// form.
		aliasAccount = aliasAccount.replace("-", "");
		LogUtil.writePushBindMsgToFile("【极光】获取UUID>>>", aliasAccount);
		// An empty setting means no alias exists yet, so a random UUID is created and persisted to
		// keep the alias stable across starts.
		if ("".equals(aliasAccount)) {
			// 1、生成自己的唯一标识
			UUID uid = UUID.randomUUID();
			// 2、uuid存储下来
			aliasAccount = uid.toString().replace("-", "");
			AppStore.putSettingValue("deviceUUID", aliasAccount);

			LogUtil.writePushBindMsgToFile("【极光】UUID不存在，重新生成并保存UUID>>>", aliasAccount);
		}

		// 3、绑定唯一标识后，开启监听服务
		alias = aliasAccount;

		LogUtil.writePushBindMsgToFile("【极光】推送》》》开始绑定手机，alias:", alias);

		// 获取所有的标签
		http_get_group_ids();
	}

	public void http_get_group_ids() {

		LogUtil.writePushBindMsgToFile("开始标签绑定", "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("myGroupIds", "");

		// The response is processed in httpHandler's case 317.
		AsyncHttpTask.execute(httpHandler, params, 317);

	}

	private void initHttpHandler() {
		httpHandler = new HttpHandler(mContext) {

			@Override
			public void handleMessage(Message msg) {

				String result = this.getResult(msg);
				String error = this.getError(msg);

				// A response counts only with an empty error and a non-null result; any other
				// outcome for 317 retries the fetch in 15 seconds via message 4.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 317:

						List<String> taglist = GsonUtil.getStringList(result);

						// 解析标签值
						tagSet = new HashSet<String>();
						tagSet.addAll(taglist);

						bindHandler.sendEmptyMessage(3);

						break;
					default:
						break;

					}
				} else {

					switch (msg.arg1) {
					case 317:

						bindHandler.sendEmptyMessageDelayed(4, 15000);

						break;
					default:

						break;

					}
				}
			}
		};
	}

}
