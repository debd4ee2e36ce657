// Stand-in for the JPush SDK's JPushInterface (old API; not served by any registry). There is no
// push service here: it keeps the stopped state, the alias and the tags (setAliasAndTags answers
// 0 on the main thread), and deliverMessage(...) hands a custom message to the app the way JPush
// does: a broadcast ACTION_MESSAGE_RECEIVED to this package with the JPush extras, which
// reaches the app's receiver registered for it in the manifest. A stopped push delivers nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static boolean debugMode;
	private static boolean initialized;
	private static boolean stopped;
	private static String alias;
	private static Set<String> tags = Collections.emptySet();
	private static int msgId;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * This only sets a flag, unlike JPush, whose init starts its push service and registration.
	 */
	public static void init(Context context) {
		initialized = true;
	}

	/**
	 * Stopping here only makes deliverMessage refuse; no push service is stopped.
	 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/**
	 * This always answers 0 (success) and never checks the alias or tags, unlike JPush, which
	 * sends them to its server and can answer with an error code.
	 */
	public static void setAliasAndTags(Context context, final String newAlias, Set<String> newTags,
			final TagAliasCallback callback) {
		alias = newAlias;
		final Set<String> kept = newTags == null ? Collections.<String> emptySet()
				: Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
		tags = kept;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, newAlias, kept);
				}
			});
		}
	}

	/** 最近一次设置的别名（测试读取） */
	public static String getAlias() {
		return alias;
	}

	/** 最近一次设置的标签（测试读取） */
	public static Set<String> getTags() {
		return tags;
	}

	/**
	 * 测试用：像极光服务器那样把一条自定义消息广播给本应用的接收者。推送已停止或尚未 init 时不送达，返回 false。
	 */
	public static boolean deliverMessage(Context context, String title, String message, String extrasJson) {
		if (stopped || !initialized) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		intent.putExtra(EXTRA_CONTENT_TYPE, "");
		intent.putExtra(EXTRA_MSG_ID, String.valueOf(++msgId));
		context.sendBroadcast(intent);
		return true;
	}
}
