/*
 * Shows a grid of members and optionally lets the user add or remove them, then returns the list
 * as JSON. init parses the "userList" and "unClickList" extras into showList and the adapter.
 * Adapter clicks add members through the choose page, delete them in place, or open member info.
 * onActivityResult replaces showList with the choice, and back serialises the adapter's list into
 * the "userList" result on either back path.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.utils.TypeUtils;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.ui.publicclass.activity.adapter.UserShowAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表（部分显示的全部成员）：可编辑时能添加（选人页面）和删除成员；
 * 返回时以 "userList"（成员列表的JSON）带回结果。
 */
public class UserShowPartActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the member-choose page, checked in onActivityResult.
	 */
	private static final int REQUEST_CHOOSE = 2101;

	private GridView edit_gv_part;
	private TextView tv_number;
	private UserShowAdapter partAdapter;
	/**
	 * Filled in init and replaced wholesale in onActivityResult; showNumber counts over this list.
	 */
	private List<UserModel> showList = new ArrayList<UserModel>();
	private String title;

	/**
	 * @param canEdit 可添加、删除成员
	 * @param userList 成员（UserModel列表的JSON）
	 * @param unClickList 不可删除的成员（JSON）
	 */
	public static void StartActivity(Activity activity, String title, boolean canEdit, String userList, String unClickList,
			int requestCode) {
		Intent intent = new Intent(activity, UserShowPartActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("canEdit", canEdit);
		intent.putExtra("userList", userList);
		intent.putExtra("unClickList", unClickList);
		activity.startActivityForResult(intent, requestCode);
		AnimationUtil.rightIn(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_usershow_part);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		edit_gv_part = (GridView) findViewById(R.id.edit_gv_part);
		tv_number = (TextView) findViewById(R.id.tv_number);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		title_name.setText(title);
		List<UserModel> users = parse(intent.getStringExtra("userList"));
		showList.addAll(users);
		partAdapter = new UserShowAdapter(this, showList, parse(intent.getStringExtra("unClickList")));
		// The permission defaults to false, so a caller that omits "canEdit" gets a read-only
		// grid.
		partAdapter.setHasEditPermiss(intent.getBooleanExtra("canEdit", false));
		edit_gv_part.setAdapter(partAdapter);
		partAdapter.setOnClickByTypeListener(new UserShowAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, UserModel model) {
				switch (type) {
				case UserShowAdapter.TYPE_ADD:
					UserShowUtils.startChooseMeberActivity(UserShowPartActivity.this, TypeUtils.TYPE_PART, REQUEST_CHOOSE,
							title, new ArrayList<UserModel>(partAdapter.getShowList()), null);
					partAdapter.notifyDataSetChanged();
					break;
				case UserShowAdapter.TYPE_DEL:
					// The count is refreshed after the adapter removes the member; adding
					// refreshes it only when the choice returns in onActivityResult.
					partAdapter.notifyDataSetChangedOnDel(model);
					showNumber();
					break;
				case UserShowAdapter.TYPE_INFO:
					startFriendInfoActivity(model);
					break;
				default:
					break;
				}
			}
		});
		showNumber();
	}

	/**
	 * Never returns null: empty JSON, or JSON the parser turns into null, gives an empty list.
	 */
	private static List<UserModel> parse(String json) {
		List<UserModel> list = TextUtils.isEmpty(json) ? null : GsonUtil.getUserModelList(json);
		return list == null ? new ArrayList<UserModel>() : list;
	}

	private void showNumber() {
		int count = 0;
		for (UserModel m : showList) {
			// Only members whose type is -1 are counted. For example, three entries with types -1,
			// -1 and 0 show as title(2).
			if (m.type == -1) {
				count++;
			}
		}
		tv_number.setText(title + "(" + count + ")");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choose page usually returns null data, which leaves the list unchanged.
		if (requestCode == REQUEST_CHOOSE && data != null) {
			FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
			if (chooseModel != null && chooseModel.getChooseList() != null) {
				List<UserModel> chosen = new ArrayList<UserModel>(chooseModel.getChooseList());
				// The chosen list replaces the old members entirely rather than being merged,
				// which is why the choose page was given the full current list.
				showList.clear();
				showList.addAll(chosen);
				partAdapter.notifyDataSetChanged();
				showNumber();
			}
		}
	}

	/** 带回成员列表 */
	private void back() {
		Intent data = new Intent();
		// Always sets RESULT_OK, even when nothing changed, so callers receive the list on every
		// exit.
		data.putExtra("userList", GsonUtil.getGson().toJson(new ArrayList<UserModel>(partAdapter.getShowList())));
		setResult(RESULT_OK, data);
		finish();
		AnimationUtil.LeftIn(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
