/*
 * Screen for either creating a new task or adding content to an existing one, with the mode taken
 * from the launching intent's "type" extra. On submit, any attached files are uploaded first
 * through FileUpLoadUtil, and its onUpload callback then builds the request for the current mode;
 * when nothing is attached, the request is sent at once. buildParams assembles the form map from
 * the text, the main assignee, the co-workers and the upload results, and httpHandler handles the
 * reply by request code. In create mode an unsent draft is cached under tempKey on leaving,
 * restored on the next open and cleared after a successful create.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.TaskCreateTempModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;
import com.eltatro.oa.util.ui.task.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：创建任务添加任务内容等界面
 */
public class TaskCreateActivity extends BaseTaskActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {

	/**
	 * Values of the intent extra "type" and of the field type. When the extra is absent, init
	 * falls back to the create mode.
	 */
	public static final int TYPE_CREATE_NEW_TASK = 1;
	public static final int TYPE_ADD_TASK_CONTENT = 2;
	
	/**
	 * Shared request code for both member-picker modes, so both results arrive in the same
	 * onActivityResult branch.
	 */
	private static final int REQUSET_CHOOSE_MEMBER = 15;

	private EditText create_et_content;
	private HeadView create_headview_main;
	private HarmoniousGridView create_gv_part;
	private LinearLayout create_lly_memeber_control;
	private LinearLayout task_nomal_layout;

	/**
	 * Attachment list handed to file_choose_and_show_view in init. Both the upload and the draft
	 * cache read it.
	 */
	protected List<FileModels> fileMode_list = new ArrayList<FileModels>();

	/**
	 * Co-workers shown in create_gv_part. The picker result and the draft restore replace it
	 * wholesale, and buildParams turns it into indexed Participants entries.
	 */
	private List<UserModel> commonList = new ArrayList<UserModel>();
	private CommomAdapter mAdapter;
	private FileUpLoadUtil fileUpLoadUtil;

	private PopupUtil popupUtil;

	private FileChooseAndShowView file_choose_and_show_view;
	private TalkVoice talkVoice;

	/**
	 * Current mode, one of the TYPE_ constants. submitData, onUpload and onClickBack all branch on
	 * it.
	 */
	private int type;
	/**
	 * Owning project. When it is non-empty, initIsProject shows the days and deadline fields, and
	 * buildParams sends it as ProjectId.
	 */
	private String projectId;

	private EditText project_et_task_time;
	private EditText project_et_enddate;
	private LinearLayout project_lly_task_time;
	private LinearLayout project_lly_end_time;
	/**
	 * Target task identity read from the intent. Only the add-content request uses it, through its
	 * id and version.
	 */
	private ID id;
	private String time_num;

	// 协办人员gridView按下时的横坐标
	private int x = 0;

	/**
	 * Preference key for the create-mode draft. initTempData, saveTempData and cleanTempData all
	 * use it.
	 */
	private final String tempKey = "taskChreatTemp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up before setListener and init, since both dereference them.
		setContentView(R.layout.oa_activity_task_create);
		// Created before the listeners are attached, because the deadline field's touch listener
		// calls it.
		popupUtil = new PopupUtil(this);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		create_et_content = (EditText) findViewById(R.id.create_et_content);
		create_headview_main = (HeadView) findViewById(R.id.create_headview_main);
		create_gv_part = (HarmoniousGridView) findViewById(R.id.create_gv_part);
		create_lly_memeber_control = (LinearLayout) findViewById(R.id.create_lly_memeber_control);
		task_nomal_layout = (LinearLayout) findViewById(R.id.task_nomal_layout);
		file_choose_and_show_view = (FileChooseAndShowView) findViewById(R.id.file_choose_and_show_view);

		project_lly_task_time = (LinearLayout) findViewById(R.id.project_lly_task_time);
		project_et_task_time = (EditText) findViewById(R.id.project_et_task_time);
		project_et_enddate = (EditText) findViewById(R.id.project_et_enddate);
		project_lly_end_time = (LinearLayout) findViewById(R.id.project_lly_end_time);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		task_nomal_layout.setOnClickListener(this);
		
