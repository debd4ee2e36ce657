/*
 * Builds a new department from a name, an optional parent, one head, one assistant and a grid of
 * members, then submits it as request 220. The name and parent come back through onActivityResult
 * extras. The head, assistant and members travel through public static fields that
 * DepartmentChooseMember reads and writes. This screen resets or fills those fields before
 * launching the chooser and reads them back when the chooser returns RESULT_OK. The statics are
 * cleared in onDestroy, so a later instance does not see old picks.
 */
package com.eltatro.oa.ui.contact.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.department.adapter.CommomAdapter;
import com.eltatro.oa.ui.contact.department.defineview.HeadView;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建部门：名称、上级部门、负责人、助理和成员，完成后提交（请求220）。
 * 选人界面DepartmentChooseMember通过下面的静态字段把选择交回来。
 */
public class DepartmentCreateActivity extends BaseDepartmemtActivity {

	/**
	 * onActivityResult switches on these request codes to know which child screen returned.
	 */
	private static final int REQUEST_NAME = 1;
	private static final int REQUEST_SUPER = 2;
	private static final int REQUEST_HEAD = 3;
	private static final int REQUEST_MEMBER = 4;

	/** 选中的成员 */
	public static List<UserBasicModel> mCommonList;
	/** 已选的负责人、助理 */
	public static List<UserBasicModel> mainList;
	public static List<UserBasicModel> assistantList;
	/** 选人界面刚选的负责人、助理 */
	public static UserBasicModel mMainFriend;
	public static UserBasicModel mAssisFriend;

	private Button btn_submit;
	private LinearLayout depart_rly_name, depart_rly_super;
	private TextView depart_tv_name, depart_tv_super;
	private HeadView depart_head_view;
	private HarmoniousGridView depart_gv_member;
	private CommomAdapter memberAdapter;
	private List<UserBasicModel> memberList = new ArrayList<UserBasicModel>();

