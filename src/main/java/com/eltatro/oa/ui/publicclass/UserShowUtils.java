/*
 * Launches ChooseMemberNewMainActivity for a result in single or multiple choice mode. The mode
 * type, the title and the user lists are packed into the intent, and then the right-in transition
 * plays. The chosen users come back to the calling activity's onActivityResult under the given
 * request code.
 */
package com.eltatro.oa.ui.publicclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class UserShowUtils {
	
	/**
	 * 选人页面-（单选）
	 * @param activity
	 * @param model
	 * @param type
	 */
	public static void startChooseMeberActivityOne(Activity activity, UserModel model, int type, int requstCode) {
		Intent intent = new Intent(activity, ChooseMemberNewMainActivity.class);
		L.d("startChooseMeberActivityOne:"+type);
		// The type selects the chooser's mode; EditLister passes 40 for its @ picker.
		intent.putExtra("type", type);
		Bundle bundle = new Bundle();
		// With no model, the default user and enterprise ids are left out of the intent.
		if (model != null) {
			intent.putExtra("defaultEntUserId", model.getId()); // 用户ID不选择
			intent.putExtra("defaultEntId", model.getEntId()); // 企业圈ID不选择
		}
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requstCode);
		AnimationUtil.rightIn(activity);
	}
	
	
	/**
	 * 选人页面-（多选）
	 * @param activity
	 * @param type 类型
	 * @param requstCode
	 */
	public static void startChooseMeberActivity(Activity activity, int type, int requstCode,
			String title, List<UserModel> list, List<UserModel> defalut) {
		Intent intent = new Intent(activity, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		Bundle bundle = new Bundle();
		// The candidate list is sent as a serializable FriendChooseModel and the default selection
		// as a Gson JSON string. A null list just leaves its key out.
		if (list != null) {
			FriendChooseModel chooseUserModel = new FriendChooseModel();
			chooseUserModel.setChooseList(list);

			bundle.putSerializable("friendChooseModel", chooseUserModel);
			L.d("startChooseMeberActivity:"+type+"--list.size:"+list.size());
		}
		if (defalut != null) {
			bundle.putString("friendChooseModelByJson",
					GsonUtil.getGson().toJson(defalut));
		}
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requstCode);
		AnimationUtil.rightIn(activity);
	}
	
	/**
	 * 选人页面-（多选）
	 * @param activity
	 * @param type 类型
	 * @param requstCode
	 */
	public static void startChooseMeberActivity(Activity activity, int type, int requstCode,
			String title, List<UserModel> list, List<UserModel> defalut,ID id) {
		Intent intent = new Intent(activity, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		// Same as the overload above, with an ID added under the key id.
		intent.putExtra("id", id);
		Bundle bundle = new Bundle();
		if (list != null) {
			FriendChooseModel chooseUserModel = new FriendChooseModel();
			chooseUserModel.setChooseList(list);

			bundle.putSerializable("friendChooseModel", chooseUserModel);
			L.d("startChooseMeberActivity:"+type+"--list.size:"+list.size());
		}
		if (defalut != null) {
			bundle.putString("friendChooseModelByJson",
					GsonUtil.getGson().toJson(defalut));
		}
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requstCode);
		AnimationUtil.rightIn(activity);
	}
	
}
