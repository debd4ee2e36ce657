/*
 * Lets the user write a community post with a title, content and photos, and keeps an unsent draft
 * in temporary storage under tempKey. onCreate finds the views, then sets listeners, then runs
 * init, which fills the file list either from the intent extra or from the saved draft. Submitting
 * checks the network and both text fields, uploads any files through FileUpLoadUtil, and sends
 * request 920 only from its success callback. The handler then clears the draft, broadcasts list
 * refreshes and closes the screen.
 */
package com.eltatro.oa.ui.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.BaseNoticeActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.shequ.CreateTieziMain;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

public class ShequCreateActivity extends BaseNoticeActivity implements View.OnClickListener,FileUpLoadUtil.UpLoadListener {
	private FileUpLoadUtil fileUpLoadUtil;
	private FileChooseAndShowView file_choose_and_show_view;//文件选择控件
	private TalkVoice talkVoice;//语音
	
	private EditText create_et_content;//文章内容
	private EditText create_et_title;//文章标题
	
	/**
	 * Handed to the file view in init; submitData uploads its entries and saveTempData stores them
	 * in the draft.
	 */
	protected List<FileModels> fileMode_list = new ArrayList<>();
	
	/**
	 * Key of the draft that saveTempData writes and initTempData reads; it is set to an empty
	 * string after a successful post.
	 */
	private final String tempKey = "shequTemp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_activity_create);
		// setListener and init both use the views found here, so this runs first.
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("发表文章");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

		create_et_content = (EditText) findViewById(R.id.create_et_content);
		create_et_title = (EditText) findViewById(R.id.create_et_title);
		file_choose_and_show_view = (FileChooseAndShowView) findViewById(R.id.file_choose_and_show_view);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice=new TalkVoice();
		file_choose_and_show_view.init(this,talkVoice,fileMode_list);
		file_choose_and_show_view.setRecordGoneOrShow(View.GONE);
		file_choose_and_show_view.setFileGoneOrShow(View.GONE);
		file_choose_and_show_view.setPaizhaoGoneOrShow(View.VISIBLE);
		file_choose_and_show_view.setCanTakepHotos(false);
		
		// An incoming file list wins, and then the saved draft is not loaded at all.
		fileMode_docList = getIntent().getStringExtra("fileMode_list");
		if(!TextUtils.isEmpty(fileMode_docList)){
			List<FileModels> tempList = GsonUtil.getFileModelsList(fileMode_docList);
			fileMode_list.addAll(tempList);
			file_choose_and_show_view.initListfileModeView(fileMode_list);
		}else{
			initTempData();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key stops voice playback and finishes without saveTempData, so edits
		// made on this path are not kept.
		boolean flag ;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
			flag=true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			saveTempData();
			finish();
			stopPlay();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right: // 完成
			submitData();
			break;
		default:
			break;
		}
	}
	private void submitData() {
		file_choose_and_show_view.onSubmitData();
		if(!NetUtil.isNetConnected(this))
		{
			showNetUnConnectedMsg();
			return;
		}
		
		// Both fields are trimmed first, so text made only of whitespace counts as empty; the
		// title is checked before the content.
		if(TextUtils.isEmpty(create_et_title.getText().toString().trim())){
			T.showShort(this, "请先编辑帖子标题");
		}
		else if(TextUtils.isEmpty(create_et_content.getText().toString().trim())){
			T.showShort(this, "请先编辑帖子内容");
		}
		else{
			showLoadingDlg("正在创建新帖子",false);
			// With files attached, the create request waits for onUpload to report success; the
			// loading dialog stays up until then.
			if(fileMode_list != null && fileMode_list.size() > 0)
				fileUpLoadUtil.startFileUpLoad(fileMode_list,this);
			else {
				http_notice_create_new();
			}
		}
	}
	
	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			http_notice_create_new();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
	};
	
	//创建一篇文章
	public void http_notice_create_new(){
		// params is inherited from the base activity; buildFileParams adds the uploaded files
		// under Files, and 920 tags the request so the handler can match it in msg.arg1.
		params.put("model","");
		params.put("Title", create_et_title.getText().toString().trim());
		params.put("Content", create_et_content.getText().toString().trim());
		fileUpLoadUtil.buildFileParams(params,"Files");
		AsyncHttpTask.execute(httpHandler,params,920);
	}
	

	private void exitActivity(){
		BroadcastActionUtil.refreshNoticelist(this);
		stopPlay();
		finish();
		AnimationUtil.LeftIn(this);
	}
	
	//停止播放录音
	private void stopPlay(){
		if(talkVoice.isPlay()){
			talkVoice.stopPlaying();
		}
	}
	
	// 处理网络请求
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String json = getResult(msg);
				String error = getError(msg);

				// Any error text or a missing result ends here with only the dialog hidden and no
				// message shown.
				if (!"".equals(error) || null == json) {
					hideLoadingDlg();
					return;
				}
				switch (msg.arg1) {
				case 920:
					showShortMessage("创建帖子成功");
					// An empty value clears the draft, because initTempData skips empty text.
					setTempData(tempKey, "");
					LocalBroadcastManager.getInstance(ShequCreateActivity.this).sendBroadcast(
					new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
					hideLoadingDlg();
					
					exitActivity();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void initTempData()
	{
		String tempJson = getTempData(tempKey);
		if(!TextUtils.isEmpty(tempJson))
		{
			CreateTieziMain main = GsonUtil.getGson().fromJson(tempJson, CreateTieziMain.class);
			if(main != null)
			{
				create_et_content.setText(main.getContent());
				create_et_title.setText(main.getTitle());
				// Replaces the list object handed to the file view in init, then passes the new
				// list to the view.
				fileMode_list = main.getFiles();
				file_choose_and_show_view.initListfileModeView(fileMode_list);
			}
		}
	}
	
	private void saveTempData()
	{
		CreateTieziMain main = new CreateTieziMain();
		// The texts are saved untrimmed, while submitData trims them before checking and sending.
		main.setContent(create_et_content.getText().toString());
		main.setTitle(create_et_title.getText().toString());
		main.setFiles(fileMode_list);
		
		setTempData(tempKey, GsonUtil.getGson().toJson(main));
	}

	@Override
	protected void clickBar(View view) {
		// Only the right bar slot is handled, and it submits the same way as the btn_right case in
		// onClick.
		if(view.getId()==R.id.layout_right2)
		{
			submitData();
		}
	}
	
}
