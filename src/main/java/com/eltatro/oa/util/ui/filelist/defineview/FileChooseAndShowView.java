package com.eltatro.oa.util.ui.filelist.defineview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件选择与展示组件（同 FileChooseAndShowView_2），列表以 List 传入，
 * 另可隐藏文件、拍照按钮，并可换成另一个列表重新显示。
 * 传入的列表须是 ArrayList（调用方都用 ArrayList 或 Gson 解析出的列表），组件直接修改该列表。
 */
public class FileChooseAndShowView extends FileChooseAndShowView_2 {

	private Activity activity;
	private TalkVoice talkVoice;

	public FileChooseAndShowView(Context context) {
		super(context);
	}

	public FileChooseAndShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileChooseAndShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Activity activity, TalkVoice talkVoice, List<FileModels> fileMode_list) {
		this.activity = activity;
		this.talkVoice = talkVoice;
		super.init(activity, talkVoice, (ArrayList<FileModels>) fileMode_list);
	}

	public void setListfileModeView(List<FileModels> fileMode_list) {
		super.setListfileModeView((ArrayList<FileModels>) fileMode_list);
	}

	/** 换成另一个列表并显示 */
	public void initListfileModeView(List<FileModels> fileMode_list) {
		init(activity, talkVoice, fileMode_list);
		setListfileModeView(fileMode_list);
	}

	public void setFileGoneOrShow(int visibility) {
		findViewById(R.id.create_iv_file).setVisibility(visibility);
	}

	public void setPaizhaoGoneOrShow(int visibility) {
		findViewById(R.id.create_iv_pic).setVisibility(visibility);
	}
}
