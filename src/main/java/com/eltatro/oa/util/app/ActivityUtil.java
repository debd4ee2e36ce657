/*
 * Starts screens in another installed app by explicit package and class name, adding
 * FLAG_ACTIVITY_NEW_TASK and then calling AnimationUtil.rightIn on the calling activity. Three of
 * the four launchers also pass the extras isJump, packageName and activityName, which name this
 * app's package and its StartActivity. Only startZHTNewGroup catches exceptions and turns them
 * into a toast; in the other three, an exception from startActivity reaches the caller.
 */
package com.eltatro.oa.util.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.CreateGroupModel;
import com.eltatro.oa.R;

/**
 * Opens screens of the separate com.eltatro.PocketPal_ZHT app by explicit class name, so each call
 * depends on that package being installed with these activity names.
 */
public class ActivityUtil {

	/**
	 * 功能描述:打开通讯录新建群组Activity
	 * 
	 * @param preActivity
	 * @param groupModel
	 */
	public static void startZHTNewGroup(Activity preActivity,
			CreateGroupModel groupModel) {
		// Everything sits inside the try, so any failure, including startActivity finding no
		// matching activity, shows the warning string instead of throwing.
		try {
			Intent mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mIntent.setClassName("com.eltatro.PocketPal_ZHT",
					"com.eltatro.PocketPal_ZHT.ui.contact.group.ContactNewGroupActivity");
			Gson gson = new Gson();
			// The JSON text serves only as this emptiness check and is never put in the intent;
			// the model itself travels as a Serializable in the Bundle.
			String info = gson.toJson(groupModel);

			if (TextUtils.isEmpty(info)) {
				T.show(preActivity, "数据有异常", 1);
				return;
			}
			Bundle bundle = new Bundle();
			// The receiver reads the model under the key "CreateGroupModel", so this key and the
			// class must match on both sides.
			bundle.putSerializable("CreateGroupModel", groupModel);
			mIntent.putExtra("isJump", "isJump");
			mIntent.putExtra("packageName", "com.eltatro.oa");
			mIntent.putExtra("activityName", "com.eltatro.oa.ui.StartActivity");
			mIntent.putExtras(bundle);
			preActivity.startActivity(mIntent);
			AnimationUtil.rightIn(preActivity);
		} catch (Exception e) {
			T.show(preActivity, R.string.oa_ActivityUtil_T_warn, 1);
		}
	}

	/**
	 * 功能描述:打开ZHT启动页面
	 * 
	 * @param preActivity
	 */
	public static void startZHT(Activity preActivity) {

		// The launch screen is opened with no extras, so the other app starts as if from its
		// launcher.
		Intent mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClassName("com.eltatro.PocketPal_ZHT",
				"com.eltatro.PocketPal_ZHT.ui.StartActivity");
		preActivity.startActivity(mIntent);
		AnimationUtil.rightIn(preActivity);
	}

	/**
	 * 功能描述:跳转到对话页面
	 * 
	 * @param preActivity
	 * @param toId
	 *            聊天对象ID EntId
	 * @param toUserId
	 *            聊天对象ID-- userid
	 */
	public static void startZHTChat(Activity preActivity, String toId,
			String toUserId) {
		Intent mIntent = new Intent();
		// The keys entId and entUserId are shared with startZHTPerInfoActivity, which adds name as
		// well.
		mIntent.putExtra("entId", toId);
		mIntent.putExtra("entUserId", toUserId);
		mIntent.putExtra("isJump", "isJump");
		mIntent.putExtra("packageName", "com.eltatro.oa");
		mIntent.putExtra("activityName", "com.eltatro.oa.ui.StartActivity");
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClassName("com.eltatro.PocketPal_ZHT",
				"com.eltatro.PocketPal_ZHT.ui.chat.ChatActivity");
		preActivity.startActivity(mIntent);
		AnimationUtil.rightIn(preActivity);
	}

	/**
	 * 功能描述:跳转到联系人详情页面
	 * 
	 * @param fromActivity
	 * @param entId
	 * @param userId
	 * @param name
	 */
	public static void startZHTPerInfoActivity(Activity fromActivity,
			String entId, String userId, String name) {
		Intent mIntent = new Intent();
		// Like startZHTChat, but it targets the contact info screen and also passes the display
		// name.
		mIntent.putExtra("entId", entId);
		mIntent.putExtra("entUserId", userId);
		mIntent.putExtra("name", name);
		mIntent.putExtra("isJump", "isJump");
		mIntent.putExtra("packageName", "com.eltatro.oa");
		mIntent.putExtra("activityName", "com.eltatro.oa.ui.StartActivity");

		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClassName("com.eltatro.PocketPal_ZHT",
				"com.eltatro.PocketPal_ZHT.ui.contact.main.ContactInfoActivity");

		fromActivity.startActivity(mIntent);
		AnimationUtil.rightIn(fromActivity);

	}

}
