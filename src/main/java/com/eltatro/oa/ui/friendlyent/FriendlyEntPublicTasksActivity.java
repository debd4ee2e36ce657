/*
 * Shows a paged, searchable list of public tasks for one friendly enterprise and opens task
 * details or task creation from it. onCreate wires the views, then the listeners and adapter, then
 * init, which reads the enterprise ID and title from the launching intent and loads the first
 * page. Every load goes through Http_getPublictaskList, and its reply arrives in httpHandler.
 * These two share pageIndex, oneHasMore and oneIsRun to track the next page, whether more pages
 * exist and whether a request is in flight. Pull-to-refresh, typing in the filter box, a
 * task-created local broadcast and an updated task detail all restart from page 0.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.friendlyent.adapter.PublicTaskListAdapter;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendlyEntPublicTasksActivity extends BaseFriendlyEntActivity implements View.OnClickListener{
	/**
	 * Request code for TaskInfoActivity. onActivityResult reloads the list only when that screen
	 * returns RESULT_OK with isUpdate set to true.
	 */
	protected final static int REQUEST_INFO = 53;
	private InputMethodManager imm;
	private UpOrDownRefreshListView listView1;
	private EditText filter_edit;
	private View layout_data;
	
	
	private PublicTaskListAdapter adapter;
	private List<TaskForList> showList = new ArrayList<TaskForList>();
	
	/**
	 * Enterprise whose tasks are listed. init replaces it with the intent's "id" extra when
	 * present, and its getId value is sent as fdeId.
	 */
	private ID id = new ID();
	private int pageIndex = 0;			//加载第几页，默认从0新增，加到1
	private int pageSize = 20;			//每页最大项
	/**
	 * Becomes false once a page returns fewer than pageSize rows. After that, onLoadMore only
	 * stops the indicators and shows the all-loaded state.
	 */
	private boolean oneHasMore = true;
	/**
	 * True while a page request is outstanding, so pull-up loads do not send overlapping requests.
	 * It is cleared when a reply, a failure or an exception is handled.
	 */
	private boolean oneIsRun = false;
	
	// 任务状态
	public final static String status_Accepting = "2";
	public final static String status_Acceptted = "4";
	public final static String status_Checking = "8";
	public final static String status_Doing = "6";
	public final static String status_Finished = "8";
	public final static String status_Checked = "16";
	public final static String status_Cancel = "32";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_publictask);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("公共任务");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
		listView1 = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		layout_data = findViewById(R.id.layout_data);
	}
	
	@Override
	protected void setListener(){
		btn_back.setOnClickListener(this);
		// The adapter is built over showList before the list view receives it. A TYPE_CLICK opens
		// the task detail with the mapped status and task ID and expects a result under
		// REQUEST_INFO.
		adapter=new PublicTaskListAdapter(this, showList);
		adapter.setListener(new PublicClickByTypeListener() {
			
			@Override
			public <T> void onClick(int type, T model, View view) {
				if(type==TYPE_CLICK){
					TaskForList taskModel = (TaskForList)model;
					Intent intent = new Intent(FriendlyEntPublicTasksActivity.this,TaskInfoActivity.class);
					intent.putExtra("status", TaskStatus.getStatus(taskModel.getStatus()));
					intent.putExtra("fromType", "");
					intent.putExtra("taskId", taskModel.getTaskId());
					startActivityForResult(intent, REQUEST_INFO);
					AnimationUtil.rightIn(FriendlyEntPublicTasksActivity.this);
				}
			}
		});
		listView1.setPullLoadEnable(true);
		listView1.setPullRefreshEnable(true);
		listView1.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				onRefersh();
			}
			
			@Override
			public void onLoadMore() {
				// Loads the next page only if more exist and no request is running. Otherwise the
				// footer switches to the all-loaded state.
				if(oneHasMore){
					if(!oneIsRun){
						oneIsRun = true;
						Http_getPublictaskList();
					}
				}else{
					oneStopRefresh();
					listView1.loadAll();
				}
				
			}
		});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touching the list hides the keyboard. Returning false leaves the touch to the list, so
		// scrolling and clicks still work.
		listView1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0); 
				return false;
			}
		});
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入变化时按新的搜索内容重新加载列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		listView1.setAdapter(adapter);
	}
	/**
	 * Clearing oneIsRun first lets a new search start even while an earlier page request is
	 * pending. Each keystroke therefore sends a fresh page-0 query with the current text.
	 */
	protected void filterData(String filterStr) {
		oneIsRun = false;
		oneHasMore = true;
		onRefersh();
	}
	
	/**
	 * Resets paging to page 0 and starts a request unless one is already running. The reply
	 * handler then sees pageIndex 1 and replaces the list instead of appending to it.
	 */
	protected void onRefersh() {
		L.d("onRefersh:"+filter_edit.getText().toString());
		pageIndex = 0;
		oneHasMore = true;
		if(oneHasMore){
			if(!oneIsRun){
				oneIsRun = true;
				Http_getPublictaskList();
			}
		}else{
			oneStopRefresh();
			listView1.loadAll();
		}
	}
	
	/**
	 * Clears the in-flight flag and ends both the pull-down and pull-up indicators.
	 */
	private void oneStopRefresh() {
		oneIsRun = false;
		listView1.stopRefresh();
		listView1.stopLoadMore();
	}

	@Override
	protected void init() {
		// The launching intent may supply the enterprise ID and a title. Without them, the default
		// ID and the title set in findViewById stay in place.
		ID idIntent = (ID) getIntent().getSerializableExtra("id");
		if(idIntent != null){
			id = idIntent;
		}
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}
		// The receiver is registered after the first load starts, and onDestroy unregisters it.
		onRefersh();
		initBroadCast();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(refreshListReceiver!=null)LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
	}
	protected RefreshListReceiver refreshListReceiver;
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.create");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
	/**
	 * Reloads from page 0 whenever a task-created local broadcast arrives while the activity is
	 * not finishing.
	 */
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("broadcastReceiver", FriendlyEntPublicTasksActivity.this.toString());
			if (!isFinishing()) {
				if(intent.getAction().equals("com.eltatro.oa.ui.main.task.TaskUiManager.create")){
					onRefersh();
				}
			}
		}
	}

	@Override
	protected void clickBar(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.layout_right2:
			startTaskCreateActivity();
			break;
		}
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the query from the enterprise ID, the filter text and the paging values; isSearch is
	 * the string True only when the filter text is non-empty. pageIndex advances before the reply
	 * arrives. Example: after a refresh, pageIdx 0 is sent and pageIndex becomes 1; the next
	 * pull-up sends 1 and leaves pageIndex at 2.
	 */
	private void Http_getPublictaskList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fdeId", id.getId());
		params.put("someThing", filter_edit.getText().toString());
		params.put("isSearch",TextUtils.isEmpty(filter_edit.getText().toString())?"False":"True");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", pageIndex+"");
		//准备下一页
		pageIndex ++;
		// 967 identifies this request, and httpHandler switches on it in msg.arg1.
		executeLatest(httpHandler, params, 967);
	}
	
	HttpHandler httpHandler = new HttpHandler(this){
		
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Any non-empty error text or a null result counts as a failure.
				if(!"".equals(error) || null == result){
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 967:
						oneStopRefresh();
						// Undoes the increment made in Http_getPublictaskList, so the next attempt
						// asks for the same page again.
						pageIndex -- ;
						listView1.loadFail();
						oneIsRun = false;
						break;
					default:
						break;
					}
				}else{					
					switch (msg.arg1) {
					case 967 :
						List<TaskForList> oneList = getTaskAndMsgList(result);
						if(oneList == null){
							oneHasMore = false;
							listView1.loadAll();
							if(pageIndex == 1){
								adapter.notifyDataSetChanged(oneList);
							}
						}else{
							// pageIndex 1 means the reply is for page 0, so its rows replace the
							// list; later pages are appended. A page shorter than pageSize marks
							// the end of the data, for example 13 rows when pageSize is 20.
							if(pageIndex == 1){
								if(oneList.size() < pageSize){
									oneHasMore = false;
									listView1.loadAll();
									adapter.notifyDataSetChanged(oneList);
								}else{
									adapter.notifyDataSetChanged(oneList);
								}
							}else{
								if(oneList.size() < pageSize){
									oneHasMore = false;
									listView1.loadAll();
									adapter.notifyAppendDataSetChanged(oneList);
								}else{
									
									adapter.notifyAppendDataSetChanged(oneList);
								}
							}
						}
						// Keeps showList pointing at the rows the adapter now holds.
						showList = adapter.getShowList();
						oneStopRefresh();
						oneIsRun = false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Even when parsing or a UI update throws, the indicators stop and oneIsRun is
				// cleared through oneStopRefresh.
				e.printStackTrace();
				oneStopRefresh();
			}
		}

	};
	/**
	 * Parses the JSON reply as a TaskForListModel and returns its tasks copied into a new list. A
	 * null result is parsed as an empty string.
	 */
	private ArrayList<TaskForList> getTaskAndMsgList(String result) {
		String jsonStr;
		if (result == null) {
			jsonStr = "";
		} else {
			jsonStr = result;
		}
		Type mapType = new TypeToken<TaskForListModel>() {
		}.getType();
		Gson gson = new Gson();
		TaskForListModel taskModel = gson.fromJson(jsonStr, mapType);
		List<TaskForList> taskList = taskModel.getTasks();
		return getTaskList(taskList);
	}
	private ArrayList<TaskForList> getTaskList(List<TaskForList> taskList) {
		ArrayList<TaskForList> taskModelList = new ArrayList<TaskForList>();
		taskModelList.addAll(taskList);
		return taskModelList;
	}
	private void startTaskCreateActivity() {
		Intent intent = new Intent(this, TaskChooseModelListActivity.class);
		// Passes the enterprise ID as the friendlyentId extra. startActivity is used without a
		// request code, so returning from that screen does not reload the list here.
		if(this.id!=null)intent.putExtra("friendlyentId", id.getId());
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_INFO:
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						oneIsRun = false;
						onRefersh();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
