/*
 * Holds the child views of one grid cell, so that a recycled cell can be rebound without looking
 * them up again.
 */
package com.eltatro.oa.util.ui.gridview;

import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder {
	
	/** 图片 **/
	public ImageView imageView;
	
	/** 添加按钮 、 减少按钮 **/
	public ImageView imageViewAdd;
	
	/** 删除按钮 **/
	public ImageView imageDelIcon;

	/** 名称 **/
	public TextView textView;

	/** 未读图标 **/
	public ImageView imageIsReadIcon;
	
}
