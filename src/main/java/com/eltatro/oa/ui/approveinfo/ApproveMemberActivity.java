/*
 * Shows a grid of approval informees, or of the senders or copy recipients of a work report.
 * Members are added through a chooser screen and removed from the grid, and the final list goes
 * back to the caller as JSON under "userList". init reads the starting members and the id from the
 * intent, and the adapter's clicks lead to startChoose, delMember or the member profile. Deletes
 * for types 2 and 7 go to the server with the remaining members, and deleteModel holds the pending
 * member until the handler sees success; type 5 edits only the local list. Chooser results replace
 * commonList whole in onActivityResult, and back() returns the list together with the current id
 * version.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成员列表界面(知会人、抄送人、发送人等),可增删时把结果以 "userList" 返回
 * type 2:审批详情知会人  4:只读成员列表(标题取 "title")  5:新建工作报告抄送人(只改本地)
 *      6:工作报告发送人  7:工作报告抄送人
 */
public class ApproveMemberActivity extends BaseApproveActivity implements View.OnClickListener {

	public static final int TYPE_APP_INFORM = 2;
	public static final int TYPE_SHOW = 4;
	public static final int TYPE_REPORT_CREATE_COPY = 5;
	public static final int TYPE_REPORT_SEND = 6;
	public static final int TYPE_REPORT_COPY = 7;

	/**
	 * Request code that ties onActivityResult to the chooser started in startChoose; results for
	 * any other code are ignored.
	 */
	private static final int REQUEST_CHOOSE = 839;