	private String deptName = "";
	private String superDeptId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_department_create);
		// Statics outlive the screen, so each new instance starts with empty picks and fresh head
		// lists.
		mCommonList = null;
		mainList = new ArrayList<UserBasicModel>();
		assistantList = new ArrayList<UserBasicModel>();
		mMainFriend = null;
		mAssisFriend = null;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_submit = (Button) findViewById(R.id.btn_right);
		depart_rly_name = (LinearLayout) findViewById(R.id.depart_rly_name);
		depart_tv_name = (TextView) findViewById(R.id.depart_tv_name);
		depart_rly_super = (LinearLayout) findViewById(R.id.depart_rly_super);
		depart_tv_super = (TextView) findViewById(R.id.depart_tv_super);
		depart_head_view = (HeadView) findViewById(R.id.depart_head_view);
		depart_gv_member = (HarmoniousGridView) findViewById(R.id.depart_gv_member);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		depart_rly_name.setOnClickListener(this);
		depart_rly_super.setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setText("新建部门");
		btn_submit.setText("完成");
		depart_tv_name.setText("");
		depart_tv_super.setText("无");

		depart_head_view.setHeadEdit(true);
		// The head view holds these list objects, so changing them and calling
		// notifyDataSetChanged is enough to redraw it.
		depart_head_view.setData(mainList, assistantList);
		depart_head_view.notifyDataSetChanged();
		depart_head_view.setOnClickByTypeListener(new HeadView.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, UserBasicModel model) {
				switch (type) {
				case HeadView.TYPE_MAIN_ADD:
					// Role "1" asks for the head and "2" for the assistant; both use the same
					// request code.
					chooseHead("1");
					break;
				case HeadView.TYPE_VICE_ADD:
					chooseHead("2");
					break;
				case HeadView.TYPE_MAIN_DEL:
					// Only one head is kept, so deleting clears the whole list.
					mainList.clear();
					depart_head_view.notifyDataSetChanged();
					break;
				case HeadView.TYPE_VICE_DEL:
					assistantList.clear();
					depart_head_view.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});

		memberAdapter = new CommomAdapter(this, memberList);
		memberAdapter.setEdit(true);
		depart_gv_member.setAdapter(memberAdapter);
		memberAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, UserBasicModel model) {
				if (type == CommomAdapter.TYPE_ADD) {
					// 已选的成员不再列出
					mCommonList = memberList;
					Intent i = new Intent(DepartmentCreateActivity.this, DepartmentChooseMember.class);
					i.putExtra("type", DepartmentChooseMember.TYPE_COMMEN_NEW);
					startActivityForResult(i, REQUEST_MEMBER);
					AnimationUtil.lowerIn(DepartmentCreateActivity.this);
				} else if (type == CommomAdapter.TYPE_DEL) {
					// Removes by equals, then hands the same list back to the adapter.
					memberList.remove(model);
					memberAdapter.updateData(memberList);
				}
			}
		});
	}

	private void chooseHead(String role) {
		// Cleared first, so onActivityResult acts only on a person picked in this round.
		mMainFriend = null;
		mAssisFriend = null;
		Intent i = new Intent(this, DepartmentChooseMember.class);
		i.putExtra("type", DepartmentChooseMember.TYPE_MAIN_NEW);
		i.putExtra("role", role);
		startActivityForResult(i, REQUEST_HEAD);
		AnimationUtil.lowerIn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.lowerOut(this);
			break;
		case R.id.btn_right:
			// The name is the only required field; the parent, head, assistant and members may all
			// be empty.
			if (TextUtils.isEmpty(deptName)) {
				T.show(this, "请填写部门名称", 0);
			} else {
				http_create_dept();
			}
			break;
		case R.id.depart_rly_name:
			Intent nameIntent = new Intent(this, DepartmentInfoEditActivity.class);
			nameIntent.putExtra("type", DepartmentInfoEditActivity.TYPE_DEPT_SELF_NAME_NEW);
			nameIntent.putExtra("content", deptName);
			startActivityForResult(nameIntent, REQUEST_NAME);
			AnimationUtil.rightIn(this);
			break;
		case R.id.depart_rly_super:
			Intent superIntent = new Intent(this, DepartmentChoose.class);
			superIntent.putExtra("deptId", superDeptId);
			superIntent.putExtra("type", DepartmentChoose.TYPE_CHOOSE);
			startActivityForResult(superIntent, REQUEST_SUPER);
			AnimationUtil.rightIn(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves all current choices unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_NAME:
			deptName = data.getStringExtra("content");
			depart_tv_name.setText(deptName);
			break;
		case REQUEST_SUPER:
			superDeptId = data.getStringExtra("superDeptId");
			depart_tv_super.setText(data.getStringExtra("superDeptName"));
			break;
		case REQUEST_HEAD:
			// A null pick keeps the previous head or assistant, so returning without choosing
			// changes nothing.
			if (mMainFriend != null) {
				mainList.clear();
				mainList.add(mMainFriend);
			}
			if (mAssisFriend != null) {
				assistantList.clear();
				assistantList.add(mAssisFriend);
			}
			depart_head_view.notifyDataSetChanged();
			break;
		case REQUEST_MEMBER:
			// 选人界面把新选的成员放在mCommonList
			if (mCommonList != null && mCommonList != memberList) {
				memberList.addAll(mCommonList);
			}
			// Points back at memberList, so the next chooser launch sees every member, including
			// the new ones.
			mCommonList = memberList;
			memberAdapter.updateData(memberList);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建部门
	 */
	public void http_create_dept() {
		showLoadingDlg("正在提交...");
		params = new HashMap<String, Object>();
		params.put("deptName", deptName);
		// A null parent id is sent as an empty string, the same as the initial value.
		params.put("superDeptId", superDeptId == null ? "" : superDeptId);
		// Only the first entry is sent, and an empty list sends an empty id.
		params.put("mainEntUserId", mainList.isEmpty() ? "" : mainList.get(0).getId());
		params.put("viceEntUserId", assistantList.isEmpty() ? "" : assistantList.get(0).getId());
		// Members are sent under indexed keys; for example, two members give entUserIds[0] and
		// entUserIds[1].
		for (int i = 0; i < memberList.size(); i++) {
			params.put("entUserIds[" + i + "]", memberList.get(i).getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 220);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			hideLoadingDlg();
			// On failure the loader is hidden and the form stays filled in, so it can be submitted
			// again.
			if (!"".equals(error) || result == null) {
				return;
			}
			if (msg.arg1 == 220) {
				showShortMessage("部门已创建");
				// Returns RESULT_OK with no data intent, so the caller learns only that the
				// department was created.
				setResult(RESULT_OK);
				finish();
				AnimationUtil.lowerOut(DepartmentCreateActivity.this);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared picks so nothing carries over into the next screen that reads them.
		mCommonList = null;
		mMainFriend = null;
		mAssisFriend = null;
	}
}
