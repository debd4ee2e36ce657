package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示已选人员（如考勤人员），可编辑时能移除人员、添加人员，确定后返回 userList（json）
 */
public class UserShowPartActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CHOOSE = 2301;

	private GridView gv_users;
	private TextView btn_add;
	private boolean canEdit;
	private List<UserModel> userList = new ArrayList<UserModel>();
	/** 不可移除的人员 */
	private List<UserModel> notDeleteList = new ArrayList<UserModel>();
	private UserAdapter adapter;

	/**
	 * @param title 标题
	 * @param canEdit 是否可移除、添加
	 * @param userListJson 已选人员
	 * @param notDeleteJson 不可移除的人员
	 */
	public static void StartActivity(Activity activity, String title, boolean canEdit, String userListJson,
			String notDeleteJson, int requestCode) {
		Intent intent = new Intent(activity, UserShowPartActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("canEdit", canEdit);
		intent.putExtra("userList", userListJson);
		intent.putExtra("notDeleteList", notDeleteJson);
		activity.startActivityForResult(intent, requestCode);
		AnimationUtil.rightIn(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_user_show_part);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		gv_users = (GridView) findViewById(R.id.gv_users);
		btn_add = (TextView) findViewById(R.id.btn_add);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setText(getIntent().getStringExtra("title"));
		canEdit = getIntent().getBooleanExtra("canEdit", false);
		initRightLayout_2(canEdit ? View.VISIBLE : View.GONE, "确定", 0);
		btn_add.setVisibility(canEdit ? View.VISIBLE : View.GONE);
		List<UserModel> list = parse(getIntent().getStringExtra("userList"));
		if (list != null)
			userList.addAll(list);
		list = parse(getIntent().getStringExtra("notDeleteList"));
		if (list != null)
			notDeleteList.addAll(list);
		adapter = new UserAdapter();
		gv_users.setAdapter(adapter);
		gv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserModel user = userList.get(position);
				if (canEdit && !notDeleteList.contains(user)) {
					userList.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private static List<UserModel> parse(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		return GsonUtil.getUserModelList(json);
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			Intent intent = new Intent();
			intent.putExtra("userList", GsonUtil.getGson().toJson(userList));
			setResult(RESULT_OK, intent);
			finishAndAnimation();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_add:
			UserShowUtils.startChooseMeberActivity(this, 41, REQUEST_CHOOSE, title_name.getText().toString(), userList,
					notDeleteList);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null) {
			FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
			if (chooseModel != null && chooseModel.getChooseList() != null) {
				userList.clear();
				userList.addAll(chooseModel.getChooseList());
				adapter.notifyDataSetChanged();
			}
		}
	}

	class UserAdapter extends BaseAdapter {
		private final int roundSize = (int) getResources().getDimension(R.dimen.dp45);

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public UserModel getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(UserShowPartActivity.this).inflate(R.layout.checkin_layout_member_item, null);
			UserModel user = getItem(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_usericon);
			imageLoader.displayImage(user.getLogoUrl(), img, OptionsUtil.ChecinInRound(roundSize));
			((TextView) convertView.findViewById(R.id.tv_username)).setText(user.getName());
			convertView.findViewById(R.id.tv_lable).setVisibility(View.GONE);
			convertView.findViewById(R.id.img_reduce)
					.setVisibility(canEdit && !notDeleteList.contains(user) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
