/*
 * Base for list adapters: subclasses set mContext themselves, and all of them share the app-wide
 * image loader for pictures.
 */
package com.eltatro.oa.ui.contact.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.SysApp;

/**
 * 列表适配器基类：子类设置mContext，用imageLoader显示头像
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected Context mContext;
	protected ImageLoader imageLoader = SysApp.getApp().getImageLoader();
}
