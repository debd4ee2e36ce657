/*
 * Builds a new project from a title, content, one owner, participants and a date range, then
 * submits it or saves it as a draft. init() makes the current user the owner and today the start
 * date. When the page is opened from the draft box with a draftModel, init() refills every field
 * from the draft. Owner and participants come back from ChooseMemberActivity through
 * onActivityResult, and dates come from DateDialog. submit() validates and sends request 231. The
 * back button and back key both go through onClickBack, which may save a draft, and the shared
 * handler finishes the page on either success.
 */
package com.eltatro.oa.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.draft.utils.DraftHttpUtil;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.project.PrjDetailModel2;
import com.eltatro.oa.util.doman.project.PrjParticipantModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.DateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建项目：名称、内容、负责人、参与人、开始和结束日期
 * 从草稿箱打开时(type 143325)带草稿 draftID、draftModel(PrjDetailModel2)
 */
public class ProjectCreateActivity extends BaseProjectActivity implements View.OnClickListener {

	private static final int REQUSET_CHOOSE_MEMBER = 1;
	/** 草稿箱打开的标志 */
	private static final int TYPE_DRAFT = 143325;
	/** 草稿类别：项目 */
	private static final int DRAFT_TYPE_PROJECT = 8;

	private EditText project_create_et_title, project_create_et_content;
	private TextView project_create_tv_main, project_create_tv_part, project_create_tv_begindate, project_create_tv_enddate;
	/**
	 * Starts as the user from getSelfUserModel(); submit() refuses to send while it is null.
	 */
	private UserModel mainUser;// 负责人
	/**
	 * A participant result replaces this list rather than changing it, so an empty choice clears
	 * it.
	 */
	private List<UserModel> partList = new ArrayList<UserModel>();// 参与人
	/**
	 * Set only when opened from a draft. It is passed to saveDraft and, after a successful submit,
	 * used to delete that draft.
	 */
	private ID draftID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_project_create);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		project_create_et_title = (EditText) findViewById(R.id.project_create_et_title);
		project_create_et_content = (EditText) findViewById(R.id.project_create_et_content);
		project_create_tv_main = (TextView) findViewById(R.id.project_create_tv_main);
		project_create_tv_part = (TextView) findViewById(R.id.project_create_tv_part);
		project_create_tv_begindate = (TextView) findViewById(R.id.project_create_tv_begindate);
		project_create_tv_enddate = (TextView) findViewById(R.id.project_create_tv_enddate);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		project_create_tv_main.setOnClickListener(this);
		project_create_tv_part.setOnClickListener(this);
		project_create_tv_begindate.setOnClickListener(this);
		project_create_tv_enddate.setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setText("新建项目");
		btn_right.setText("提交");
		// 默认自己为负责人，今天开始
		mainUser = getSelfUserModel();
		project_create_tv_begindate.setText(TimeUtil.getTime2(new java.util.Date()));
		Intent intent = getIntent();
		PrjDetailModel2 draftModel = (PrjDetailModel2) intent.getSerializableExtra("draftModel");
		// Both the draft type and a non-null draftModel are required. Otherwise the defaults stay
		// and draftID remains null.
		if (intent.getIntExtra("type", 0) == TYPE_DRAFT && draftModel != null) {
			draftID = (ID) intent.getSerializableExtra("draftID");
			project_create_et_title.setText(draftModel.getTitle());
			project_create_et_content.setText(draftModel.getContent());
			if (draftModel.getAcceptor() != null) {
				mainUser = draftModel.getAcceptor();
			}
			if (draftModel.getParticipants() != null) {
				partList.addAll(draftModel.getParticipants());
			}
			// Draft dates overwrite the default start date and fill in the end date.
			project_create_tv_begindate.setText(TimeUtil.formatTime5(draftModel.getFrom()));
			project_create_tv_enddate.setText(TimeUtil.formatTime5(draftModel.getTo()));
		}
		showMembers();
	}

	private void showMembers() {
		project_create_tv_main.setText(mainUser == null ? "" : mainUser.getName());
		StringBuilder names = new StringBuilder();
		for (UserModel model : partList) {
			// Names are joined with two spaces and the trailing ones are trimmed, so A and B give
			// "A  B".
			names.append(model.getName() + "  ");
		}
		project_create_tv_part.setText(names.toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onClickBack();
			break;
		case R.id.btn_right:
			submit();
			break;
		case R.id.project_create_tv_main:
			startChooseMeberActivity(ChooseMemberActivity.TYPE_TASK_CREATE_MAIN);
			break;
		case R.id.project_create_tv_part:
			startChooseMeberActivity(ChooseMemberActivity.TYPE_TASK_CREATE_PART);
			break;
		case R.id.project_create_tv_begindate:
			showDateDialog("开始日期", project_create_tv_begindate);
			break;
		case R.id.project_create_tv_enddate:
			showDateDialog("结束日期", project_create_tv_enddate);
			break;
		}
	}

	private void showDateDialog(String title, TextView textView) {
		hideKeyboard();
		// The dialog is given the target TextView, so one dialog serves both the start and the end
		// date.
		new DateDialog(this, title, "确定", "取消", textView) {
			@Override
			public void doBtn1Click() {
				setTextViewDate();
				dismiss();
			}
		}.show();
	}

	private void startChooseMeberActivity(int type) {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", type);
		// The owner chooser gets only the current owner's id as a default, while the participant
		// chooser gets the whole current list inside a FriendChooseModel.
		if (type == ChooseMemberActivity.TYPE_TASK_CREATE_MAIN) {
			if (mainUser != null) {
				intent.putExtra("defaultEntUserId", mainUser.getId());
			}
		} else {
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(partList);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, REQUSET_CHOOSE_MEMBER);
		AnimationUtil.lowerIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUSET_CHOOSE_MEMBER || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The type in the returned data decides which field the result fills; any other type only
		// redraws.
		switch (data.getIntExtra("type", -1)) {
		case ChooseMemberActivity.TYPE_TASK_CREATE_MAIN:
			UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
			if (friendModel != null) {
				mainUser = friendModel;
			}
			break;
		case ChooseMemberActivity.TYPE_TASK_CREATE_PART:
			FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
			// A new list is built even when chooseModel is null, so a result without a list clears
			// the participants.
			partList = new ArrayList<UserModel>();
			if (chooseModel != null && chooseModel.getChooseList() != null) {
				partList.addAll(chooseModel.getChooseList());
			}
			break;
		}
		showMembers();
	}

	private void submit() {
		hideKeyboard();
		String title = project_create_et_title.getText().toString().trim();
		// Dates are read back from the TextViews, so the values submitted are whatever text the
		// date dialog or the draft put there.
		String from = project_create_tv_begindate.getText().toString().trim();
		String to = project_create_tv_enddate.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			T.showShort(this, "请填写项目名称");
			return;
		}
		if (mainUser == null) {
			T.showShort(this, "请选择负责人");
			return;
		}
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
			T.showShort(this, "请选择开始和结束日期");
			return;
		}
		// Compares the two date strings lexicographically. Equal dates pass, and the check relies
		// on both dates sharing one fixed-width format.
		if (from.compareTo(to) > 0) {
			T.showShort(this, "结束日期不能早于开始日期");
			return;
		}
		params = new HashMap<String, String>();
		params.put("Title", title);
		params.put("Content", project_create_et_content.getText().toString().trim());
		params.put("AccepterUserId", mainUser.getId());
		// Participant ids go out as indexed keys ParticipantsUserIds[0], [1] and so on; with no
		// participants, no such keys are sent.
		for (int i = 0; i < partList.size(); i++) {
			params.put("ParticipantsUserIds[" + i + "]", partList.get(i).getId());
		}
		params.put("From", from);
		params.put("To", to);
		showNoBgLoadingDlg();
		AsyncHttpTask.execute(httpHandler, params, 231);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			hideNoBgLoadingDlg();
			if (!"".equals(error) || result == null) {
				return;
			}
			switch (msg.arg1) {
			case 231:
				showShortMessage("项目已创建");
				// 发布后删除草稿
				if (draftID != null) {
					// Only a page opened from a draft has an id to delete. A separate handler
					// takes that response, so it never reaches the switch here.
					DraftHttpUtil.delDraft(draftID, new HttpHandler(ProjectCreateActivity.this));
				}
				// Broadcast so receivers registered for this action learn that a project was
				// created.
				LocalBroadcastManager.getInstance(ProjectCreateActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.project.create"));
				setResult(RESULT_OK);
				finish();
				AnimationUtil.lowerOut(ProjectCreateActivity.this);
				break;
			// This response comes from saveDraft, which passes this same handler to
			// DraftHttpUtil.saveDraft.
			case 1330:// 草稿已保存
				showShortMessage("已保存到草稿箱");
				setResult(RESULT_OK);
				finish();
				AnimationUtil.lowerOut(ProjectCreateActivity.this);
				break;
			}
		}
	};

	/**
	 * 返回：已填写名称时询问是否存为草稿
	 */
	private void onClickBack() {
		hideKeyboard();
		final String title = project_create_et_title.getText().toString().trim();
		// An empty title closes the page at once, even if other fields are filled.
		if (TextUtils.isEmpty(title)) {
			finish();
			AnimationUtil.lowerOut(this);
			return;
		}
		new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "项目未提交，是否保存到草稿箱", "保存", "不保存") {
			@Override
			public void doBtn1Click() {
				dismiss();
				saveDraft(title);
			}

			@Override
			public void doBtn2Click() {
				dismiss();
				finish();
				AnimationUtil.lowerOut(ProjectCreateActivity.this);
			}
		}.show();
	}

	private void saveDraft(String title) {
		PrjDetailModel2 model = new PrjDetailModel2();
		model.setTitle(title);
		model.setContent(project_create_et_content.getText().toString().trim());
		model.setAcceptor(mainUser);
		// Each chosen user is wrapped in a PrjParticipantModel before being set on the draft
		// model.
		List<PrjParticipantModel> participants = new ArrayList<PrjParticipantModel>();
		for (UserModel user : partList) {
			PrjParticipantModel p = new PrjParticipantModel();
			p.setUserModel(user);
			participants.add(p);
		}
		model.setParticipants(participants);
		model.setFrom(project_create_tv_begindate.getText().toString().trim());
		model.setTo(project_create_tv_enddate.getText().toString().trim());
		showNoBgLoadingDlg();
		// The whole model is serialized to JSON with Gson; draftID is null unless the page was
		// opened from a draft.
		DraftHttpUtil.saveDraft(draftID, DRAFT_TYPE_PROJECT, GsonUtil.getGson().toJson(model), "[项目]" + title, httpHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as the title-bar back button, including the
		// draft prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