		project_et_enddate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Showing the date picker on release and returning true consumes the touch, so
					// the EditText does not handle it as typing input.
					popupUtil.showDate("截止日期", project_et_enddate);
					hideKeyboard();
					return true;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void init() {
		talkVoice = new TalkVoice();
		fileUpLoadUtil = new FileUpLoadUtil(this);
		file_choose_and_show_view.init(this, talkVoice, fileMode_list);
		Intent intent = getIntent();
		
		// Attachments may arrive as a JSON list. They are appended to the shared list and the view
		// is refreshed.
		String fileListJosn = intent.getStringExtra("fileMode_list");
		if (!TextUtils.isEmpty(fileListJosn)) {
			List<FileModels> tempList = GsonUtil.getFileModelsList(fileListJosn);
			fileMode_list.addAll(tempList);
			file_choose_and_show_view.setListfileModeView(fileMode_list);
		}

		type = intent.getIntExtra("type", TYPE_CREATE_NEW_TASK);
		projectId = intent.getStringExtra("projectId");

		id = (ID) intent.getSerializableExtra("id");

		String mainUser = intent.getStringExtra("main");
		// The adapter is built before the mode switch, because initTempData calls
		// notifyDataSetChanged on it.
		mAdapter = new CommomAdapter(this, commonList);
		mAdapter.setEdit(true);
		mAdapter.setReduceGone(false);
		create_gv_part.setAdapter(mAdapter);

		if (!TextUtils.isEmpty(mainUser)) {
			UserModel mainUserModel = GsonUtil.getUserModel(mainUser);
			create_headview_main.setDate(mainUserModel);
		}

		switch (type) {
		case TYPE_CREATE_NEW_TASK:
			title_name.setText("新建任务");
			// Restoring the draft reassigns fileMode_list and commonList, so a cached draft
			// replaces any files loaded from the intent just above.
			initTempData();
			break;
		case TYPE_ADD_TASK_CONTENT:
			title_name.setText("补充任务");
			// Adding content needs no template entry or member section, so both are hidden.
			task_nomal_layout.setVisibility(View.GONE);
			create_lly_memeber_control.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Grid actions: the add cell opens the multi-member picker (mode 2), delete removes the
		// member from commonList and redraws, and tapping a member opens their info.
		mAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
			@SuppressWarnings("incomplete-switch")
			@Override
			public void OnClickByType(int type, UserModel model) {
				switch (type) {
				case CommomAdapter.TYPE_ADD:
					startChooseMeberActivity(2);
					break;
				case CommomAdapter.TYPE_DEL:
					if (commonList.contains(model)) {
						commonList.remove(model);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case CommomAdapter.TYPE_INFO:
					startFriendInfoActivity(model.getId());
					break;
				}
			}
		});

		// Detects a tap as opposed to a swipe. On down the x position is stored; on up the
		// horizontal distance is computed. For example, down at 100 and up at 105 gives 5, which
		// is under 10, so the tap leaves remove mode if the grid is in it and has children.
		// Returning false lets the grid still handle the touch.
		create_gv_part.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					x = (int) event.getX() - x;
					if (Math.abs(x) < 10 && mAdapter.isMemberClickReduce() && create_gv_part.getChildCount() > 0) {
						for (int i = 0; i < create_gv_part.getChildCount(); i++) {
							View childAt = create_gv_part.getChildAt(i);
							if (childAt != null && !childAt.equals(v)) {
								commomAdapterChangeDelStatus();
								break;
							}
						}
					}
					break;
				}
				return false;
			}
		});
		
		create_headview_main.setClickByTypeListener(new HeadView.ClickByTypeListener() {
			
			@SuppressWarnings("incomplete-switch")
			@Override
			public void onClick(int Type, UserModel model) {
				// Types 1 and 2 both open the single-member picker for the main assignee; type 3
				// opens that user's info.
				switch (Type) {
				case 1:	
					startChooseMeberActivity(1);
					break;
				case 2:
					startChooseMeberActivity(1);
					break;
				case 3:
					startFriendInfoActivity(model.getId());
					break;
				}
			}
		});
		
		initIsProject();		
	}

	/**
	 * Days-needed and deadline rows only apply to tasks inside a project.
	 */
	private void initIsProject() {
		if (!TextUtils.isEmpty(projectId)) {
			project_lly_task_time.setVisibility(View.VISIBLE);		
			project_lly_end_time.setVisibility(View.VISIBLE);		
		}else {
			project_lly_task_time.setVisibility(View.GONE);			
			project_lly_end_time.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onClickBack();
			break;
		case R.id.btn_right:
			submitData();
			break;
		// Opening the template chooser finishes this screen instead of stacking on it.
		case R.id.task_nomal_layout:
			Intent intent = new Intent(this, TaskChooseModelActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			finish();
			break;
		}
	}

	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 上传失败
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		// Once every upload finished, the request for the current mode is built only
		// now.
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			switch (type) {
			case TYPE_CREATE_NEW_TASK:
				http_create_new_task();
				break;
			case TYPE_ADD_TASK_CONTENT:
				http_task_AddAddtions();
				break;
			}
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// Lets the attachment view finish its own submit step before the checks and the upload
		// read fileMode_list.
		file_choose_and_show_view.onSubmitData();
		switch (type) {
		case TYPE_CREATE_NEW_TASK:
			// A new task needs a main assignee. The message is shown and nothing is sent.
			if (create_headview_main.getModel()==null) {
				showShortMessage("请先选择任务负责人。");
				break;
			}
			// With attachments, the text may be empty, because buildCotent then generates a label
			// from the file types. The request is sent later from onUpload.
			if (fileMode_list != null && fileMode_list.size() > 0) {
				showLoadingDlg("正在创建新任务中", false);
				fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
			} else {
				// Without attachments, non-blank text is required.
				if (TextUtils.isEmpty(create_et_content.getText().toString().trim())) {
					showShortMessage("请先编辑任务内容。");
					return;
				}
				showLoadingDlg("正在创建新任务中", false);
				http_create_new_task();
			}
			break;
		case TYPE_ADD_TASK_CONTENT:
			if (fileMode_list != null && fileMode_list.size() > 0) {
				showLoadingDlg("正在补充任务", false);
				fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
			} else {
				if (TextUtils.isEmpty(create_et_content.getText().toString().trim())) {
					showShortMessage("请先编辑任务内容。");
					return;
				}
				showLoadingDlg("正在补充任务", false);
				http_task_AddAddtions();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The attachment view gets every result first, so its own pick requests are handled even
		// though the switch below only knows the member picker.
		file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUSET_CHOOSE_MEMBER:// 选择回调
			if (data != null) {
				// This is the picker mode echoed back. 1 returns a single main assignee; 2 returns
				// the full co-worker selection, which replaces commonList. A null list becomes
				// empty.
				int type = data.getIntExtra("type", -1);
				switch (type) {
				case 1:
					UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
					if (friendModel == null) {
						T.showLong(TaskCreateActivity.this, "选择的成员时发生未知错误");
						return;
					}
					create_headview_main.setDate(friendModel);
					break;
				case 2:
					FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
					if (chooseModel == null) {
						T.showLong(TaskCreateActivity.this, "选择的成员时发生未知错误");
						return;
					}
					List<UserModel> chooseList = chooseModel.getChooseList();
					if (chooseList == null) {
						chooseList = new ArrayList<UserModel>();
					}
					commonList = chooseList;
					mAdapter.notifyDataSetChanged(commonList);
					break;
				default:
					T.showLong(TaskCreateActivity.this, "选择的成员时发生未知错误");
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same confirm-or-leave logic as the title back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 停止试听语音录音
	 */
	private void stopPlay() {
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
	}

	private void onClickBack() {
		hideKeyboard();
		// Leaving asks for confirmation when anything is attached or the text is non-blank.
		// Otherwise the screen simply finishes without setting a result.
		if ((fileMode_list != null && fileMode_list.size() != 0) || !TextUtils.isEmpty(create_et_content.getText().toString().trim())) {
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "任务未提交是否要返回", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					dismiss();
					// Only create mode keeps a draft; content added to an existing task is
					// dropped.
					if (type == TYPE_CREATE_NEW_TASK) {
						saveTempData();
					}
					exitActivity(false);
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			rmdDlg.show();
		} else {
			finish();
			AnimationUtil.lowerOut(TaskCreateActivity.this);
		}
	}

	/**
	 * Mode 1 passes the current main assignee's id as the default selection. Mode 2 wraps the
	 * current co-workers in a FriendChooseModel so the picker starts from them.
	 */
	protected void startChooseMeberActivity(int type) {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", type);
		switch (type) {
		case 1:
			UserModel model = create_headview_main.getModel();
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
			}
			break;
		case 2:
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(commonList);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
			break;
		}
		startActivityForResult(intent, REQUSET_CHOOSE_MEMBER);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * 简要描述： 创建新任务
	 */
	public void http_create_new_task() {
		params = new HashMap();
		if (buildParams(params, TYPE_CREATE_NEW_TASK)) {
			// 17 is the request code that httpHandler matches in msg.arg1 to handle the create
			// reply.
			AsyncHttpTask.execute(httpHandler, params, 17);
		}
	}

	/**
	 * 简要描述： 补充任务内容
	 */
	public void http_task_AddAddtions() {
		params = new HashMap();
		if (buildParams(params, TYPE_ADD_TASK_CONTENT)) {
			// 25 is the request code that httpHandler matches for the add-content reply.
			AsyncHttpTask.execute(httpHandler, params, 25);
		}

	}

	/**
	 * 构造请求参数
	 */
	private boolean buildParams(Map params, int type) {
		// If there is no network, the loading dialog opened by submitData is closed and false is
		// returned, so the caller sends nothing.
		if (NetUtil.isNetConnected(this) != true) {// 网络异常处理
			hideLoadingDlg();
			showShortMessage("网络连接不可用，请检查网络后重试");
			return false;
		}
		if (type == TYPE_CREATE_NEW_TASK) {//创建任务
			params.put("Content", buildCotent());
			// A missing project id is sent as an empty string.
			params.put("ProjectId", (projectId == null ? "" : projectId));// 任务所属的项目ID
			String time_num = project_et_task_time.getText().toString().trim();			
			String end_time = project_et_enddate.getText().toString().trim();
			if (time_num==null) {
				time_num = "";
			}
			params.put("NeedDays", time_num);// 任务所需天数

			if (end_time==null) {
				end_time = "";
			}
			params.put("DeadLine", end_time);// 截止日期
			// The chosen main assignee is used when present; otherwise the value falls back to
			// userModel's ent user id.
			if (create_headview_main.getModel()!=null) {
				params.put("AssignToUserId", create_headview_main.getModel().getId());// 主要负责人
			}else {
				params.put("AssignToUserId", userModel.getEntUserId());// 主要负责人
			}

			// 相关人员(协办人员)ID集合
			if (commonList != null && commonList.size() != 0) {
				// Each co-worker becomes a pair of indexed keys. For example, two members give
				// Participants[0].UserId, Participants[0].AutoSMS, Participants[1].UserId and
				// Participants[1].AutoSMS, with AutoSMS always "false".
				for (int i = 0; i < commonList.size(); i++) {
					UserModel model = commonList.get(i);
					params.put("Participants[" + i + "].UserId", model.getId());
					params.put("Participants[" + i + "].AutoSMS", "false");
				}
			}
		} else if (type == TYPE_ADD_TASK_CONTENT) {//补充任务
			params.put("Cotent", buildCotent());
			// The task is addressed by both id and version from the intent's ID.
			params.put("TaskId.Id", id.getId());
			params.put("TaskId.Version", id.getVersion());
		}

		// Adds the file fields from the upload run. This only runs after uploads finish, or when
		// there were none.
		fileUpLoadUtil.buildFileParams(params);
		return true;
	}

	/**
	 * Returns the trimmed text. When that is blank, it builds a label from the attachment file
	 * types instead: each found type appends a comma and a name in a fixed order, then "任务" is
	 * appended and the first character is dropped. For example, an image ("1") plus a voice ("2")
	 * gives ",图片,语音任务", which becomes "图片,语音任务".
	 */
	private String buildCotent() {
		String cotent = create_et_content.getText().toString().trim();
		if (TextUtils.isEmpty(cotent)) {
			boolean hasVoice = false;
			boolean hasOther = false;
			boolean hasimage = false;
			boolean hasVideo = false;
			if (fileMode_list != null && fileMode_list.size() != 0) {
				for (FileModels model : fileMode_list) {
					if ("1".equals(model.getFiletype())) {
						hasimage = true;
					} else if ("4".equals(model.getFiletype())) {
						hasOther = true;
					} else if ("5".equals(model.getFiletype())) {
						hasVideo = true;
					} else if ("2".equals(model.getFiletype())) {
						hasVoice = true;
					}
				}
			}
			StringBuilder contentB = new StringBuilder();
			if (hasimage) {
				contentB.append(",图片");
			}
			if (hasOther) {
				contentB.append(",附件");
			}
			if (hasVideo) {
				contentB.append(",视频");
			}
			if (hasVoice) {
				contentB.append(",语音");
			}
			contentB.append("任务");
			String string = contentB.toString();
			cotent = string.substring(1, string.length());
		}
		return cotent;
	}

	/**
	 * Reports RESULT_OK with the isCreate flag, then stops any voice preview before the exit
	 * animation.
	 */
	private void exitActivity(boolean isCreate) {
		Intent intent = new Intent();
		intent.putExtra("isCreate", isCreate);
		setResult(RESULT_OK, intent);
		finish();
		stopPlay();
		AnimationUtil.lowerOut(this);
	}

	// 取消协办人员gridView编辑状态
	private void commomAdapterChangeDelStatus() {
		// Leaves member-remove mode and returns the grid to its normal edit state. It does nothing
		// if the grid is not in remove mode.
		if (mAdapter.isMemberClickReduce()) {
			mAdapter.setEdit(true);
			mAdapter.setMemberClickReduce(false);
			mAdapter.notifyDataSetChanged();
		}
	}

	//获取缓存的新建任务数据
	private void initTempData() {
		String temp = getTempData(tempKey);
		// An empty string means no draft, which is also what cleanTempData writes.
		if (!TextUtils.isEmpty(temp)) {
			TaskCreateTempModel model = GsonUtil.getGson().fromJson(temp, TaskCreateTempModel.class);
			if (model!=null) {
				commonList = model.getCommonList();
				mAdapter.notifyDataSetChanged(commonList);
				fileMode_list = model.getFileMode_list();
				file_choose_and_show_view.setListfileModeView(fileMode_list);
				project_et_enddate.setText(model.getEndTime());
				project_et_task_time.setText(model.getTaskTime());
				create_et_content.setText(model.getContent());
				create_headview_main.setDate(model.getMainUser());	
			}
		}
	}
	
	//缓存新建任务数据
	private void saveTempData() {
		// Captures the text, the deadline, the days, the attachments, the co-workers and the main
		// assignee as JSON under tempKey.
		TaskCreateTempModel model = new TaskCreateTempModel();
		model.setCommonList(commonList);
		model.setContent(create_et_content.getText().toString());
		model.setEndTime(project_et_enddate.getText().toString());
		model.setTaskTime(project_et_task_time.getText().toString());
		model.setFileMode_list(fileMode_list);
		model.setMainUser(create_headview_main.getModel());
		setTempData(tempKey, GsonUtil.getGson().toJson(model));
	}
	
	//清除数据
	private void cleanTempData() {
		setTempData(tempKey, "");
	}

	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String result = getResult(msg);
			String error = getError(msg);
			// A reply counts as success only when the error is an empty string and the result is
			// non-null; any other reply just closes the loading dialog.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 17:
					showShortMessage("创建任务成功");
					hideLoadingDlg();
					// After a create, task lists are told to refresh through both the app
					// broadcast helper and a local broadcast, and the draft is cleared so it is
					// not restored next time.
					BroadcastActionUtil.refreshtasklist(TaskCreateActivity.this);
					LocalBroadcastManager.getInstance(TaskCreateActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.taskList"));
					cleanTempData();
					finish();
					stopPlay();
					AnimationUtil.lowerOut(TaskCreateActivity.this);
					break;
				case 25:
					Intent intent = new Intent();
					// The raw server reply is returned to the caller under "result" with
					// RESULT_OK.
					intent.putExtra("result", result);
					setResult(RESULT_OK, intent);
					finish();
					AnimationUtil.lowerOut(TaskCreateActivity.this);
					break;
				}
			} else {
				hideLoadingDlg();
			}
		}
	};
}
