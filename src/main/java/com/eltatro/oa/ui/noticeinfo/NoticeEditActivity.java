/*
 * Lets the user edit an existing notice that arrives as serialized intent extras, prefilling its
 * title, content, department and attachments. Attachments loaded from the model are flagged as
 * coming from the server, while ones added through the file chooser view are not. On submit the
 * two groups are split so that only the local files are uploaded first. After the upload reports
 * success, or at once if nothing is local, the form is flattened into indexed request parameters
 * and sent as request 37. A successful reply returns RESULT_OK with isUpdate set to true so the
 * caller can refresh.
 */
package com.eltatro.oa.ui.noticeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.notice.SingleNoticeModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description  修改公告
 */
public class NoticeEditActivity extends BaseNoticeActivity implements
		View.OnClickListener ,FileUpLoadUtil.UpLoadListener{
	/**
	 * Request code for the department picker, matched in onActivityResult.
	 */
	private static final int REQUSET_CHOOSE_DEPT = 1;
	/** 标题 */
	private EditText create_et_title;
	/** 内容 */
	private EditText create_et_content;
	

	private RelativeLayout choose_rly_dept;
	private TextView choose_tv_dept;
	/**
	 * Full attachment list shared with the file chooser view; it holds both server and local
	 * entries in display order, and its indexes become the AttachFiles[i] parameter indexes.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	private FileChooseAndShowView file_choose_and_show_view;
	private FileUpLoadUtil fileUpLoadUtil;
	private SingleNoticeModel model;
	private ID noticeId;
	/**
	 * Server-side attachments, rebuilt from fileMode_list on every submit.
	 */
	protected ArrayList<FileModels> httpList = new ArrayList<FileModels>();
	/** 本地的附件列表 */
	ArrayList<FileModels> LocalList = new ArrayList<FileModels>();
	/** 设置文件的路径 */
	protected HashMap<String, String> filePathMap = new HashMap<String, String>();

	Handler dealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_notice_create);
		findViewById();
		setListener();
		init();
	};
	private TalkVoice talkVoice;

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改公告");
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
		talkVoice = new TalkVoice();
		fileUpLoadUtil = new FileUpLoadUtil(this);
		file_choose_and_show_view.init(this, talkVoice, fileMode_list);
		// Both extras are needed: model is dereferenced right here, while noticeId is only read
		// when the request parameters are built.
		model = (SingleNoticeModel) getIntent().getSerializableExtra(
				"SingleNoticeModel");
		noticeId = (ID) getIntent().getSerializableExtra("noticeId");
		create_et_title.setText(model.getTitle());
		create_et_content.setText(model.getContent());
		// 初始化附件
		initFileList(model.getAttachFiles());
		// 设置部门
		DeptModel md = new DeptModel();
		// The department is kept as a DeptModel in the label's tag; submitData checks that tag and
		// buildParams reads the id from it.
		md.setDeptId(model.getDeptId());
		md.setDeptName(model.getDeptName());

		choose_tv_dept.setText(model.getDeptName());
		choose_tv_dept.setTag(md);
	}

	/**
	 * Converts server attachments into FileModels flagged fromHttp so that submit keeps them out
	 * of the upload; the single VVLength value fills video length, voice length and voice time
	 * alike. On null or empty input it returns without touching the view.
	 */
	private void initFileList(List<FileModel> files) {
		// 为空则返回
		if (files == null || files.size() == 0) {
			return;
		}
		for (FileModel fileModel : files) {
			FileModels md = new FileModels();
			md.setAliasfilename(fileModel.getAliasFileName());
			md.setDescription(fileModel.getDescription());
			md.setExtensionname(fileModel.getExtensionName());
			md.setFilekey(fileModel.getFileKey());
			md.setFilelength(fileModel.getFileLength());
			md.setFilepath(fileModel.getFilePath());
			md.setFiletype(fileModel.getFileType());
			md.setImageheight(fileModel.getImageHeight());
			md.setImagewidth(fileModel.getImageWidth());
			md.setThumbnailfilepath(fileModel.getThumbnailFilePath());
			md.setVideolength(fileModel.getVVLength());
			md.setVoicelength(fileModel.getVVLength());
			md.setVoiceTime(fileModel.getVVLength());
			md.setFromHttp(true);
			fileMode_list.add(md);
		}
		file_choose_and_show_view.setListfileModeView(fileMode_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			submitData();
			break;
		case R.id.choose_rly_dept:
			// 初始值。
			Object obj = choose_tv_dept.getTag();
			Intent intent = new Intent(this, ChooseDeptActivity.class);
			if (obj != null) {
				// Preselects the currently chosen department in the picker.
				intent.putExtra("defaultDeptId", ((DeptModel) obj).getDeptId());
			}
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUSET_CHOOSE_DEPT);
			AnimationUtil.rightIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// The chooser view is notified before any validation, so this happens even when a check
		// below aborts the submit.
		file_choose_and_show_view.onSubmitData();// 先停止播放
		if (!NetUtil.isNetConnected(this)) {
			showShortMessage("网络连接不可用，请检查网络后重试");
			return;
		}
		if (TextUtils.isEmpty(create_et_title.getText().toString().trim())) {
			T.showShort(this, "请先编辑公告标题");
			return;
		}
		if (TextUtils.isEmpty(create_et_content.getText().toString().trim())) {
			T.showShort(this, "请先编辑公告内容");
			return;
		}
		if (choose_tv_dept.getTag() == null
				|| TextUtils.isEmpty(choose_tv_dept.getText())) {
			T.showShort(this, "请先选择部门");
			return;
		}
		// The dialog is dismissed by an upload failure or a request error; on success the activity
		// finishes instead.
		showLoadingDlg("正在修改公告...", false);

		// 清空数据
		filePathMap.clear();
		// Clearing first keeps repeated submits, for example after a failed upload, from
		// accumulating entries from earlier attempts.
		httpList.clear();
		LocalList.clear();

		// 区分服务器附件和待上传的本地附件
		for (FileModels fileMode : fileMode_list) {
			if (fileMode.isFromHttp()) {
				httpList.add(fileMode);
				// Server files already carry their final path, so each maps to itself; buildParams
				// looks up every attachment's FilePath through this map.
				filePathMap.put(fileMode.getFilepath(), fileMode.getFilepath());
			} else {
				LocalList.add(fileMode);
			}
		}

		// With local files pending, the request is deferred: onUpload sends it once the upload
		// succeeds.
		if (LocalList != null && LocalList.size() > 0) {
			// 先上传附件。
			fileUpLoadUtil.startFileUpLoad(LocalList, this);
			return;
		} else {
			// 提交参数
			http_notice_Edit_new();
		}
	}

	@Override
	public void onUpload(int flag, String msg) {
		// Failure hides the dialog and shows the message, leaving the form open for another try;
		// success sends the edit request; other flags are ignored.
		switch (flag) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			// 提交参数
			http_notice_Edit_new();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before the switch so the attachment chooser can handle its own request codes;
		// every result passes through it.
		file_choose_and_show_view.onActivityResult(requestCode, resultCode,
				data); // 选择附件

		switch (requestCode) {
		case REQUSET_CHOOSE_DEPT:
			// Cancelled or empty results leave the previous department unchanged.
			if (data == null)
				break;
			DeptModel model = (DeptModel) data
					.getSerializableExtra("deptModel");
			if (model == null) {
				// 数据有错误
				T.showShort(this, "数据有错误,请重新选择部门");
				break;
			}
			choose_tv_dept.setTag(model);
			choose_tv_dept.setText(model.getDeptName());
			break;
		default:
			break;
		}
	}

	/* **********************http请求***************************** */
	/**
	 * 提交到服务器
	 */
	public void http_notice_Edit_new() {
		// params is a field inherited from the base activity and is replaced on each call.
		params = new HashMap<String, String>();
		buildParams(params);
		AsyncHttpTask.execute(httpHandler, params, 37);
	}
	/**
	 * 构造参数
	 * 
	 * @param params
	 */
	private void buildParams(Map<String, String> params) {
		// The tag is cast without a null check because submitData has already required it.
		DeptModel md = (DeptModel) choose_tv_dept.getTag();

		params.put("NoticeID.Id", noticeId.getId() );
		params.put("NoticeID.Version", noticeId.getVersion());
		params.put("DeptId", md.getDeptId());
		params.put("Title", create_et_title.getText().toString().trim());
		params.put("Content", create_et_content.getText().toString().trim());

		// Paths recorded by the upload helper are merged in after the server entries, so a key
		// present in both takes the helper's value.
		filePathMap.putAll(fileUpLoadUtil.getFilePathMap());

		if (fileMode_list == null || fileMode_list.size() == 0) {
			return;
		}

		// Index i follows fileMode_list order; for example one server image followed by one local
		// voice file produces AttachFiles[0].* and AttachFiles[1].* keys.
		for (int i = 0; i < fileMode_list.size(); i++) {
			FileModels fileModel = fileMode_list.get(i);
			// 新增附件
			params.put("AttachFiles[" + i + "].FileType",
					fileModel.getFiletype());
			// A null FileKey, AliasFileName or Description is sent as an empty string, and a null
			// image width or height as "0".
			params.put("AttachFiles[" + i + "].FileKey",
					fileModel.getFilekey() == null ? "" : fileModel.getFilekey());
			params.put("AttachFiles[" + i + "].FilePath",
					filePathMap.get(fileModel.getFilepath()));
			params.put("AttachFiles[" + i + "].AliasFileName",
					fileModel.getAliasfilename() == null ? "" : fileModel
							.getAliasfilename());
			params.put("AttachFiles[" + i + "].ThumbnailFilePath",
					fileModel.getThumbnailfilepath()); // 此项不知道具体是传什么
			params.put("AttachFiles[" + i + "].ExtensionName",
					fileModel.getExtensionname());
			// 修改时如果是网络文件修改时不会调上传接口，取不到长度，直接取model里的值
			if (fileModel.isFromHttp()) {
				params.put("AttachFiles[" + i + "].FileLength",
						fileModel.getFilelength());
			} else {
				params.put(
						"AttachFiles[" + i + "].FileLength",
						String.valueOf(FileManager.getFileByte(fileModel
								.getFilepath())));
			}
			params.put("AttachFiles[" + i + "].Description",
					fileModel.getDescription() == null ? "" : fileModel
							.getDescription());
			params.put("AttachFiles[" + i + "].ImageWidth",
					fileModel.getImagewidth() == null ? "0" : fileModel
							.getImagewidth());
			params.put("AttachFiles[" + i + "].ImageHeight",
					fileModel.getImageheight() == null ? "0" : fileModel
							.getImageheight());
			// 视频长度
			if ("5".equals(fileModel.getFiletype())) {
				params.put("AttachFiles[" + i + "].VVLength", fileModel
						.getVideolength() == null ? "0" : fileModel
						.getVideolength());
			} else if ("2".equals(fileModel
					.getFiletype())) {
				params.put("AttachFiles[" + i + "].VVLength", fileModel
						.getVoiceTime() == null ? "0" : fileModel
						.getVoiceTime());
			} else {
				params.put("AttachFiles[" + i + "].VVLength", "0");
			}
		}
	}

	/**
	 * The back key closes the form without saving and plays the same exit animation as the back
	 * button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dealHandler.sendEmptyMessage(0);
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A reply counts as successful only when the error is exactly empty and a result is
			// present; otherwise only the dialog is hidden and the form stays as it was.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 37:
					showShortMessage("已修改");
					exitActivity();
					break;

				default:
					break;
				}
			} else {
				hideLoadingDlg();
				switch (msg.arg1) {
				default:
					break;
				}
			}
		}
	};
	/**
	 * The isUpdate extra tells the caller that the notice changed.
	 */
	private void exitActivity() {
		Intent intent = new Intent();
		intent.putExtra("isUpdate", true);
		setResult(RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

}
