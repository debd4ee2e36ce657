/*
 * Forwards the chosen documents to a new notice or a new task as attachments. init parses the
 * "chooselist" JSON, and each quote action converts the list through initFileList, passes it as
 * JSON in "fileMode_list", starts the composer (the task one with type 1), then finishes with a
 * refresh broadcast. cancel finishes without broadcasting.
 */
package com.eltatro.oa.ui.doc.op;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

public class DocQuoteActivity extends BaseDocOpActivity {
	private List<DocFileModel> chooseList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = getLayoutInflater().inflate(
				R.layout.doc_activity_quote, null);
		setContentView(mView);
		hasMess = false;
		findViewById();
		setListener();
		init();
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
                AnimationUtil.lowerOut(DocQuoteActivity.this);
			}
		});

	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void init() {
		String chooselist = getIntent().getStringExtra("chooselist");
		 chooseList = GsonUtil.getDocFileModelList(chooselist);
	}
	
	public void quote_notice(View v){
		Intent intent = new Intent(this, NoticeCreateActivity.class);
		// 传递选择的列表参数
      	intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(initFileList()));
		startActivity(intent);
		AnimationUtil.lowerIn(this);
		close(true);
	}
	public void quote_task(View v){
		Intent intent = new Intent(this, TaskCreateActivity.class);
		// 传递选择的列表参数
      	intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(initFileList()));
      	intent.putExtra("type", 1);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
		close(true);
	}
	public void cancel(View v){
		// close does not animate, so cancel adds the slide-out itself; the quote paths use lowerIn
		// for the new screen instead.
		close(false);
		AnimationUtil.lowerOut(this);
	}
	private void close(boolean isToNotify){
		if(isToNotify){
			LocalBroadcastManager.getInstance(DocQuoteActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
			
		}
		finish();
	}
	/**
	 * Builds one FileModels per chosen document, in the same order. The name is used as both alias
	 * and description, and the file length is copied into the length, video length, voice length
	 * and voice time fields.
	 */
	public List<FileModels> initFileList(){
		List<FileModels> fileMode_list = new ArrayList<FileModels>();
		for (DocFileModel model : chooseList) {
			FileModels fileModels = new FileModels();
      		fileModels.setAliasfilename(model.getName());	//文件名字
      		fileModels.setDescription(model.getName());//文件描述
      		fileModels.setExtensionname(model.getExtensionName());
      		fileModels.setFilekey(model.getFileKey());
      		fileModels.setFilelength(model.getFileLength());
      		// The path field takes the document's file URL, and fromHttp is set to true for every
      		// entry.
      		fileModels.setFilepath(model.getFileUrl());
      		fileModels.setFiletype(model.getFileType()+"");
      		// Image sizes are always sent as "0".
      		fileModels.setImageheight("0");
      		fileModels.setImagewidth("0");
      		fileModels.setThumbnailfilepath(model.getThumbImgUrl());
      		fileModels.setVideolength(model.getFileLength());
      		fileModels.setVoicelength(model.getFileLength());
      		fileModels.setVoiceTime(model.getFileLength());
      		fileModels.setFromHttp(true);
      		fileMode_list.add(fileModels);
		}
		return fileMode_list;
	}
}
