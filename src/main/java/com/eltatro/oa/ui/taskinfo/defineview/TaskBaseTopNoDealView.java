/*
 * Shows a panel of task reminders that fetches its rows over HTTP and rebuilds them only when the
 * fetched list differs from the one on screen. Calling notifyDataSetChanged or http_get_task_msg
 * sends request code 324 with no parameters. The handler built in initHttpHandler parses the reply
 * with GsonUtil and passes it to notifyData. notifyData compares the reply with showList, and on a
 * change it swaps the list, toggles task_rly_line and inflates one child per adapter item into the
 * LinearLayout. Tapping a row comes back through onClick and opens TaskInfoActivity with that task
 * id.
 */
package com.eltatro.oa.ui.taskinfo.defineview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskBaseNoDealAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.task.MsgForTaskList;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面中重要的任务提醒列表
 * 
 */
public class TaskBaseTopNoDealView extends RelativeLayout implements TaskBaseNoDealAdapter.TaskBaseNoDealAdapterListener {
	
	/**
	 * 提醒条目的容器控件
	 */
	private LinearLayout mListView;
	private RelativeLayout task_rly_line;
	/**
	 * Reset to false at the start of every notifyData call, so it only reflects the latest
	 * comparison.
	 */
	private boolean canNotify = true;
	/**
	 * Rows on screen; it begins as the same empty list the adapter is built with, and notifyData
	 * replaces it when a changed list arrives.
	 */
	private List<MsgForTaskList> showList;
	private Context context;
	private TaskBaseNoDealAdapter mAdapter;
	//http
	private HttpHandler httpHandler;

	public TaskBaseTopNoDealView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViewData();
	}

	public TaskBaseTopNoDealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViewData();
	}

	public TaskBaseTopNoDealView(Context context) {
		super(context);
		this.context = context;
		initViewData();
	}

	/**
	 * All three constructors share this; the layout is inflated with this view as root, so the two
	 * child views are looked up inside this view.
	 */
	private void initViewData() {
		//1,初始化http
		initHttpHandler();
		//2,数据
		showList = new ArrayList<MsgForTaskList>();
		//3,布局
		LayoutInflater factory = LayoutInflater.from(context);
		final View mPanelContent = factory.inflate(R.layout.oa_main_task_msg_view, this);
		task_rly_line = (RelativeLayout) mPanelContent.findViewById(R.id.task_rly_line);
		mListView = (LinearLayout) mPanelContent.findViewById(R.id.task_msg);
		//4,adapter
		mAdapter = new TaskBaseNoDealAdapter(context, showList);
		mAdapter.setTaskBaseNoDealAdapterListener(this);
		
	}
	
	/**
	 * 请求任务提醒列表
	 */
	public void http_get_task_msg() {
		Map<String, String> params = new HashMap<String, String>();
		// The handler's switch only acts on code 324, so this number must match it.
		AsyncHttpTask.execute(TaskBaseTopNoDealView.this.httpHandler,
				params, 324);
	}
	
	private void initHttpHandler() {
		this.httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				int arg1 = msg.arg1;
				// A non-empty error or a null result drops the reply without touching the view, so
				// a failed request leaves the current rows.
				if (!"".equals(error) || result == null) {
					return;
				}
				switch (msg.arg1) {
					case 324:
						List<MsgForTaskList> tempList = GsonUtil.getMsgForTaskList(result);
						notifyData(tempList);
						break;
				}
			
			}
		};
	}
	
	public void notifyDataSetChanged() {
	    http_get_task_msg();
	}
	
	private void notifyData(List<MsgForTaskList> showList) {
		// A null parse result stops here, before any view is cleared, and the current rows stay.
		if (showList == null) {
			return;
		}
		canNotify = false;
		// 条目数相同时逐条比较，有变化才重建列表
		if (this.showList.size() == showList.size()) {
			MsgForTaskList taskModel, taskModel2;
			// Compares by position on task id and creation time; for example old [A@t1, B@t2]
			// against new [A@t1, B@t3] differs at index 1 and triggers a rebuild.
			for (int i = 0; i < showList.size(); i++) {
			    taskModel = showList.get(i);
			    taskModel2 = this.showList.get(i);
				if (!taskModel.getTaskId().equals(taskModel2.getTaskId())
					|| !taskModel.getCreatedTime()
						.equals(taskModel2.getCreatedTime())) {
					canNotify = true;
					break;
				}
			}
		} else {
			// A different size means a rebuild, including a drop from some rows to none.
			canNotify = true;
		}
		if (canNotify) {
			this.showList = showList;
			// Rows are added by hand rather than through a ListView, so old children must be
			// removed first or the new rows would stack under them.
			this.mListView.removeAllViews();
			if (showList != null && showList.size() != 0)
				task_rly_line.setVisibility(View.VISIBLE);
			else {
				task_rly_line.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged(showList);
			// The count is read after the adapter gets the new list, and each row is built with a
			// null convertView, so no views are reused.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mListView.addView(mAdapter.getView(i, null, TaskBaseTopNoDealView.this));
			}
		}
	}

	@Override
	public void onClick(MsgForTaskList model) {
		startTaskInfoActivity(model);
	}

	protected void startTaskInfoActivity(MsgForTaskList model) {
		Intent intent = new Intent(context, TaskInfoActivity.class);
		intent.putExtra("taskId", model.getTaskId());
		context.startActivity(intent);
		// The cast needs the view to have been created with an Activity context.
		AnimationUtil.rightIn((Activity) context);
	}	
	
}
