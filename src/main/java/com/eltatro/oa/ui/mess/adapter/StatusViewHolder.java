/*
 * Caches the status row's five panels, shown one at a time by type, plus the container that takes
 * the row's tap.
 */
package com.eltatro.oa.ui.mess.adapter;

import android.widget.LinearLayout;

public class StatusViewHolder extends BaseMsgViewHolder{
	public LinearLayout line_lly;
	public LinearLayout history_lly;
	public LinearLayout loading_lly;
	public LinearLayout loadfail_lly;
	public LinearLayout nomsg_lly;
	public LinearLayout item_click;
	
}
