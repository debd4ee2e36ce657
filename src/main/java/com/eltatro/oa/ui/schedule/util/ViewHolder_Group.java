/*
 * Plain holder for a group row's container and its left and right texts.
 */
package com.eltatro.oa.ui.schedule.util;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder_Group {
	public LinearLayout layout_exp_group_item;
	public TextView tv_left;
	public TextView tv_right;
}
