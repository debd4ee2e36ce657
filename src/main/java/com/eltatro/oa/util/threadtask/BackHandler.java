/*
 * Callback pair a BackTask calls before its background work and after it completes.
 */
package com.eltatro.oa.util.threadtask;

/**
 * 反馈Handler接口
 */
public interface BackHandler {
	
	public void start(int action);//在开始异步处理方法之前调用

	public void end(int action, Object obj);

}
