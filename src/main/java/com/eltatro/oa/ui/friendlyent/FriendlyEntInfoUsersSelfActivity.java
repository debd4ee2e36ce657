/*
 * Shows our side's members of one friendly enterprise in two grids: a one-entry admin grid and a
 * member grid, each backed by a CommomAdapter over a list this activity owns. On start it reads
 * the enterprise ID from the intent and posts request 958. The reply fills both lists and sets
 * each adapter's edit mode from the model's isCanOps flags. Adding members or replacing the admin
 * opens ChooseMemberNewMainActivity with request code 839, and onActivityResult applies what it
 * returns. Deleting a member posts request 957 and removes the user once the server answers. Each
 * such change sets isUpdate, so leaving returns RESULT_OK.
 */
package com.eltatro.oa.ui.friendlyent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.friendlyent.FdeSelfUserInfoListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友好企业我方人员界面
 */
public class FriendlyEntInfoUsersSelfActivity extends BaseFriendlyEntActivity
		implements View.OnClickListener {
	public static final int TYPE_THEY = 0;
	public static final int TYPE_WO = 1;
	private HarmoniousGridView gv_member_manager, gv_member;
	private LinearLayout layout_manager;
	private int type = 0;
	/**
	 * Shared by both grid touch listeners: it holds the x position from ACTION_DOWN, then is
	 * overwritten on ACTION_UP with the horizontal distance moved.
	 */
	private int x = 0;
	/**
	 * commomUser is the member whose delete is waiting for reply 957; commomUser_manager is the
	 * admin whose replace button was pressed, and its ids become the chooser's default selection.
	 */
	UserModel commomUser, commomUser_manager;
	private CommomAdapter commomAdapter, commomAdapter_manager;

	private List<UserModel> commonList = new ArrayList<UserModel>();
	private List<UserModel> commonList_manager = new ArrayList<UserModel>();
	FdeSelfUserInfoListModel userInfoModel;
	/**
	 * Carries the enterprise id and version sent with each request; the version is refreshed after
	 * changes so later requests send the current one.
	 */
	private ID id;

	/**
	 * Set when the server or the chooser reports a change; both back paths turn it into RESULT_OK.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_entinfo_users);
		// Views are looked up before setListener uses them, and init runs last because its
		// request's reply fills the adapters created in setListener.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("我方人数");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", 0);
		layout_manager = (LinearLayout) this.findViewById(R.id.layout_manager);

		gv_member_manager = (HarmoniousGridView) this
				.findViewById(R.id.gv_member_manager);

		gv_member = (HarmoniousGridView) this.findViewById(R.id.gv_member);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		commomAdapter = new CommomAdapter(FriendlyEntInfoUsersSelfActivity.this, commonList);
		commomAdapter.setOnlyOne(false);
		commomAdapter.setEdit(false);
		gv_member.setAdapter(commomAdapter);
		// An up event less than 10 px sideways from its down counts as a tap: down at 100 and up
		// at 105 gives 5 and qualifies, while up at 130 gives 30 and is ignored. A tap while the
		// adapter is in member-click-reduce state leaves that state.
		gv_member.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN: {
					x = (int) event.getX();
					break;
				}
				case MotionEvent.ACTION_UP: {
					x = (int) event.getX() - x;
					if (Math.abs(x) < 10) {
						if (commomAdapter.isMemberClickReduce()) {
							if (gv_member.getChildCount() > 0) {
								// v is the grid this listener is attached to, so the first
								// non-null child already differs from it, and any grid with a
								// child triggers the change.
								for (int i = 0; i < gv_member.getChildCount(); i++) {
									View view = gv_member.getChildAt(i);
									if (view != null && !view.equals(v)) {
										commomAdapterChangeDelStatus(0);
										break;
									}
								}
							}
						}
					}
					break;
				}
				}
				return false;// 不处理触摸事件，传递给其他监听处理
			}
		});

		// Stays hidden until the first successful list reply makes it visible in initUserListData.
		layout_manager.setVisibility(View.GONE);
		commomAdapter_manager = new CommomAdapter(this, commonList_manager);
		commomAdapter_manager.setOnlyOne(true);
		commomAdapter_manager.setEdit(false);
		gv_member_manager.setAdapter(commomAdapter_manager);
		// Same tap rule as the member grid, but it resets the admin adapter through index 1; both
		// listeners write the one shared x field.
		gv_member_manager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP: {
					x = (int) event.getX() - x;
					if (Math.abs(x) < 10) {
						if (commomAdapter_manager.isMemberClickReduce()) {
							if (gv_member_manager.getChildCount() > 0) {
								for (int i = 0; i < gv_member_manager
										.getChildCount(); i++) {
									View view = gv_member_manager.getChildAt(i);
									if (view != null && !view.equals(v)) {
										commomAdapterChangeDelStatus(1);
										break;
									}
								}
							}
						}
					}
					break;
				}
				}
				return false;// 不处理触摸事件，传递给其他监听处理
			}
		});

		commomAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {

			@Override
			public void OnClickByType(int type, UserModel user) {
				if (type == CommomAdapter.TYPE_ADD) {// 增加成员
					startChooseMeberActivity(38);
				} else if (type == CommomAdapter.TYPE_DEL) {// 删除成员
					// A user who is also in the admin list is refused deletion; otherwise the user
					// is remembered so reply 957 knows which entry to remove.
					if (!commonList_manager.contains(user)) {
						commomUser = user;
						Http_toDelete_user(user);
					} else {
						showShortMessage("该成员是管理员，请更改管理员之后在进行删除");
					}
				} else if (type == CommomAdapter.TYPE_INFO) {// 选择某个成员
					startFriendInfoActivity(user);
				}
			}
		});

		commomAdapter_manager
				.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {

					@Override
					public void OnClickByType(int type, UserModel user) {
						if (type == CommomAdapter.TYPE_REPLACE) {// 更换管理人员
							// The current admin is remembered so the chooser opens with its user
							// and enterprise ids preselected.
							commomUser_manager = user;
							startChooseMeberActivity(37);
						} else if (type == CommomAdapter.TYPE_INFO) {// 选择某个管理人员
							startFriendInfoActivity(user);
						}
					}
				});

	}

	@Override
	protected void init() {
		id = (ID) getIntent().getSerializableExtra("id");
		// A missing extra falls back to an empty ID so later id.getId() calls have an object to
		// work on.
		if (id == null) {
			id = new ID();
		}
		String title = getIntent().getStringExtra("title");
		// An optional title replaces the fixed one; a successful list reply later overwrites it
		// with the member count.
		if (!TextUtils.isEmpty(title)) {
			title_name.setText(title);
		}

		Http_getSelfFdeUserInfoList();
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2: {
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			// Without a change the activity's default result is left as it is.
			if (isUpdate) {
				this.setResult(Activity.RESULT_OK);
			}
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}

		}
	}

	// 0使成员集合中管理按钮不可用，1使管理人员集合中管理按钮不可用，编辑按钮可用
	private void commomAdapterChangeDelStatus(int index) {
		// Acts only when the chosen adapter is in member-click-reduce state: it turns edit on,
		// clears that state and redraws, so repeated taps do nothing more. Indexes other than 0
		// and 1 are ignored.
		if (index == 0) {
			if (commomAdapter != null && commomAdapter.isMemberClickReduce()) {
				commomAdapter.setEdit(true);
				commomAdapter.setMemberClickReduce(false);
				commomAdapter.notifyDataSetChanged();
			}
		} else if (index == 1) {
			if (commomAdapter_manager != null
					&& commomAdapter_manager.isMemberClickReduce()) {
				commomAdapter_manager.setEdit(true);
				commomAdapter_manager.setMemberClickReduce(false);
				commomAdapter_manager.notifyDataSetChanged();
			}
		}
	}

	private void setAdapterData() {

	};

	/**
	 * Replies are routed by msg.arg1, the code passed to AsyncHttpTask.execute: 958 for the list,
	 * 957 for a delete. A reply counts as success only when error is the empty string and result
	 * is non-null; otherwise the loading dialogs are hidden. Exceptions from parsing or updating
	 * are caught and printed.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 958: {
						FdeSelfUserInfoListModel model = GsonUtil.getGson()
								.fromJson(result,
										FdeSelfUserInfoListModel.class);
						initUserListData(model);
						break;
					}
					case 957: {
						isUpdate = true;
						// The delete reply carries the enterprise ID with its new version, which
						// replaces the field so the next request sends it.
						ID id = GsonUtil.getGson().fromJson(result, ID.class);
						FriendlyEntInfoUsersSelfActivity.this.id = id;
						// With no pending user only the ID is replaced; after removal the title is
						// recounted, for example 4 members become "我方人数3人".
						if (commomUser != null) {
							commonList.remove(commomUser);
							title_name.setText("我方人数" + commonList.size() + "人");
							commomAdapter.notifyDataSetChanged();
							commomUser = null;
						}
						break;
					}

					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 请求所有的我方人员
	 */
	private void Http_getSelfFdeUserInfoList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fdeId",
				id.getId());
		params.put("getSelfFdeUserInfoList",
				"");
		AsyncHttpTask.execute(httpHandler, params,
				958);
	}

	/**
	 * 删除成员的网络请求
	 */
	private void Http_toDelete_user(UserModel model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fdeId",
				id.getId());
		// The current version goes with the delete; the reply, handled as 957, returns the updated
		// one.
		params.put("fdeVersion",
				id.getVersion());
		params.put(
				"deleteFdeUserId",
				model.getId());

		AsyncHttpTask.execute(httpHandler, params,
				957);
	}

	/**
	 * 初始化用户信息
	 * 
	 * @param model
	 */
	protected void initUserListData(FdeSelfUserInfoListModel model) {
		// A null model leaves both lists and the hidden admin layout as they were.
		if (model != null) {
			layout_manager.setVisibility(View.VISIBLE);
			userInfoModel = model;

			// 管理员信息
			commonList_manager.clear();
			// The admin list is rebuilt with exactly one entry, whatever getAdminUser returns.
			commonList_manager.add(model.getAdminUser());
			// Flag 1 controls editing of the admin grid and flag 2, below, editing of the member
			// grid.
			if (model.isCanOps(1)) {
				commomAdapter_manager.setEdit(true);
			} else {
				commomAdapter_manager.setEdit(false);
			}
			commomAdapter_manager.notifyDataSetChanged();

			// 成员信息
			commonList.clear();
			commonList.addAll(model.getUsers());
			title_name.setText("我方人数" + commonList.size() + "人");

			if (model.isCanOps(2)) {
				commomAdapter.setEdit(true);
			} else {
				commomAdapter.setEdit(false);
			}
			commomAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据不同的请求类型启动选择成员界面
	 * 
	 * @param actionType
	 */
	protected void startChooseMeberActivity(int actionType) {
		Intent intent;
		// Both branches launch the chooser with request code 839 and put the action code in
		// "type"; onActivityResult reads it back to pick its branch. Other codes launch nothing.
		switch (actionType) {
		case 37: {// 选择管理员
			int type = actionType;
			UserModel user = commomUser_manager;
			// Default user and enterprise ids are added only when an admin was remembered;
			// otherwise just id and type are sent.
			if (user != null) {
				intent = new Intent(this, ChooseMemberNewMainActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("defaultEntUserId", user.getId());
				intent.putExtra("defaultEntId", user.getEntId());
			} else {
				intent = new Intent(this, ChooseMemberNewMainActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
			}
			startActivityForResult(intent, 839);
			AnimationUtil.rightIn(this);
			break;
		}
		
		case 38: {// 添加成员
			int type = actionType;
			intent = new Intent(FriendlyEntInfoUsersSelfActivity.this,
					ChooseMemberNewMainActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("id", id);

			// Serializable
			Bundle bundle = new Bundle();
			// The current members go in as a Serializable FriendChooseModel and the admin list as
			// JSON under its own key, both in one bundle.
			FriendChooseModel model = new FriendChooseModel();
			model.setChooseList(commonList);
			bundle.putSerializable("friendChooseModel", model);

			// Json格式
			String json = GsonUtil.getGson().toJson(commonList_manager);
			bundle.putString("friendChooseModelByJson", json);

			intent.putExtras(bundle);

			startActivityForResult(intent, 839);
			AnimationUtil.rightIn(this);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies to 839 that carry data are handled; a missing "type" gives -1 and ends in
		// the error toast.
		if (requestCode == 839 && data != null) {
			int type = data.getIntExtra("type", -1);
			String id_result = data.getStringExtra("result");
			switch (type) {

			case 37: { // 选择管理员
				isUpdate = true;
				if (!TextUtils.isEmpty(id_result)) {
					ID resultId = GsonUtil.getGson().fromJson(id_result, ID.class);
					// The version is taken only when the returned ID is this enterprise's; the
					// admin list is then replaced, and the list is fetched again (958), which
					// rebuilds both grids.
					if (resultId.getId().equals(id.getId())) {
						id.setVersion(resultId.getVersion());
					}
				}

				UserModel user = (UserModel) data
						.getSerializableExtra("chooseFriendModel");
				if (user != null) {
					commonList_manager.clear();
					commonList_manager.add(user);
					commomAdapter_manager.notifyDataSetChanged();
				}
				Http_getSelfFdeUserInfoList();
				break;
			}
			case 38: {// 选择成员
				isUpdate = true;
				if (!TextUtils.isEmpty(id_result)) {
					ID resultId = GsonUtil.getGson().fromJson(id_result, ID.class);
					if (resultId.getId().equals(id.getId())) {
						id.setVersion(resultId.getVersion());
					}
				}
				String userList = data.getStringExtra("userList");
				// Members are replaced locally without a new request; an empty userList leaves the
				// grid unchanged.
				if (!TextUtils.isEmpty(userList)) {
					// 成员信息
					List<UserModel> list = GsonUtil.getUserModelList(userList);
					commonList.clear();
					commonList.addAll(list);
					title_name.setText("我方人数" + commonList.size() + "人");
					commomAdapter.notifyDataSetChanged();
				}
				break;
			}

			default:
				T.showShort(this, "选择的成员时发生未知错误");
				break;
			}
		}

	}

	/**
	 * 复写onKeyDown,返回键时带结果退出并消费事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Mirrors the back button and returns true so the key press is consumed here.
		case KeyEvent.KEYCODE_BACK: {
			if (isUpdate) {
				this.setResult(Activity.RESULT_OK);
			}
			finish();
			AnimationUtil.LeftIn(this);
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
