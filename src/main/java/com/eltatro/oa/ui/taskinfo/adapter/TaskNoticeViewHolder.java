/*
 * Holds the views of one notice row, looked up once at inflation and reused when the row is
 * recycled.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TaskNoticeViewHolder extends BaseTaskViewHolder
{
	public RelativeLayout task_rly_item;
	public ImageView task_iv_icon;
	public TextView task_tv_content;
	public TextView task_tv_oper;
	public TextView task_tv_time;
}
