/*
 * Shows a pinyin-sorted, letter-indexed list of users for picking department members or a
 * department head or assistant, then either posts the choice to the server or hands it back to the
 * calling screen. init reads the mode ("type"), department id, role and existing head id from the
 * Intent, then fetches either users without a department or all users. The shared httpHandler
 * parses the reply into commonList and posts startRunnable, which sorts it and builds the adapter.
 * submitAddMember branches on the same mode: the existing-department modes send a request whose
 * success reply closes the screen, while the new-department and change-head modes write to
 * DepartmentCreateActivity's static fields or the result Intent. Pull-to-refresh repeats the fetch
 * for the current mode.
 */
package com.eltatro.oa.ui.contact.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.department.adapter.ChooseMemberAdapter;
import com.eltatro.oa.ui.contact.department.adapter.PinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DepartmentChooseMember extends BaseDepartmemtActivity implements PullToRefreshListView.OnUpRefreshListener {
	private TextView titleName;
	private Button submit;

	private PullToRefreshListView mListView;
	private ChooseMemberAdapter mAdapter;

	public static final int TYPE_MAIN = 2;// 设置主要负责人
	public static final int TYPE_COMMEN = 3;// 设置成员
	public static final int TYPE_MAIN_NEW = 4;// 在新建部门界面设置主要负责人
	public static final int TYPE_COMMEN_NEW = 5;// 在新建部门界面设置成员
	public static final int TYPE_CHANGE_MANAGE = 6;// 修改主要负责人
	/**
	 * Overwritten in init from the "type" extra with the same default; init, onRefresh and
	 * submitAddMember all switch on it.
	 */
	private int type = TYPE_COMMEN;

	/**
	 * Replaced from the Intent only in the three head modes, where an empty value falls back to
	 * "3"; "2" selects the assistant slot.
	 */
	private String role = "3";
	private PinyinComparator comp = new PinyinComparator();
	private String deptId = "";
	private String setEntUserIdl;
	private String viceId;// 已被选为副主要负责
	private String mainId;// 已经是主要负责人

	Handler handlerRun = new Handler();
	/**
	 * Runs after each list load and creates a new adapter every time, so a refresh replaces the
	 * previous adapter.
	 */
	Runnable startRunnable = new Runnable() {

		@Override
		public void run() {
			// In new-department member mode, users already picked earlier are dropped before
			// display.
			if (TYPE_COMMEN_NEW == type) {
				delRepeat();
			}
			// The parsed list may be null; an empty list keeps the sort and the adapter from
			// failing.
			if (null == commonList) {
				commonList = new ArrayList<UserBasicModel>();
			}
			Collections.sort(commonList, comp);
			mAdapter = new ChooseMemberAdapter(DepartmentChooseMember.this, commonList, type);
			mListView.setAdapter(mAdapter);

			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					try {
						// 该字母首次出现的位置
						int position = mAdapter.getPositionForSection(s.charAt(0));
						// -1 means no user starts with that letter, so the list stays where it is;
						// exceptions such as an empty letter string are ignored.
						if (position != -1) {
							mListView.setSelection(position);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_department_choose_member);
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.lowerOut(this);
			break;
		case R.id.btn_right:
			submitAddMember();
			break;
		default:
			break;
		}
	}

	/******************** 提交添加部门成员 *******************/
	private void submitAddMember() {
		// The adapter exists only after the first list load, so pressing submit before then does
		// nothing.
		if (mAdapter == null) {
			return;
		}
		switch (type) {
		case TYPE_COMMEN:
			http_add_member_list(mAdapter.getChooseList());
			break;
		case TYPE_MAIN:
			UserBasicModel chooseFriend = mAdapter.getChooseFriend();
			if (chooseFriend == null) {
				T.show(DepartmentChooseMember.this, "请选择成员", 0);
			} else if ("3".equals(role)) {
				T.show(DepartmentChooseMember.this, "部门负责人已经设置过了,请先取消", 1);
			} else {
				http_set_role(chooseFriend);
			}
			break;
		case TYPE_COMMEN_NEW:
			// The chosen list replaces the static list wholesale; the creating screen reads it
			// after RESULT_OK.
			DepartmentCreateActivity.mCommonList = mAdapter.getChooseList();
			setResult(RESULT_OK, getIntent());
			finish();
			AnimationUtil.lowerOut(this);
			break;
		case TYPE_MAIN_NEW:
			chooseFriend = mAdapter.getChooseFriend();
			if (null == chooseFriend) {
				T.show(DepartmentChooseMember.this, "请选择成员", 0);
			} else {
				// A user already chosen as assistant or head is rejected; null lists and null
				// entries are skipped.
				List<UserBasicModel> mAssisFriends = DepartmentCreateActivity.assistantList;
				for (int i = 0; mAssisFriends != null && i < mAssisFriends.size(); i++) {
					if (mAssisFriends.get(i) != null) {
						if (mAssisFriends.get(i).getId().equals(chooseFriend.getId())) {
							T.show(DepartmentChooseMember.this, "该成员已经被选择为了助理，不能重复设置", 1);
							return;
						}
					}
				}
				List<UserBasicModel> mMainFriends = DepartmentCreateActivity.mainList;
				for (int i = 0; mMainFriends != null && i < mMainFriends.size(); i++) {
					if (mMainFriends.get(i) != null) {
						if (mMainFriends.get(i).getId().equals(chooseFriend.getId())) {
							T.show(DepartmentChooseMember.this, "该成员已经被选择为了负责人，不能重复设置", 1);
							return;
						}
					}
				}
				// Role "2" fills the assistant slot, any other role fills the head slot.
				if (role.equals("2")) {
					DepartmentCreateActivity.mAssisFriend = chooseFriend;
				} else {
					DepartmentCreateActivity.mMainFriend = chooseFriend;
				}
				setResult(RESULT_OK, getIntent());
				finish();
				AnimationUtil.lowerOut(this);
			}

			break;
		case TYPE_CHANGE_MANAGE:
			chooseFriend = mAdapter.getChooseFriend();
			if (chooseFriend == null) {
				T.show(DepartmentChooseMember.this, "请选择成员", 0);
			} else {
				//新负责人和原负责人不能是同一个
				if (mainId != null && mainId.equals(chooseFriend.getId())) {
					T.show(DepartmentChooseMember.this, "该成员已经是部门负责人，不能重复设置", 1);
				} else {
					// The chosen user goes back under "user" in a fresh Intent, not the one that
					// started this screen.
					Intent intent = new Intent();
					intent.putExtra("user", chooseFriend);
					setResult(RESULT_OK, intent);
					finish();
					AnimationUtil.lowerOut(this);
				}
			}
			break;
		}
	}

	/**
	 * Removes from commonList every user whose id is already in
	 * DepartmentCreateActivity.mCommonList, e.g. A,B,C with B already picked leaves A,C.
	 */
	private void delRepeat() {
		if (null != commonList) {
			Iterator<UserBasicModel> iter = commonList.iterator();
			while (iter.hasNext()) {
				UserBasicModel model = iter.next();
				if (null != DepartmentCreateActivity.mCommonList) {
					for (UserBasicModel fModel : DepartmentCreateActivity.mCommonList) {
						if (model.getId().equals(fModel.getId())) {
							// Removing through the iterator avoids the
							// ConcurrentModificationException a list removal would cause; break
							// because the element is already gone.
							iter.remove();
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void findViewById() {
		// btn_back, sideBar and dialog are inherited fields, not declared in this class.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titleName = (TextView) findViewById(R.id.title_name);
		submit = (Button) findViewById(R.id.btn_right);
		mListView = (PullToRefreshListView) findViewById(R.id.depart_lv_choose_member);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
	}

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
	}

	@Override
	protected void init() {
		intent = getIntent();
		deptId = intent.getStringExtra("deptId");
		type = intent.getIntExtra("type", TYPE_COMMEN);
		viceId = intent.getStringExtra("viceId");
		mainId = intent.getStringExtra("mainId");
		L.d("intent", "type:" + type);
		L.d("intent", "deptId:" + deptId);
		// Member modes never read role, so it keeps its default there.
		if (TYPE_MAIN_NEW == type || TYPE_MAIN == type || TYPE_CHANGE_MANAGE == type) {
			role = intent.getStringExtra("role");
			if (TextUtils.isEmpty(role)) {
				role = "3";
			}
		}

		// The dialog stays until httpHandler hides it on either a success or a failure reply.
		showNoBgLoadingDlg();
		switch (type) {
		case TYPE_COMMEN:
		case TYPE_COMMEN_NEW:
			titleName.setText("添加部门成员");
			http_get_no_add_member_list();
			break;
		case TYPE_MAIN:
		case TYPE_MAIN_NEW:
		case TYPE_CHANGE_MANAGE:
			// Any role other than "1" or "2" leaves the layout's title unchanged.
			if (role.equals("2")) {
				titleName.setText("设置部门助理");
			} else if (role.equals("1")) {
				titleName.setText("设置部门负责人");
			}
			http_get_member_list();
			break;
		}
	}

	/******************** HTTP ********************/

	/**
	 * 设置部门角色
	 * @param chooseFriend
	 */
	public void http_set_role(UserBasicModel chooseFriend) {
		params = new HashMap<String, Object>();
		params.put("deptId", deptId);
		setEntUserIdl = chooseFriend.getId();
		params.put("entUserId", setEntUserIdl);
		params.put("role", role);
		AsyncHttpTask.execute(httpHandler, params, 219);
	}

	/**
	 * 添加
	 */
	public void http_add_member_list(List<UserBasicModel> chooseList) {
		if (chooseList != null && chooseList.size() >= 1) {
			params = new HashMap<String, Object>();
			int count = 0;
			for (UserBasicModel model : chooseList) {
				if (model != null) {
					// count advances only for non-null users so the indexes stay contiguous, e.g.
					// [A, null, B] gives entUserIds[0]=A and entUserIds[1]=B.
					params.put("entUserIds[" + count + "]", model.getId());
					count++;
				}
			}
			params.put("deptId", deptId);
			L.d("DeptId", deptId);
			AsyncHttpTask.execute(httpHandler, params, 218);
		} else {
			T.show(DepartmentChooseMember.this, "你还未选择成员", 1);
		}
	}

	/**
	 * 全部成员
	 */
	public void http_get_member_list() {
		params = new HashMap<String, Object>();
		// The key with an empty value is the only parameter; code 216 identifies this request in
		// httpHandler.
		params.put("entAllUsers", "");
		AsyncHttpTask.execute(httpHandler, params, 216);
	}

	/**
	 * 没有部门的成员
	 */
	public void http_get_no_add_member_list() {
		params = new HashMap<String, Object>();
		params.put("entUsersNoDept", "");
		AsyncHttpTask.execute(httpHandler, params, 217);
	}

	/**
	 * A reply counts as success only with an empty error and a non-null result; arg1 carries the
	 * code passed to AsyncHttpTask.execute. Codes 218 and 219 close the screen with RESULT_OK and
	 * no data, while 216 and 217 both reload the list.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 218:
					setResult(RESULT_OK, null);
					finish();
					AnimationUtil.lowerOut(DepartmentChooseMember.this);
					break;
				case 216:
					commonList = GsonUtil.getUserBasicModelList(result);
					// The list is built in startRunnable once this message has been handled, after
					// the refresh indicator and dialog are cleared below.
					handlerRun.post(startRunnable);
					mListView.onRefreshComplete();
					hideNoBgLoadingDlg();
					break;
				case 217:
					commonList = GsonUtil.getUserBasicModelList(result);
					handlerRun.post(startRunnable);
					mListView.onRefreshComplete();
					hideNoBgLoadingDlg();
					break;
				case 219:
					setResult(RESULT_OK, null);
					finish();
					AnimationUtil.lowerOut(DepartmentChooseMember.this);
					break;
				default:
					break;
				}
			} else {
				// On failure both dialogs are hidden, and for the two list loads the
				// pull-to-refresh indicator is stopped so it does not keep spinning.
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
				case 216:
				case 217:
					mListView.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		// Same mode-to-request mapping as init, but without showing the loading dialog.
		switch (type) {
		case TYPE_COMMEN:
		case TYPE_COMMEN_NEW:
			http_get_no_add_member_list();
			break;
		case TYPE_MAIN:
		case TYPE_MAIN_NEW:
		case TYPE_CHANGE_MANAGE:
			http_get_member_list();
			break;
		}
	}
}
