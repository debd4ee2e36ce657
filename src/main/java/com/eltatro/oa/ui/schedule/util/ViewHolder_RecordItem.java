package com.eltatro.oa.ui.schedule.util;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one record row so the adapter does not look them up again on every bind.
 */
public class ViewHolder_RecordItem {
	public RelativeLayout linear_check;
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
	public ImageView img_unfinish;
	
}
