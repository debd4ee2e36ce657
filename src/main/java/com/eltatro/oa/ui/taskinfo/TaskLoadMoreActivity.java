/*
 * Shows a paged, pull-to-refresh list of tasks for the current user, a chosen subordinate or a
 * department, filtered by status and role taken from the launching intent. init reads the intent
 * extras, sets the title and starts a refresh. Refresh, search and load-more all call
 * getListFromHttp, which sends the department request (code 8) or the member request (code 7) and
 * advances pageIdx. httpHandler parses the reply, converts it with getTaskList, replaces or
 * appends the adapter data, then clears isOnRuning so the next request may start. A change
 * reported by the task detail page is kept in isUpdate and handed back to the caller when leaving.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskLoadMoreAdapter;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskForListModel;
import com.eltatro.oa.util.doman.task.TaskModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged task list of the current user, a subordinate or a department.
 */
public class TaskLoadMoreActivity extends BaseTaskActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {
	private Button task_btn_search_left,task_btn_search_right;
	private EditText task_btn_search_middle;
	//==listview相关==
	private UpOrDownRefreshListView mPullListView;
	private TaskLoadMoreAdapter mAdapter;
	// 4: 我, 5: 下属, 6: 部门
	protected int currOper = 4;
	//当前状态页：0进行中，1已完成，2已关闭
	protected int currPage = 0;
	//当查看下属工作任务时用到
	protected String currEntUserId,currMemberName = "",currDeptId,currDeptName = "";
	//当前类型的任务
	protected String currRole = "", currStatus = "Doing";
	
	private RelativeLayout task_rly_search;
	private LinearLayout client_search_li_but;
	/**
	 * Request codes that let onActivityResult tell the member chooser's reply from the task detail
	 * page's reply.
	 */
	private static final int REQUEST_EMEMBER = 1;
	private static final int REQUEST_INFO = 2;
	/**
	 * The list handed to the adapter when it is built; httpHandler gives later pages to the
	 * adapter through its notify methods, not through this field.
	 */
	private List<TaskModel> showList = new ArrayList<TaskModel>();

	/**
	 * Set when the task detail page reports a change; on back it makes this page return RESULT_OK
	 * with isUpdate so the caller can reload.
	 */
	private boolean isUpdate = false;

	//查询消息是要用到
	private String someThing = "";
	/**
	 * Assignee filter id chosen in the member chooser and sent with every request; an empty string
	 * means no assignee filter.
	 */
	private String accUserId = "";

	private int pageSize = 15;
	/**
	 * Index of the next page to request: refresh and search reset it to 0, it is sent as is and
	 * then incremented, so while a reply is handled it is one more than the page that came back.
	 */
	private int pageIdx = 0;

