/*
 * Holds the views of one attendance list row. The attendance adapters find these views once and
 * store the holder in the row's tag, so a recycled row can reach them without calling findViewById
 * again.
 */
package com.eltatro.oa.ui.attendance.adapter.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class AttendanceViewHolder
{


	/**
	 * 考勤列表
	 */
	//上班布局
	public LinearLayout layout_shangban;
	//上班时间
	public TextView tv_shangban_time;
	//上班状态
	public TextView tv_shangban_state;
	//下班布局
	public LinearLayout layout_xiaban;
	//下班时间
	public TextView tv_xiaban_time;
	//下班状态
	public TextView tv_xiaban_state;
	//没错不正常布局布局
	public LinearLayout layout_warn;
	//没错不正常内容
	public TextView tv_warn_content;
	//日期时间
	public TextView tv_item_time;
	
}
