/*
 * Lists the user's task to-do items in a pull-to-refresh list that pages through a server query.
 * The first load starts from init during onCreate. onRefresh and onLoadMore call
 * http_get_task_msg, which sends request code 288 with pageSize and pageIndex and then advances
 * the index. httpHandler replaces the rows for the first page, appends later ones, shows an
 * empty-state warning when no rows remain, and steps the index back when a request fails. Tapping
 * a row opens TaskInfoActivity for its sourceId.
 */
package com.eltatro.oa.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.homepage.adapter.MessTaskAdapter;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.homepage.TaskToDoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskMessageListActivity extends BaseMessageListActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, MessTaskAdapter.ItemOnClickListener {

	private MessTaskAdapter mAdapter;

	private List<TaskToDoModel> showList = new ArrayList<TaskToDoModel>();
	private UpOrDownRefreshListView mListView;

	private boolean hasMoreDate = false;
	private int pageSize = 20;
	/**
	 * Once a request is out, this is one ahead of the page sent, so a value of 1 while handling a
	 * reply means the first page.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_mess_list_of_task);

		hasMess = false;

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("任务待办");
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		showNoBgLoadingDlg();
		mAdapter = new MessTaskAdapter(TaskMessageListActivity.this, showList);
		mAdapter.setItemOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setEnablePullLoad(true);
		// This class starts its refresh here in init, called from onCreate, so the list loads when
		// the activity is created.
		mListView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting hasMoreDate lets load-more work again after a short page ended an earlier
		// pass.
		hasMoreDate = true;
		pageIndex = 0;
		http_get_task_msg();
	}

	@Override
	public void onLoadMore() {
		if (hasMoreDate) {
			http_get_task_msg();
		} else {
			stopLoad();
		}
	}

	private void http_get_task_msg() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task", "");
		params.put("pageSize", pageSize + "");
		params.put("pageIndex", pageIndex + "");
		// Incremented before the reply arrives: sending 0 leaves 1, and sending 1 leaves 2.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 288);
	}

	public HttpHandler httpHandler = new HttpHandler(TaskMessageListActivity.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String result = getResult(msg);
			String error = getError(msg);
			// A reply is parsed only when its error text is empty and its result is present.
			if ("".equals(error) && (result != null)) {
				switch (msg.arg1) {
					case 288: {
						hideNoBgLoadingDlg();
						List<TaskToDoModel> tempList = GsonUtil.getTaskToDoModelList(result);
						// An unparsable reply stops paging, and on the first page it replaces any
						// old rows with an empty list.
						if (tempList == null) {
							hasMoreDate = false;
							mListView.loadAll();
							if (pageIndex == 1)
								mAdapter.notifyDataSetChanged(new ArrayList<TaskToDoModel>());
						} else {
							if (pageIndex == 1) {
								if (tempList.size() < pageSize) {
									hasMoreDate = false;
									mListView.loadAll();
									mAdapter.notifyDataSetChanged(tempList);
								} else {
									mAdapter.notifyDataSetChanged(tempList);
								}
							} else {
								// With pageSize 20, a later page of 12 rows is appended and ends
								// paging, while a full 20 leaves load-more on.
								if (tempList.size() < pageSize) {
									hasMoreDate = false;
									mListView.loadAll();
									mAdapter.notifyAppendDataSetChanged(tempList);
								} else {
									mAdapter.notifyAppendDataSetChanged(tempList);
								}
							}
						}
						if (mAdapter.getmList() == null || mAdapter.getmList().size() == 0) {
							showWarn(R.drawable.icon_homepage_task, "暂无任务待办");
						} else {
							hideWarn();
						}
						stopLoad();
						break;
					}
				}
			} else {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
					case 288:
						// Stepping back means the next load-more asks again for the page that
						// failed.
						pageIndex--;
						stopLoad();
						break;
				}
			}
		}
	};

	private void stopLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onClick(TaskToDoModel model) {
		Intent intent = new Intent(this, TaskInfoActivity.class);
		intent.putExtra("taskId", model.getSourceId());
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}
}