	/**
	 * True from the start of a request until httpHandler handles its reply; while it is true,
	 * refresh, load-more and search only show a toast.
	 */
	private boolean isOnRuning = false;
	/**
	 * Cleared when a reply holds no tasks or fails; while it is false, load-more stops at once and
	 * shows the all-loaded footer instead of sending a request.
	 */
	private boolean hasMoreDate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oa_activity_task_load_more);

		// findViewById must run first, because setListener and init use the views it assigns.
		findViewById();
		setListener();
		init();
	}

	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.drawable.oa_selecter_action_bar_search);

		task_btn_search_left = (Button) findViewById(R.id.task_btn_search_left);
		task_btn_search_middle = (EditText) findViewById(R.id.task_btn_search_middle);
		task_btn_search_right = (Button) findViewById(R.id.task_btn_search_right);

		task_rly_search = (RelativeLayout) findViewById(R.id.task_rly_search);

		mPullListView = (UpOrDownRefreshListView) findViewById(R.id.task_lv_load_more);
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		task_btn_search_left.setOnClickListener(this);
		task_btn_search_right.setOnClickListener(this);
	}

	protected void init() {
		isUpdate = false;
		showLoadingDlg("数据加载中...");
		
		Intent intent = getIntent();
		currOper = intent.getIntExtra("currOper", 4);
		currEntUserId = intent.getStringExtra("currEntUserId");
		currDeptId = intent.getStringExtra("currDeptId");
		currMemberName = intent.getStringExtra("currMemberName");
		currDeptName = intent.getStringExtra("currDeptName");
		currPage = intent.getIntExtra("currPage", 0);
		currRole = intent.getStringExtra("currRole");
		String tmp = null;
		// Maps the tab index to the status sent to the server; for tabs 0 and 1
		// client_search_li_but becomes INVISIBLE, which keeps its layout space, and any index
		// outside 0..2 leaves the default Doing.
		switch (currPage) {
		case 0:
			currStatus = "Doing";
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
		case 1:
			currStatus = "Done";
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
		case 2:
			currStatus = "Closed";
			break;
		}
		
		// tmp is the subject shown in the title; for example currOper 5 with role PersonInCharge
		// gives the assigned-to prefix followed by the member name, and a role outside the three
		// below leaves the title text unchanged.
		switch (currOper) {
		case 4:
			tmp = "我";break;
		case 5:
			tmp = currMemberName;break;
		case 6:
			tmp = currDeptName; break;
		}
		if (currRole.equals("Author")) {
			title_name.setText(tmp + "创建的");	
		} else if (currRole.equals("PersonInCharge")) {
			title_name.setText("指派" + tmp + "的");	
		} else if (currRole.equals("Participants")) {
			title_name.setText(tmp + "参与的");
		}
		mAdapter = new TaskLoadMoreAdapter(this, showList);
		// The cast to TaskModel holds because the adapter is only given lists built by
		// getTaskList.
		mAdapter.setOnItemClickLisener(new TaskLoadMoreAdapter.ItemClickLisener() {
			public void onClick(TaskForList item) {
				TaskModel model = (TaskModel) item;
				startTaskInfoActivity(model);
			}
		});
		mPullListView.setPullLoadEnable(true);
		mPullListView.setAdapter(mAdapter);
		mPullListView.setPullRefreshEnable(true);
		mPullListView.setXListViewListener(this);
		mPullListView.startRefresh();
	}

	@Override
	public void onRefresh() {
		// A footer left at all-loaded is reset when no more data was expected. The pull-up
		// footer state changes before the new request starts.
		if(!hasMoreDate){
			mPullListView.setPullLoadEnable(true);
		}
		//防止事件过于频繁，在当前的事件结束时：停止给服务器发请求。
		if(!isOnRuning){
			isOnRuning = true;
			// Refresh re-reads the search box and restarts at page 0, so a keyword that was typed
			// but not yet searched is applied too.
			someThing = task_btn_search_middle.getText().toString().trim();
			pageIdx = 0;
			hasMoreDate = true;
			getListFromHttp();
		}else{
			T.showShort(this, R.string.oa_data_loading);
		}
	}

	@Override
	public void onLoadMore() {
		// When no more data is expected, no request is made: the spinners stop and the footer
		// switches to its all-loaded state.
		if(hasMoreDate){
			//防止事件过于频繁，在当前的事件结束时：停止给服务器发请求。
			if(!isOnRuning){
				isOnRuning = true;
				getListFromHttp();
			}else{
				T.showShort(this, R.string.oa_data_loading);
			}
		}else{
			stopLoad();
			mPullListView.loadAll();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back reports isUpdate to the caller so it can reload; onKeyDown does the same for
			// the hardware back key.
			if (isUpdate) {
				Intent intent = new Intent();
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
			}
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			// Hiding plays a 500 ms slide-out and sets GONE only when the animation ends, so the
			// panel stays visible while it moves; showing makes the panel visible first so the 700
			// ms slide-in can be seen.
			if (task_rly_search.getVisibility() == View.VISIBLE) {
				AnimationUtil.TransUpOut(task_rly_search, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						task_rly_search.setVisibility(View.GONE);
					}
				},500L);
			} else {
				task_rly_search.setVisibility(View.VISIBLE);
				AnimationUtil.TransUpIn(task_rly_search, null, 700L);
			}
			break;
		// Search works like a refresh from page 0 with the typed keyword, and also opens a dialog
		// that httpHandler closes.
		case R.id.task_btn_search_right:
			//防止事件过于频繁，在当前的事件结束时：停止给服务器发请求。
			if(!isOnRuning){
				showLoadingDlg("搜索中...");
				isOnRuning = true;
				someThing = task_btn_search_middle.getText().toString().trim();
				pageIdx = 0;
				hasMoreDate = true;
				getListFromHttp();
			}else{
				T.showLong(this, R.string.oa_data_loading);
			}
			break;
		case R.id.task_btn_search_left:
			startTaskChooseMemberActivity();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here by returning true; every other key goes to the default
		// handling.
		boolean isCon = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isUpdate) {
				Intent intent = new Intent();
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
			}
			finish();
			AnimationUtil.LeftIn(this);
		} else {
			isCon = super.onKeyDown(keyCode, event);
		}
		return isCon;
	}
	// ==============================  others  =========================================
	
	private void getListFromHttp() {
		// Department mode uses the department request; modes 4 and 5 both use the member request,
		// with currEntUserId naming whose tasks are listed.
		if(currOper == 6){
			MORE_LIST_OF_DEPT();
		}else{
			MORE_LIST_OF_MEMBER();
		}
	}

	/**
	 * 获取下属列表相关的任务
	 */
	public void MORE_LIST_OF_MEMBER() {
		params = new HashMap<String, String>();
		params.put("currentUserId", this.currEntUserId);
		params.put("accUserId", this.accUserId);
		params.put("status", this.currStatus);
		params.put("role", this.currRole);
		params.put("someThing", this.someThing);
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", pageIdx+"");
		// Incremented right after the current index is stored, so the next call asks for the
		// following page even before this reply arrives.
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 7);
	}

	/**
	 * 获取部门相关的任务
	 */
	public void MORE_LIST_OF_DEPT() {
		// Same parameters as the member request but keyed by deptId; code 8 is handled by the same
		// branch of httpHandler as code 7.
		params = new HashMap<String, String>();
		params.put("deptId", this.currDeptId);
		params.put("accUserId", this.accUserId);
		params.put("status", this.currStatus);
		params.put("role", this.currRole);
		params.put("someThing", this.someThing);
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", pageIdx+"");
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 8);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);

			// A reply counts as a success only with an empty error string and a non-null result;
			// anything else shows a no-data toast, ends the request, marks that no more data is
			// expected and puts the footer in its failed state.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 7:
				case 8:
					ArrayList<TaskModel> list = null;
					TaskForListModel model = new Gson().fromJson(result,TaskForListModel.class);
					// A missing or empty task list marks the end of the data; a short but
					// non-empty page still leaves hasMoreDate true, so the next load-more gets an
					// empty reply and only then shows all-loaded.
					if (model != null && model.getTasks() != null&& model.getTasks().size() != 0) {
						list = getTaskList(model.getTasks());
					} else {
						hasMoreDate = false;
						mPullListView.loadAll();
					}
					// list stays null only when the reply had no tasks, because getTaskList never
					// returns null; if that happens on the first page (pageIdx already 1), the
					// adapter is cleared so rows from before a refresh or search disappear.
					if (list == null) {
						hasMoreDate = false;
						mPullListView.loadAll();
						if(pageIdx == 1){
							mAdapter.notifyDataSetChanged(new ArrayList<TaskModel>());
						}
					} else {
						// pageIdx was advanced when the request was sent, so page 0 arrives with
						// pageIdx 1 and replaces the data, while page 1 arrives with pageIdx 2 and
						// is appended.
						if(pageIdx < 2){
							mAdapter.notifyDataSetChanged(list);
						}else{
							mAdapter.notifyAppendDataSetChanged(list);
						}
					}
					stopLoad();
					hideLoadingDlg();
					// The flag is cleared last, so the next refresh, search or load-more can start
					// a request.
					isOnRuning = false;
					break;
				}
			} else {
				T.showLong(TaskLoadMoreActivity.this, "没有任何数据");
				isOnRuning = false;
				hasMoreDate = false;
				stopLoad();
				hideLoadingDlg();
				mPullListView.loadFail();
			}
		}
	};

	/**
	 * Ends both the pull-down and pull-up progress states, whichever one was active.
	 */
	public void stopLoad() {
		mPullListView.stopRefresh();
		mPullListView.stopLoadMore();
	}


	/**
	 * 打开成员选择页面，用于按指派人筛选
	 */
	protected void startTaskChooseMemberActivity() {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", 9);
		startActivityForResult(intent, REQUEST_EMEMBER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EMEMBER:
			// A reply without data keeps the current filter; a reply without friendModel clears
			// the filter and restores the default label. The new filter is sent only with the next
			// refresh, search or load-more.
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel == null) {
					task_btn_search_left.setText("指派人");
					accUserId = "";
				} else {
					task_btn_search_left.setText(friendModel.getName());
					accUserId = friendModel.getId();
				}
			}
			break;
		case REQUEST_INFO:
			if (data != null) {
				// When the detail page reports a change, this page remembers it for its own caller
				// and calls startRefresh to reload the list.
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate) {
					this.isUpdate = true;
					mPullListView.startRefresh();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Converts server items into the adapter's TaskModel, formatting the update time and turning
	 * status codes into labels; it returns an empty list, never null, for a null or empty input.
	 */
	private ArrayList<TaskModel> getTaskList(List<TaskForList> taskList) {
		ArrayList<TaskModel> taskModelList = new ArrayList<TaskModel>();
		if (taskList != null && taskList.size() > 0) {
			for (TaskForList item : taskList) {
				TaskModel model = new TaskModel();
				model.setName(item.getUserName());
				model.setContent(item.getContent());
				model.setHasWrong(item.isHasWrong());
				model.setUserLogoUrl(item.getUserLogoUrl());
				model.setTaskId(item.getTaskId());
				model.setTime(TimeUtil.getTime(item.getLastUpdateDatetime()));
				// Status codes 2, 4, 8, 16 and 32 map to the pending, accepted, done, closed and
				// revoked labels; any other code leaves the status unset.
				if ("2".equals(item.getStatus())) {
					model.setStatus("待受理");
				} else if ("4".equals(item.getStatus())) {
					model.setStatus("已受理");
				} else if ("8".equals(item.getStatus())) {
					model.setStatus("已完成");
				} else if ("16".equals(item.getStatus())) {
					model.setStatus("已关闭");
				} else if ("32".equals(item.getStatus())) {
					model.setStatus("已撤销");
				}
				
				switch (currOper) {
				case 5: {
					String fontText = "<font color='#3F809A'>" + currMemberName + "</font>";
					break;
				}
				case 6: {
					String fontText = "<font color='#3F809A'>" + currDeptName + "</font>";
					break;
				}
				default:
					break;
				}
				taskModelList.add(model);
			}
			return taskModelList;
		} else {
			return taskModelList;
		}
	}
	
	/**
	 * The detail page receives the task id and the status label built by getTaskList; its result
	 * comes back under REQUEST_INFO.
	 */
	protected void startTaskInfoActivity(TaskModel model) {
		Intent intent = new Intent(this, TaskInfoActivity.class);
		intent.putExtra("taskId", model.getTaskId());
		intent.putExtra("status", model.getStatus());
		startActivityForResult(intent, REQUEST_INFO);
		AnimationUtil.rightIn(this);
	}

}