	private HarmoniousGridView create_gv_part;
	private List<UserModel> commonList = new ArrayList<UserModel>();
	private CommomAdapter mAdapter;
	/** 审批详情传 task.ID,工作报告传 doman.ID */
	private Serializable id;
	/**
	 * Defaults to TYPE_SHOW when the extra is missing. That makes the grid read-only and stops
	 * back() from setting a result.
	 */
	private int type;
	/**
	 * Turns on the add and delete controls only when the type is not TYPE_SHOW as well.
	 */
	private boolean hasEditPermiss;
	/** 删除中的成员,请求成功后才从列表移除 */
	private UserModel deleteModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_approve_member);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		create_gv_part = (HarmoniousGridView) findViewById(R.id.create_gv_part);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		id = intent.getSerializableExtra("ID");
		type = intent.getIntExtra("type", TYPE_SHOW);
		hasEditPermiss = intent.getBooleanExtra("hasEditPermiss", false);

		// Both extras are optional and are appended in this order, so a caller may pass a JSON
		// list, one JSON member, or both.
		String userList = intent.getStringExtra("userList");
		if (!TextUtils.isEmpty(userList)) {
			commonList.addAll(GsonUtil.getUserModelList(userList));
		}
		String userModel = intent.getStringExtra("userModel");
		if (!TextUtils.isEmpty(userModel)) {
			commonList.add(GsonUtil.getGson().fromJson(userModel, UserModel.class));
		}

		// Type 4 and any unknown type fall to default, which uses the caller's "title" extra, or
		// 成员 when that is empty.
		switch (type) {
		case TYPE_APP_INFORM:
			title_name.setText("知会人");
			break;
		case TYPE_REPORT_CREATE_COPY:
		case TYPE_REPORT_COPY:
			title_name.setText("抄送人");
			break;
		case TYPE_REPORT_SEND:
			title_name.setText("发送人");
			break;
		default:
			String title = intent.getStringExtra("title");
			title_name.setText(TextUtils.isEmpty(title) ? "成员" : title);
			break;
		}

		mAdapter = new CommomAdapter(this, commonList);
		// Editing needs both the permission flag and a type that is not read-only.
		mAdapter.setEdit(hasEditPermiss && type != TYPE_SHOW);
		mAdapter.setReduceGone(false);
		create_gv_part.setAdapter(mAdapter);
		mAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int clickType, UserModel model) {
				switch (clickType) {
				case CommomAdapter.TYPE_ADD:
					startChoose();
					break;
				case CommomAdapter.TYPE_DEL:
					delMember(model);
					break;
				case CommomAdapter.TYPE_INFO:
					startFriendInfoActivity(model.getId());
					break;
				}
			}
		});
	}

	private void startChoose() {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		Bundle bundle = new Bundle();
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		// The chooser gets a copy of the list, so nothing it does reaches commonList until a
		// result comes back.
		friendChooseModel.setChooseList(new ArrayList<UserModel>(commonList));
		// Approval informees switch to ChooseMemberActivity. The report types stay on
		// ChooseMemberNewMainActivity and are told apart by the type extra 21, 22 or 23.
		switch (type) {
		case TYPE_APP_INFORM:
			intent.setClass(this, ChooseMemberActivity.class);
			intent.putExtra("type", ChooseMemberActivity.TYPE_APP_EDIT_PART);
			bundle.putSerializable("id", id);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			break;
		case TYPE_REPORT_CREATE_COPY:
			intent.putExtra("type", 21);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			break;
		case TYPE_REPORT_SEND:
			intent.putExtra("type", 22);
			bundle.putSerializable("id", id);
			// The send type passes no current selection, only the first member as the default
			// sender; with an empty list no defaults are sent.
			if (commonList.size() > 0) {
				intent.putExtra("defaultEntUserId", commonList.get(0).getId());
				intent.putExtra("defaultEntId", commonList.get(0).getEntId());
			}
			break;
		case TYPE_REPORT_COPY:
			intent.putExtra("type", 23);
			bundle.putSerializable("id", id);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			break;
		// Read-only and unknown types open no chooser.
		default:
			return;
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CHOOSE);
		AnimationUtil.lowerIn(this);
	}

	private void delMember(UserModel model) {
		// The request carries the list without this member, and commonList stays as it is until
		// the server confirms, so a failed request leaves the grid unchanged.
		List<UserModel> rest = new ArrayList<UserModel>(commonList);
		rest.remove(model);
		switch (type) {
		case TYPE_APP_INFORM:
			deleteModel = model;
			http_app_inform_people(rest);
			break;
		case TYPE_REPORT_COPY:
			deleteModel = model;
			http_workreport_copyuser(rest);
			break;
		// This type sends no request and removes the member at once.
		case TYPE_REPORT_CREATE_COPY:
			commonList.remove(model);
			mAdapter.notifyDataSetChanged(commonList);
			break;
		// The sender list and any other type refuse to delete; the message tells the user to pick
		// again instead.
		default:
			T.showShort(this, "发送人不能删除,请重新选择");
			break;
		}
	}

	/** 重设审批知会人 */
	private void http_app_inform_people(List<UserModel> list) {
		showLoadingDlg("请稍后,正在删除知会人");
		params = new HashMap<String, String>();
		// Sends the id and current version with the whole remaining list as indexed keys. For
		// example, keeping two members sends people[0] and people[1].
		params.put("ApprovalID.Id", idValue());
		params.put("ApprovalID.Version", idVersion());
		for (int i = 0; i < list.size(); i++) {
			params.put("people[" + i + "]", list.get(i).getId());
		}
		// The handler below tells this request from the copy-recipient request by this code in
		// msg.arg1.
		AsyncHttpTask.execute(httpHandler, params, 58);
	}

	/** 重设工作报告抄送人 */
	private void http_workreport_copyuser(List<UserModel> list) {
		showLoadingDlg("请稍后,正在删除抄送人");
		params = new HashMap<String, String>();
		params.put("reportId", idValue());
		params.put("reportVersion", idVersion());
		// An empty remaining list is sent as one empty sendCopyToEntUserIdList entry rather than
		// leaving the field out.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				params.put("sendCopyToEntUserIdList[" + i + "]", list.get(i).getId());
			}
		} else {
			params.put("sendCopyToEntUserIdList", "");
		}
		AsyncHttpTask.execute(httpHandler, params, 491);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDlg();
			String result = getResult(msg);
			String error = getError(msg);
			// Any error or missing result drops the pending member, so the next delete starts
			// clean and the list is left untouched.
			if (!"".equals(error) || result == null) {
				deleteModel = null;
				return;
			}
			switch (msg.arg1) {
			// A successful approval change returns the new version as a JSON string. Storing it in
			// the ID keeps later requests and the version returned by back() current.
			case 58:
				((ID) id).setVersion(GsonUtil.getGson().fromJson(result, String.class));
				removeDeleted();
				break;
			case 491:
				removeDeleted();
				break;
			}
		}
	};

	/**
	 * Removes the confirmed member (matched by equals), clears the pending slot and redraws the
	 * grid.
	 */
	private void removeDeleted() {
		if (deleteModel != null) {
			commonList.remove(deleteModel);
			deleteModel = null;
		}
		showShortMessage("删除成功");
		mAdapter.notifyDataSetChanged(commonList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes and a chooser that returns no intent.
		if (requestCode != REQUEST_CHOOSE || data == null) {
			return;
		}
		// The chooser can answer in three shapes, checked in this order: a JSON "userList", a
		// single "chooseFriendModel", or a "friendChooseModel" holding a list.
		List<UserModel> newList = null;
		String userList = data.getStringExtra("userList");
		if (!TextUtils.isEmpty(userList)) {
			newList = GsonUtil.getUserModelList(userList);
		} else if (data.getSerializableExtra("chooseFriendModel") != null) {
			newList = new ArrayList<UserModel>();
			newList.add((UserModel) data.getSerializableExtra("chooseFriendModel"));
		} else if (data.getSerializableExtra("friendChooseModel") != null) {
			newList = ((FriendChooseModel) data.getSerializableExtra("friendChooseModel")).getChooseList();
		}
		// For approval informees, a non-empty "result" carries the new version as a JSON string.
		// It is applied even when no list came back.
		if (type == TYPE_APP_INFORM && !TextUtils.isEmpty(data.getStringExtra("result"))) {
			((ID) id).setVersion(GsonUtil.getGson().fromJson(data.getStringExtra("result"), String.class));
		}
		if (newList != null) {
			// The list is replaced, not merged, so the chooser's answer is the whole new
			// selection; the adapter is handed the new list object.
			commonList = newList;
			mAdapter.notifyDataSetChanged(commonList);
		}
	}

	/**
	 * Approval details pass a task.ID and work reports pass a doman.ID. Both give an id and a
	 * version, and the runtime type decides which cast is used.
	 */
	private String idValue() {
		return id instanceof ID ? ((ID) id).getId() : ((com.eltatro.oa.util.doman.ID) id).getId();
	}

	private String idVersion() {
		return id instanceof ID ? ((ID) id).getVersion() : ((com.eltatro.oa.util.doman.ID) id).getVersion();
	}

	private void back() {
		// Read-only mode sets no result. Every other type returns the current list as JSON, plus
		// the version when an id was given, so the caller also picks up deletes made on the server
		// here.
		if (type != TYPE_SHOW) {
			Intent intent = new Intent();
			intent.putExtra("userList", GsonUtil.getGson().toJson(commonList));
			if (id != null) {
				intent.putExtra("version", idVersion());
			}
			setResult(RESULT_OK, intent);
		}
		finish();
		AnimationUtil.LeftIn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also goes through back(), so leaving either way returns the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
