/*
 * Lists the user's project to-do items in a pull-to-refresh list that pages through a server
 * query. onRefresh and onLoadMore go through http_get_project_msg, which sends request code 291
 * with pageSize and the current pageIndex and then advances the index. httpHandler replaces the
 * rows for the first page, appends later pages, and stops paging on a short or unparsable page. A
 * row opens either a task or a project detail screen, depending on the model's flag.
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
import com.eltatro.oa.ui.homepage.adapter.MessProjectAdapter;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.homepage.PrjToDoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectMessageListActivity extends BaseMessageListActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, MessProjectAdapter.ItemOnClickListener {

	private MessProjectAdapter mAdapter;

	private List<PrjToDoModel> showList = new ArrayList<PrjToDoModel>();
	private UpOrDownRefreshListView mListView;

	private boolean hasMoreDate = false;
	private int pageSize = 20;
	/**
	 * Next page to request; once a request is out it is one ahead, so the handler treats 1 as the
	 * reply to the first page.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_mess_list_of_project);

		hasMess = false;

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("项目待办");
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Hidden by the first handled reply, whether it succeeded or failed.
		showNoBgLoadingDlg();
		mAdapter = new MessProjectAdapter(ProjectMessageListActivity.this, showList);
		mAdapter.setItemOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setEnablePullLoad(true);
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
		// A refresh restarts from page 0 and turns load-more back on.
		hasMoreDate = true;
		pageIndex = 0;
		http_get_project_msg();
	}

	@Override
	public void onLoadMore() {
		// Once the last page has been seen, the footer is only stopped.
		if (hasMoreDate) {
			http_get_project_msg();
		} else {
			stopLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 0, also after returning from a detail screen.
		mListView.startRefresh();
	}

	private void http_get_project_msg() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("project", "");
		params.put("pageSize", pageSize + "");
		params.put("pageIndex", pageIndex + "");
		// Advancing before the reply lets load-more request the next page; the failure branch
		// undoes this step.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 291);
	}

	public HttpHandler httpHandler = new HttpHandler(ProjectMessageListActivity.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String result = getResult(msg);
			String error = getError(msg);
			if ("".equals(error) && (result != null)) {
				switch (msg.arg1) {
					case 291: {
						hideNoBgLoadingDlg();
						List<PrjToDoModel> tempList = GsonUtil.getPrjToDoModelList(result);
						// A null parse result ends paging and, on the first page, empties the
						// list.
						if (tempList == null) {
							hasMoreDate = false;
							mListView.loadAll();
							if (pageIndex == 1)
								mAdapter.notifyDataSetChanged(new ArrayList<PrjToDoModel>());
						} else {
							// With pageSize 20, a first reply of 20 rows replaces the list and
							// keeps load-more on; a later reply of 8 rows is appended and marks
							// the end.
							if (pageIndex == 1) {
								if (tempList.size() < pageSize) {
									hasMoreDate = false;
									mListView.loadAll();
									mAdapter.notifyDataSetChanged(tempList);
								} else {
									mAdapter.notifyDataSetChanged(tempList);
								}
							} else {
								if (tempList.size() < pageSize) {
									hasMoreDate = false;
									mListView.loadAll();
									mAdapter.notifyAppendDataSetChanged(tempList);
								} else {
									mAdapter.notifyAppendDataSetChanged(tempList);
								}
							}
						}
						// The warning depends on the adapter's total rows after this update.
						if (mAdapter.getmList() == null || mAdapter.getmList().size() == 0) {
							showWarn(R.drawable.icon_homepage_project, "暂无项目待办");
						} else {
							hideWarn();
						}
						stopLoad();
						break;
					}
				}
			} else {
				// Any error or null result hides the dialogs and stops the spinners; the index
				// is stepped back, so the next load-more asks for the same page again.
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
					case 291:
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
	public void onClick(PrjToDoModel model) {
		// Project tasks open the task screen with taskId; other rows open the project screen with
		// projectId and tag 0.
		if (model.isIsPrjTask()) {
			Intent intent = new Intent(this, TaskInfoActivity.class);
			intent.putExtra("taskId", model.getSourceId());
			startActivity(intent);
			AnimationUtil.rightIn(this);
		} else {
			Intent intent = new Intent(this, ProjectInfoActivity.class);
			intent.putExtra("projectId", model.getSourceId());
			intent.putExtra("tag", 0);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}
}
