/*
 * Holds the views of one full task row, looked up once at inflation and reused on rebinds.
 * mlHolder carries the row's module-link choose and delete controls.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;

public class TaskInfoViewHolder extends BaseTaskViewHolder
{
	public RelativeLayout task_rly_line;
	public TextView task_tv_top_type;
	public RelativeLayout task_rly_item;
	public ImageView task_iv_icon;
	public ImageView img_state;
	public TextView task_tv_name;
	public TextView task_tv_content;
	public TextView task_tv_type;
	public TextView task_tv_time;
	public TextView task_tv_load_more;
	public TextView task_tv_error;
	public TextView task_tv_id;
	public ModuleLinkViewHolder mlHolder;
}
