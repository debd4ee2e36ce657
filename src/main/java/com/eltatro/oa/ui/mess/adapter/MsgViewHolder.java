/*
 * Caches the message row's avatar, name, content and time views plus the tappable member-info
 * area, looked up once when the row is inflated.
 */
package com.eltatro.oa.ui.mess.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MsgViewHolder extends BaseMsgViewHolder{
	public ImageView msg_iv_icon;
	public TextView msg_tv_name;
	public TextView msg_tv_content;
	public TextView msg_tv_time;
	public RelativeLayout msg_rly_member_info ;
}
