/*
 * Holds the child views of one today-list row, found once by SwipeAdapter and kept as the row's
 * tag so that recycled rows skip the lookups; linear_voice and layout_rizhi_voice refer to the
 * same layout.
 */
package com.eltatro.oa.ui.main.today.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SwipeViewHolder {
	public RelativeLayout home_task_my_task_root,back,back_left;
	public TextView task_content,task_time_after,back_text,back_left_text;
	public LinearLayout task_bottom_divider, task_time_root,back_btn,back_left_btn;
	public ImageView task_tip_close,today_type_icon,back_image,back_left_image,title_tixing_pic_left,title_tixing_pic_right;
	public TextView task_tip_text;
	public LinearLayout task_root;
	public LinearLayout layout_rizhi_voice,linear_voice;
	public CheckBox check_voice;
}
