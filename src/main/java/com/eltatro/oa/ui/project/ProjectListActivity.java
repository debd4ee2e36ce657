/*
 * Shows the user's projects, minus the task's current project, so the user can pick where a task
 * should go. init reads the task id, task version, project id and mode from the launching Intent.
 * It then shows a loading dialog and sends request 235, and pull-to-refresh sends it again.
 * Tapping a row sends request 236 or 237 depending on the mode. The shared httpHandler routes each
 * response by msg.arg1; on success it broadcasts a local action and closes the screen.
 */
package com.eltatro.oa.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.project.adapter.ProjectListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.project.PrjModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转移到项目
 * 
 */
public class ProjectListActivity extends BaseProjectActivity implements View.OnClickListener, ProjectListAdapter.OnProjectItemClickListener, UpOrDownRefreshListView.IXListViewListener {

	private UpOrDownRefreshListView project_list;
	private ProjectListAdapter mAdapter;
	private View mView;
	/**
	 * Backing list handed to the adapter; when request 235 succeeds its rows are replaced through
	 * mAdapter.notifyDataSetChanged(list).
	 */
	private List<PrjModel> showList = new ArrayList<PrjModel>();
	private String projectId; // 当前任务所在的项目Id
	private String taskId;  // 任务id
	private String taskVersion;
	/**
	 * Values of the "type" Intent extra; onItemClick uses them to choose between request 236 and
	 * request 237.
	 */
	public static final int TYPE_MOVE_TO_OTHER_PROJECT =0;
	public static final int TYPE_MOVE_TO_PROJECT =1;
	private int type;  // 0 是转移到其他项目 1 是转入项目
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.oa_activity_project_list, null);
		setContentView(mView);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		project_list = (UpOrDownRefreshListView) findViewById(R.id.project_list);
		title_name.setText("我的项目");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化页面数据
	 */
	@Override
	protected void init() {
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		taskVersion = intent.getStringExtra("taskVersion");
		projectId = intent.getStringExtra("projectId");
		// A missing "type" extra falls back to moving the task into another project, which means
		// request 236.
		type = intent.getIntExtra("type", TYPE_MOVE_TO_OTHER_PROJECT);
		mAdapter = new ProjectListAdapter(this, showList);
		mAdapter.setOnItemClickListener(this);
		project_list.setPullLoadEnable(false);
		project_list.setAdapter(mAdapter);
		project_list.setPullRefreshEnable(true);
		project_list.setXListViewListener(this);
		// Set before the first load, so a pull-to-refresh during that load only shows the loading
		// message and does not send a second request.
		isOnRuning = true;
		showNoBgLoadingDlg();
		http_get_my_project_list();
	}

	/**
	 * Guards request 235 against overlapping calls; the handler clears it on both success and
	 * failure, so a failed load does not block later refreshes.
	 */
	private boolean isOnRuning=false;
	@Override
	public void onRefresh() {
		if(!isOnRuning ){
			isOnRuning = true;
			http_get_my_project_list();
		}else{
			showShortMessage(getString(R.string.oa_data_loading));
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.lowerOut(this);

			break;
		default:
			break;
		}
	}

	/**
	 * Moves the task into the tapped project, using the task id and version read in init; the
	 * handler hides the loading dialog opened here when the 236 or 237 response arrives.
	 */
	@Override
	public void onItemClick(PrjModel model) {
		showNoBgLoadingDlg();
		switch(type){
		case TYPE_MOVE_TO_OTHER_PROJECT:
			http_move_in_other_project(taskId, taskVersion, model.PrjId);
			break;
		case TYPE_MOVE_TO_PROJECT:
			http_move_in_project(taskId, taskVersion, model.PrjId);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取我的项目列表(排除当前项目)
	 */
	public void http_get_my_project_list() {
		HashMap<String, String> params = new HashMap<String, String>();
		// A null or empty projectId is sent as "0"; for example, opening the screen without a
		// projectId extra sends excludePrjId=0.
		params.put("excludePrjId", TextUtils.isEmpty(projectId) ? "0" : projectId);
		// 235, 236 and 237 are the codes the handler below switches on through msg.arg1 to tell
		// the three requests apart.
		AsyncHttpTask.execute(httpHandler, params, 235);
	}
	
	/**
	 * 转移到其他项目
	 * @param taskId
	 * @param taskVersion
	 * @param newPrjId
	 */
	public void http_move_in_other_project(String taskId,String taskVersion,String newPrjId){
		Map<String, String> params  = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("taskVersion", taskVersion);
		params.put("newPrjId", newPrjId);
		AsyncHttpTask.execute(httpHandler, params, 236);
	}
	
	/**
	 * 转入管理 
	 * @param taskId 
	 * @param taskVersion 
	 * @param prjId
	 */
	public void http_move_in_project(String taskId,String taskVersion,String prjId){
		Map<String, String> params  = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("taskVersion", taskVersion);
		params.put("prjId", prjId);
		AsyncHttpTask.execute(httpHandler, params, 237);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error string or a null result counts as failure; the method returns
			// after cleanup, so the success branch never sees a null result.
			if(!"".equals(error)||result==null){
				switch (msg.arg1) {
				case 235: 
					hideNoBgLoadingDlg();
					isOnRuning = false;
					project_list.stopRefresh();
					break;
				case 236:
				case 237:
					hideNoBgLoadingDlg();
					break;
				default:
					break;
				}
				return;
			}
			switch (msg.arg1) {
			case 235:
				// The parsed list replaces the adapter's rows instead of being appended, because
				// this screen sends no paging parameters and has pull-up loading disabled.
				List<PrjModel> list = GsonUtil.getProjectModelList(result);
				mAdapter.notifyDataSetChanged(list);
				hideNoBgLoadingDlg();
				isOnRuning=false;
				project_list.stopRefresh();
				break;
			case 236:
				showShortMessage("转移成功");
				// Announces the move with a local broadcast before closing; request 237 sends a
				// different action string, so each mode notifies its own receivers.
				LocalBroadcastManager.getInstance(ProjectListActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.taskList"));
				hideNoBgLoadingDlgNoDelay();
				finish();
				AnimationUtil.LeftIn(ProjectListActivity.this);
				break;
			case 237:
				hideNoBgLoadingDlgNoDelay();
				showShortMessage("转移成功");
				LocalBroadcastManager.getInstance(ProjectListActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
				finish();
				AnimationUtil.LeftIn(ProjectListActivity.this);
				break;
			}
		};
	};

}
