/*
 * Runs onBack on a new thread and passes its result back through a Handler, calling start and then
 * end with the same action code. The Handler is created without a Looper argument, so it binds to
 * the thread that builds the task, and end runs there.
 */
package com.eltatro.oa.util.threadtask;

import android.os.Handler;
import android.os.Message;

/**
 * 异步任务简单处理类
 */
public abstract class BackTask { 

	private int action = 0; // 分类编号
	private Object obj = null; // 处理结果
	private BackHandler backHandler; // 异步回调
	
	public BackTask(BackHandler backHandler, int action) {
		this.backHandler = backHandler;
		this.action = action;
	}

	// 必须实现
	public abstract Object onBack();

	public void start() {
		backHandler.start(action);
		new Thread() {
			@Override
			public void run() {
				obj = onBack();
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			backHandler.end(action, obj);
		}
	};

}
