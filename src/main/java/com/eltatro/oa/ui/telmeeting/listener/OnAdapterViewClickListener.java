package com.eltatro.oa.ui.telmeeting.listener;

import android.view.View;

/**
 * 获取adapter点击其他条目的点击事件
 */
public interface OnAdapterViewClickListener
{
	/**
	 * 
	 * 获取adapter点击其他条目的点击事件
	 * 
	 * @param v
	 * @param position
	 * @param data
	 * @param extra
	 */
	void onViewClick(View v,int position,Object data,Object extra);
}
