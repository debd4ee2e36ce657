/*
 * Uploads chosen attachments into a project's documents in two stages. FileChooseAndShowView fills
 * the shared fileMode_list, and the upload button hands that list to FileUpLoadUtil. The utility
 * reports back through onUpload. On success, a second request with action 240 attaches the
 * uploaded files to the project, identified by the "projectId" extra. When the server accepts it,
 * the page broadcasts a document-list refresh and closes.
 */
package com.eltatro.oa.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目新建文档：选择附件上传到项目的文档中
 */
public class ProjectDocCreateActivity extends BaseProjectActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {

	private String projectId;
	private FileChooseAndShowView file_choose_and_show_view;
	/**
	 * Shared with file_choose_and_show_view through init, so the view's onSubmitData writes the
	 * chosen files straight into this list.
	 */
	private ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	private FileUpLoadUtil fileUpLoadUtil;
	private TalkVoice talkVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_project_doc_create);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		file_choose_and_show_view = (FileChooseAndShowView) findViewById(R.id.file_choose_and_show_view);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		projectId = getIntent().getStringExtra("projectId");
		title_name.setText("新建文档");
		btn_right.setText("上传");
		talkVoice = new TalkVoice();
		fileUpLoadUtil = new FileUpLoadUtil(this);
		// Must run before any click, because onClick and close use fileUpLoadUtil and talkVoice,
		// which are only created here.
		file_choose_and_show_view.init(this, talkVoice, fileMode_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.btn_right:
			// Called before the size check because the view only copies its selection into
			// fileMode_list at this point.
			file_choose_and_show_view.onSubmitData();
			if (fileMode_list.size() == 0) {
				T.showShort(this, "请先选择文档");
				return;
			}
			showLoadingDlg("正在上传文档...", false);
			fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
			break;
		}
	}

	/**
	 * Callback from startFileUpLoad. On success, params holds only prjId plus whatever
	 * buildFileParams adds from the finished upload. On failure, the loading dialog is dismissed
	 * and the utility's message is shown.
	 */
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			params = new HashMap<String, String>();
			params.put("prjId", projectId);
			fileUpLoadUtil.buildFileParams(params);
			AsyncHttpTask.execute(httpHandler, params, 240);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		}
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDlg();
			// Any error text or a null result stops here silently; the dialog is already hidden,
			// so the user can tap upload again.
			if (!"".equals(getError(msg)) || getResult(msg) == null) {
				return;
			}
			// 240 is the action passed to AsyncHttpTask.execute in onUpload, so only that request
			// triggers the refresh broadcast and close.
			if (msg.arg1 == 240) {
				showShortMessage("文档已上传");
				LocalBroadcastManager.getInstance(ProjectDocCreateActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.docList"));
				close();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
	}

	private void close() {
		// Stops voice playback started from the file view before finishing, so audio does not
		// outlive the page.
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
		finish();
		AnimationUtil.lowerOut(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
