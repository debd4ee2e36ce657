package com.eltatro.oa.util.pushdao.dao;

import android.content.Context;
import android.content.Intent;

/**
 * Common lifecycle for a push provider; the Jiguang push implementation below also receives
 * broadcasts through Receive.
 */
public abstract interface IPalPush {

	/**
	 * 启动接口
	 * @param context
	 */
	public abstract void Start(Context context);

	/**
	 * 停止接口
	 * @param context
	 */
	public abstract void Stop(Context context);
	
	/**
	 * 恢复接口
	 * @param context
	 */
	public abstract void Resume(Context context);
	
	/**
	 * 接收数据
	 * @param context
	 * @param intent
	 */
	public abstract void Receive(Context context, Intent intent);

	
	/**
	 * Ties this device to the push service under an alias and tags.
	 */
	public abstract void bind(Context context);
	
	/**
	 * 推送开启调试模式
	 * @param context
	 */
	public abstract void enableDebugMode(Context context,boolean isDebug);
}
