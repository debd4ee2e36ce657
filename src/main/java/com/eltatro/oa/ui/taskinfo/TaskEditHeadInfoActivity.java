/*
 * Task members screen showing the author, the assignee and a grid of participants, all read from
 * the launching intent. Changes happen elsewhere: ChooseMemberActivity picks a new assignee or
 * participant set, and TaskEditPartMemberMsgActivity sends or configures SMS, each started for a
 * result. Deleting a participant goes straight to the server as HTTP request 26. Each
 * server-returned participant list replaces the grid through showParts and is followed by a local
 * broadcast of TaskInfoActivity.action_task_get_model.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.adapter.EditPartAdapter;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.ParticipantForDisplayModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务详情头部信息:创建人、负责人(可重新指定)、参与人(可增删)及短信通知
 */
public class TaskEditHeadInfoActivity extends BaseTaskActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them.
	 */
	private static final int REQUEST_EDIT_MAIN = 1;
	private static final int REQUEST_EDIT_PART = 2;
	private static final int REQUEST_SET_MSG = 3;

	private TextView head_tv_author;
	private RelativeLayout head_rly_assign;
	private TextView head_tv_assign;
	private GridView head_gv_part;
	private Button head_btn_send_msg;
	private Button head_btn_set_msg;

	/**
	 * Task identity passed to every child screen and used in the delete request; a reassignment
	 * result updates its version.
	 */
	private ID id;
	private UserModel assignTo;
	private UserModel author;
	private List<ParticipantForDisplayModel> partList = new ArrayList<ParticipantForDisplayModel>();
	private EditPartAdapter partAdapter;
	/** 可重新指定负责人 */
	private boolean hasMainPermiss;
	/** 可编辑参与人 */
	private boolean hasPartPermiss;
	/**
	 * Gson needs this TypeToken to rebuild a typed list; with a raw List it would produce generic
	 * maps instead of ParticipantForDisplayModel.
	 */
	private final Type partType = new TypeToken<List<ParticipantForDisplayModel>>() {}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_task_edit_head_info);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		head_tv_author = (TextView) findViewById(R.id.head_tv_author);
		head_rly_assign = (RelativeLayout) findViewById(R.id.head_rly_assign);
		head_tv_assign = (TextView) findViewById(R.id.head_tv_assign);
		head_gv_part = (GridView) findViewById(R.id.head_gv_part);
		head_btn_send_msg = (Button) findViewById(R.id.head_btn_send_msg);
		head_btn_set_msg = (Button) findViewById(R.id.head_btn_set_msg);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		head_rly_assign.setOnClickListener(this);
		head_btn_send_msg.setOnClickListener(this);
		head_btn_set_msg.setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setText("任务成员");
		Intent intent = getIntent();
		id = (ID) intent.getSerializableExtra("ID");
		assignTo = (UserModel) intent.getSerializableExtra("assignTo");
		author = (UserModel) intent.getSerializableExtra("author");
		// hasMsgSetPeriss_main gates reassigning the assignee. hasMsgSetPeriss gates participant
		// editing and the SMS settings button. Both default to false.
		hasMainPermiss = intent.getBooleanExtra("hasMsgSetPeriss_main", false);
		hasPartPermiss = intent.getBooleanExtra("hasMsgSetPeriss", false);
		String participantsJson = intent.getStringExtra("participantsJson");
		if (!TextUtils.isEmpty(participantsJson)) {
			// Without this extra, the grid starts from the empty list the field was initialised
			// with.
			partList = new Gson().fromJson(participantsJson, partType);
		}

		head_tv_author.setText(author == null ? "" : author.getName());
		head_tv_assign.setText(assignTo == null ? "" : assignTo.getName());
		// Only the SMS settings button depends on the permission; the send-SMS button is always
		// shown.
		head_btn_set_msg.setVisibility(hasPartPermiss ? View.VISIBLE : View.GONE);

		partAdapter = new EditPartAdapter(this, partList);
		partAdapter.setHasEditPermiss(hasPartPermiss);
		head_gv_part.setAdapter(partAdapter);
		// The adapter reports add, delete and info taps through one callback with a type code.
		partAdapter.setOnClickByTypeListener(new EditPartAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, ParticipantForDisplayModel model) {
				switch (type) {
				case EditPartAdapter.TYPE_ADD:
					startChoosePart();
					break;
				case EditPartAdapter.TYPE_DEL:
					http_task_Part_del(model);
					break;
				case EditPartAdapter.TYPE_INFO:
					startFriendInfoActivity(model.getId());
					break;
				}
			}
		});
	}

	/** 参与人(不含加减图标) */
	private List<ParticipantForDisplayModel> getParts() {
		// Returns a copy, so callers can pass it on without touching the adapter's list.
		return new ArrayList<ParticipantForDisplayModel>(partAdapter.getShowList());
	}

	private void showParts(List<ParticipantForDisplayModel> list) {
		// A null list, as from the JSON text null, becomes empty so the adapter never receives
		// null.
		partList = list == null ? new ArrayList<ParticipantForDisplayModel>() : list;
		partAdapter.notifyDataSetChanged(partList);
	}

	private void startChoosePart() {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", ChooseMemberActivity.TYPE_TASK_INFO_EDIT_PART);
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", id);
		FriendChooseModel chooseModel = new FriendChooseModel();
		// The participants go in as UserModel, the element type FriendChooseModel takes, so the
		// chooser opens with them already chosen.
		chooseModel.setChooseList(new ArrayList<UserModel>(getParts()));
		bundle.putSerializable("friendChooseModel", chooseModel);
		intent.putExtras(bundle);
		partAdapter.notifyDataSetChanged();
		startActivityForResult(intent, REQUEST_EDIT_PART);
		AnimationUtil.lowerIn(this);
	}

	private void startMsgActivity(int type) {
		Intent intent = new Intent(this, TaskEditPartMemberMsgActivity.class);
		intent.putExtra("type", type);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ID", id);
		intent.putExtras(bundle);
		List<ParticipantForDisplayModel> parts = getParts();
		partAdapter.notifyDataSetChanged();
		intent.putExtra("participantsJson", new Gson().toJson(parts));
		// Collects ids of participants whose autoSMS string is "true" in any letter case; null or
		// other text counts as false. These preselect recipients in the SMS screen.
		ArrayList<String> chooseModelList = new ArrayList<String>();
		for (ParticipantForDisplayModel model : parts) {
			if (Boolean.parseBoolean(model.getAutoSMS())) {
				chooseModelList.add(model.getId());
			}
		}
		intent.putStringArrayListExtra("chooseModelList", chooseModelList);
		startActivityForResult(intent, REQUEST_SET_MSG);
		AnimationUtil.rightIn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.head_rly_assign:
			// Without permission only a message appears; the row stays clickable.
			if (!hasMainPermiss) {
				showShortMessage("您没有重新指定负责人的权限");
				return;
			}
			Intent intent = new Intent(this, ChooseMemberActivity.class);
			intent.putExtra("type", ChooseMemberActivity.TYPE_TASK_INFO_EDIT_MAIN);
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", id);
			intent.putExtras(bundle);
			if (assignTo != null) {
				// Preselects the current assignee in the chooser.
				intent.putExtra("defaultEntUserId", assignTo.getId());
			}
			startActivityForResult(intent, REQUEST_EDIT_MAIN);
			AnimationUtil.lowerIn(this);
			break;
		case R.id.head_btn_send_msg:
			startMsgActivity(TaskEditPartMemberMsgActivity.TYPE_SEND_MSG);
			break;
		case R.id.head_btn_set_msg:
			startMsgActivity(TaskEditPartMemberMsgActivity.TYPE_SET_MSG);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result without data is ignored whatever the resultCode, so backing out of a child
		// screen changes nothing.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_EDIT_MAIN:
			UserModel friend = (UserModel) data.getSerializableExtra("chooseFriendModel");
			if (friend != null) {
				assignTo = friend;
				head_tv_assign.setText(friend.getName());
			}
			// Version arrives as JSON and is decoded to a String, so a quoted JSON string like "7"
			// becomes the plain text 7.
			if (!TextUtils.isEmpty(data.getStringExtra("Version"))) {
				id.setVersion(new Gson().fromJson(data.getStringExtra("Version"), String.class));
			}
			break;
		case REQUEST_EDIT_PART:
		case REQUEST_SET_MSG:
			// 服务器返回最新的参与人列表
			String result = data.getStringExtra("result");
			// An empty result leaves both the grid and the task page untouched.
			if (!TextUtils.isEmpty(result)) {
				showParts((List<ParticipantForDisplayModel>) new Gson().fromJson(result, partType));
				refreshTaskInfo();
			}
			break;
		}
	}

	private void refreshTaskInfo() {
		// A local broadcast only reaches receivers registered in this app process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TaskInfoActivity.action_task_get_model));
	}

	/** 删除参与人 */
	public void http_task_Part_del(ParticipantForDisplayModel model) {
		showLoadingDlg("请稍后,正在删除参与人");
		params = new HashMap<String, String>();
		// The participant's own ID object supplies the id of the participant to remove.
		params.put("taskIdForDelPart", id.getId());
		params.put("participantId", model.getID().getId());
		// 26 selects the request and comes back as msg.arg1 in httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 26);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is hidden for every reply, including errors.
			hideLoadingDlg();
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error or a missing result ends silently, leaving the grid as it was.
			if (!"".equals(error) || result == null) {
				return;
			}
			switch (msg.arg1) {
			case 26:
				showShortMessage("已删除");
				// The reply is the remaining participant list, which replaces the grid before the
				// task page is told to refresh.
				showParts((List<ParticipantForDisplayModel>) new Gson().fromJson(result, partType));
				refreshTaskInfo();
				break;
			}
		}
	};
}
