/*
 * Plain holder of public view references for one record row: check boxes, text fields, the summary
 * and comment sections with their arrow icons, and the two swipe backgrounds. It has no logic;
 * whatever inflates a row assigns the fields and reads them directly.
 */
package com.eltatro.oa.ui.schedule.util;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder_RecordItem {
	public RelativeLayout linear_check;
	/**
	 * Separate from check_voice, which belongs to the voice part of the row.
	 */
	public CheckBox check_isfinish;
	public CheckBox check_voice;
	public TextView tv_number;
	public TextView tv_remark;
	public TextView tv_xiaojie;
	public LinearLayout layout_rizhi_xiaojie;
	public TextView tv_content;
	public TextView tv_from;
	public LinearLayout linear_voice;
	public LinearLayout layout_rizhi_pinglun;
	public TextView tv_pinglun_content;
	public TextView tv_pinglun_count;
	public LinearLayout linear_text;
	public ImageView img_go_pinglun;
	public ImageView img_go_xiaojie;
	public LinearLayout layout_rizhi_model;
	/**
	 * Sits beside the finish check box.
	 */
	public ImageView img_unfinish;
	// 日历中左右滑动时露出的背景：右滑 back_left(完成/取消)，左滑 back(推迟)
	public RelativeLayout back;
	public LinearLayout back_btn;
	public ImageView back_image;
	public TextView back_text;
	public RelativeLayout back_left;
	public LinearLayout back_left_btn;
	public ImageView back_left_image;
	public TextView back_left_text;
	
}
