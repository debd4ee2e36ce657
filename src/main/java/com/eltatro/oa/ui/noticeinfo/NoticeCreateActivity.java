/*
 * Screen for composing a notice with a title, body, target department and attached files, then
 * sending it to the server. onCreate binds views, then sets listeners, then runs init, which fills
 * the attachment list from a JSON intent extra or else restores a locally saved draft. Submitting
 * checks the network, title, content and department. Attached files are uploaded first through
 * FileUpLoadUtil, whose success callback triggers the create request; with no files the request is
 * sent at once. On a successful reply the draft is cleared, a notice-list refresh is broadcast and
 * the screen closes.
 */
package com.eltatro.oa.ui.noticeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.notice.NoticeTempModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：新建公告页面
 */
public class NoticeCreateActivity extends BaseNoticeActivity implements
		View.OnClickListener, FileUpLoadUtil.UpLoadListener {
	/**
	 * Request code for the department picker; the same value is also sent as the picker's type
	 * extra.
	 */
	private static final int REQUSET_CHOOSE_DEPT = 1;

	private EditText create_et_content, create_et_title;
	private RelativeLayout choose_rly_dept;
	private TextView choose_tv_dept;

	/**
	 * Key under which the draft JSON is saved and read; set to an empty string after a successful
	 * create.
	 */
	private final String tempKey = "noticeChreatTemp";
	private TalkVoice talkVoice;
	/**
	 * Attachment list shared with the file chooser view, the uploader and the saved draft.
	 */
	protected List<FileModels> fileMode_list = new ArrayList<FileModels>();
	private FileUpLoadUtil fileUpLoadUtil;
	private FileChooseAndShowView file_choose_and_show_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.oa_activity_notice_create);

		// Views must be bound before listeners are set on them and before init fills them.
		findViewById();
		setListener();
		init();

	}

	@Override
	protected void findViewById() {

		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("新建公告");
		btn_right = (Button) findViewById(R.id.btn_right);
		create_et_content = (EditText) findViewById(R.id.create_et_content);
		create_et_title = (EditText) findViewById(R.id.create_et_title);
		choose_rly_dept = (RelativeLayout) findViewById(R.id.choose_rly_dept);
		choose_tv_dept = (TextView) findViewById(R.id.choose_tv_dept);
		file_choose_and_show_view = (FileChooseAndShowView) findViewById(R.id.file_choose_and_show_view);

	}

	@Override
	protected void setListener() {

		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		choose_rly_dept.setOnClickListener(this);

	}

	@Override
	protected void init() {
		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice = new TalkVoice();

		file_choose_and_show_view.init(this, talkVoice, fileMode_list);

		// A non-empty JSON list here takes precedence, and the saved draft is then not restored.
		String fileListJosn = getIntent().getStringExtra("fileMode_list");
		if (!TextUtils.isEmpty(fileListJosn)) {
			List<FileModels> tempList = GsonUtil.getFileModelsList(fileListJosn);
			fileMode_list.addAll(tempList);
			file_choose_and_show_view.setListfileModeView(fileMode_list);
		} else {
			initTempData();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the title-bar back button, the hardware back key leaves without saving a
			// draft.
			stopPlay();
			finish();
			AnimationUtil.lowerOut(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The draft is saved before finishing, so a later visit without the file extra
			// restores it.
			saveTempData();
			finish();
			stopPlay();
			AnimationUtil.lowerOut(this);
			break;

		case R.id.btn_right:// 提交

			submitData();

			break;

		case R.id.choose_rly_dept:
			// The tag holds the currently chosen DeptModel, so its id is passed to the picker as
			// the default.
			Object tag = choose_tv_dept.getTag();
			Intent intent = new Intent(this, ChooseDeptActivity.class);
			if (tag != null) {
				intent.putExtra("defaultDeptId",
						((DeptModel) tag).getDeptId());
			}
			intent.putExtra("type", REQUSET_CHOOSE_DEPT);
			startActivityForResult(intent, REQUSET_CHOOSE_DEPT);
			AnimationUtil.rightIn(this);
			break;

		}
	}

	private void submitData() {

		file_choose_and_show_view.onSubmitData();
		if (!NetUtil.isNetConnected(this)) {
			showNetUnConnectedMsg();
		} else if (TextUtils.isEmpty(create_et_title.getText().toString()
				.trim())) {
			T.showShort(this, "请先编辑公告标题");
		} else if (TextUtils.isEmpty(create_et_content.getText().toString()
				.trim())) {
			T.showShort(this, "请先编辑公告内容");
		} else if (choose_tv_dept.getTag() == null
				|| TextUtils.isEmpty(choose_tv_dept.getText())) {
			T.showShort(this, "请先选择部门");
		} else {

			showLoadingDlg("正在创建新公告", false);
			// With attachments, the create request waits until onUpload reports that every upload
			// succeeded.
			if (fileMode_list != null && fileMode_list.size() > 0) {
				fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
			} else {
				http_notice_create_new();
			}

		}

	}

	@Override
	public void onUpload(int upStatus, String upMessage) {

		switch (upStatus) {
		// Failure closes the loading dialog and shows the uploader's message; any status other
		// than failure or success is ignored.
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(upMessage);
			break;

		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED: // 全部上传完毕
			http_notice_create_new();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The file view sees every result first so it can handle its own pick requests; the switch
		// below acts only on the department code.
		file_choose_and_show_view.onActivityResult(requestCode, resultCode,
				data);

		switch (requestCode) {
		case REQUSET_CHOOSE_DEPT:
			if (data != null) {
				DeptModel chooseDept = (DeptModel) data
						.getSerializableExtra("deptModel");
				// A result without a deptModel extra keeps the previous choice and shows an error.
				if (chooseDept == null) {
					T.showShort(this, "数据有错误,请重新选择部门");
				} else {
					choose_tv_dept.setTag(chooseDept);
					choose_tv_dept.setText(chooseDept.getDeptName());
				}

			}
			break;

		default:
			break;
		}
	}

	public void http_notice_create_new() {
		Map<String, String> params = new HashMap<String, String>();
		// From submitData this is reached only after the department tag was checked non-null.
		params.put("DeptId", ((DeptModel) choose_tv_dept.getTag()).getDeptId());
		params.put("Title", create_et_title.getText().toString().trim());
		params.put("Content", create_et_content.getText().toString().trim());
		// Lets the uploader add its file parameters to the same map; when there were files, this
		// runs after the upload has finished.
		fileUpLoadUtil.buildFileParams(params);
		// 新建公告
		AsyncHttpTask.execute(httpHandler, params, 30);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Success means an empty error string and a non-null result; otherwise only the
			// loading dialog is closed.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 30:
					showShortMessage("创建公告成功");
					// Clears the draft, so the next visit starts empty.
					setTempData(tempKey, "");
					hideLoadingDlg();
					exitActivity();
					break;
				}
			} else {
				hideLoadingDlg();
			}
		}
	};

	private void exitActivity() {
		// Asks the notice list to reload so the new notice shows up.
		BroadcastActionUtil.refreshNoticelist(NoticeCreateActivity.this);
		stopPlay();
		finish();
		AnimationUtil.lowerOut(this);
	}

	/**
	 * 方法描述：停止语音播放
	 */
	private void stopPlay() {
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
	}

	/**
	 * 方法描述：initTempData方法,读取暂存的数据
	 */
	private void initTempData() {
		// The draft is the JSON of a NoticeTempModel written by saveTempData; an empty value means
		// no draft.
		String temp = getTempData(tempKey);
		if (!TextUtils.isEmpty(temp)) {
			NoticeTempModel model = GsonUtil.getGson().fromJson(temp,
					NoticeTempModel.class);
			if (model != null) {
				create_et_content.setText(model.getContent());
				create_et_title.setText(model.getTitle());
				if (model.getDeptModel() != null) {
					choose_tv_dept.setText(model.getDeptModel().getDeptName());
					choose_tv_dept.setTag(model.getDeptModel());
				}
				// Replaces the list reference with the draft's list and shows it in the file view.
				fileMode_list = model.getFileMode_list();
				file_choose_and_show_view.setListfileModeView(fileMode_list);
			}
		}
	}

	/**
	 * 方法描述：saveTempData方法,暂存当前编辑的数据
	 */
	private void saveTempData() {
		// Texts are stored untrimmed and the department may be null, which initTempData checks for
		// on restore.
		NoticeTempModel model = new NoticeTempModel();
		model.setContent(create_et_content.getText().toString());
		model.setTitle(create_et_title.getText().toString());
		model.setFileMode_list(fileMode_list);
		model.setDeptModel((DeptModel) choose_tv_dept.getTag());
		setTempData(tempKey, GsonUtil.getGson().toJson(model));
	}
}
