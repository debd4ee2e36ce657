/*
 * Abstract base for task screens: it holds the shared back button, top-right button and title
 * view, and shows a loading dialog with a fixed message.
 */
package com.eltatro.oa.ui.taskinfo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;

public abstract class BaseTaskActivity extends BaseActivity {
	/**
	 * 返回按钮
	 */
	protected ImageView btn_back;
	/**
	 * 右上角按钮
	 */
	protected Button btn_right;
	/**
	 * 标题TextView
	 */
	protected TextView title_name;

	/**
	 * 显示加载动画
	 */
	public void showLoading(){
		showLoadingDlg("加载中...");
	}
	
}
