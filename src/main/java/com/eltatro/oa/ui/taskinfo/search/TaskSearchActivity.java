/*
 * Keyword search over tasks, paged through a pull-to-refresh list. A search starts from the right
 * button or a pull-down refresh, and a pull-up loads the next page; each one resets or advances
 * pageIdx and goes through getListFromHttp. That method sends the department request (code 8) when
 * currOper is 6 and the member request (code 7) otherwise. The shared httpHandler turns the reply
 * into TaskModel rows, replaces the adapter data for the first page and appends later pages, and
 * clears isOnRuning so only one request runs at a time. The left button picks an assignee whose id
 * filters later searches, and a change reported by the details screen triggers a refresh and is
 * passed back on exit.
 */
package com.eltatro.oa.ui.taskinfo.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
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
 * 按关键字查找的界面
 * 
 */
public class TaskSearchActivity extends BaseTaskActivity implements
        View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {

    /**
     * Request codes that onActivityResult uses to tell the member picker from the details screen.
     */
    private static final int REQUEST_EMEMBER = 1;
    private static final int REQUEST_INFO = 2;

    private RelativeLayout task_rly_search;
    private Button task_btn_search_left;
	private EditText task_btn_search_middle;
	private Button task_btn_search_right;
	private UpOrDownRefreshListView mPullListView;
	
	/**
	 * Read from the intent with 4 as default; only the value 6 switches requests to the department
	 * query.
	 */
	protected int currOper = 4;
    protected String currEntUserId;
    protected String currDeptId;
    protected int currPage = 0;
    protected String currMemberName = "";
    protected String currDeptName = "";
    protected String currRole = "";
    /**
     * Sent as the status filter on each request; no shown code changes it.
     */
    protected String currStatus = "62";

    private List<TaskModel> showList = new ArrayList<TaskModel>();

    private TaskLoadMoreAdapter mAdapter;
    /**
     * Set when a details screen reports a change, and exitActivity then hands it back to the
     * caller.
     */
    private boolean isUpdate = false;
    /**
     * The trimmed keyword is captured when a search or refresh starts, so text typed later only
     * applies to the next search, not to load-more pages.
     */
    private String someThing = "";
	private String accUserId = "";

    private int pageSize = 10;
	/**
	 * Index of the next page to request; it is incremented right after each request is built, so
	 * it is 1 while the first page's reply is handled.
	 */
	private int pageIdx = 0;
	/**
	 * Guards against overlapping requests: set before each request and cleared by the handler on
	 * both success and failure.
	 */
	private boolean isOnRuning = false;
	/**
	 * Becomes false when a page comes back empty or a request fails, after which onLoadMore only
	 * shows the all-loaded footer.
	 */
	private boolean hasMoreDate = true;

    public HttpHandler httpHandler = new HttpHandler(TaskSearchActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // On failure the rows already shown are kept; both the refresh and load-more
            // indicators stop, and the footer shows the load error.
            if (!"".equals(error) || result == null) {
            	isOnRuning = false;
            	hasMoreDate = false;
            	stopLoad();
            	hideNoBgLoadingDlg();
            	mPullListView.loadFail();
            	mPullListView.setVisibility(View.VISIBLE);
            	return;
            }
            switch (msg.arg1) {
                case 7:
                case 8:
                	ArrayList<TaskModel> list = null;
                	TaskForListModel taskForListModel = new Gson().fromJson(result, TaskForListModel.class);
                	// A missing or empty task array ends paging here, leaving list null for the
                	// branch below.
                	if (taskForListModel != null && taskForListModel.getTasks() != null && taskForListModel.getTasks().size() != 0) {
                		list = getTaskList(taskForListModel.getTasks());
					} else {
						hasMoreDate = false;
						mPullListView.loadAll();
					}
                	
                	if (list == null) {
                		hasMoreDate = false;
						mPullListView.loadAll();
						// pageIdx 1 means the reply is for page 0, so an empty first page clears
						// results left from an earlier keyword, while an empty later page keeps
						// the rows.
						if (pageIdx == 1) {
							mAdapter.notifyDataSetChanged(new ArrayList<TaskModel>());
						}
					} else if (pageIdx < 2) {
						mAdapter.notifyDataSetChanged(list);
					}else {
						mAdapter.notifyAppendDataSetChanged(list);
					}
					// These clean-up steps run for both empty and non-empty replies, so the
					// loading state always ends.
					stopLoad();
                	hideNoBgLoadingDlg();
                	isOnRuning = false;
                	mPullListView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(R.layout.oa_activity_task_search, null);
        // A click on the screen's background closes it the same way as the back button.
        setContentViewClick(content);
        setContentView(content);
        findViewById();
        setListener();
        init();
    }
    
    private void setContentViewClick(View content) {
    	content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        task_btn_search_left = (Button) this.findViewById(R.id.task_btn_search_left);
        task_btn_search_middle = (EditText) this.findViewById(R.id.task_btn_search_middle);
        task_btn_search_right = (Button) this.findViewById(R.id.task_btn_search_right);
        task_rly_search = (RelativeLayout) this.findViewById(R.id.task_rly_search);
        mPullListView = (UpOrDownRefreshListView) this
                .findViewById(R.id.task_lv_load_more);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        task_btn_search_left.setOnClickListener(this);
        task_btn_search_right.setOnClickListener(this);
    }

    @Override
    protected void init() {
        isUpdate = false;
        Intent intent = getIntent();
		// The query scope (operation, user, department and names) comes only from the launching
		// intent.
		currOper = intent.getIntExtra("currOper", 4);
		currEntUserId = intent.getStringExtra("currEntUserId");
		currDeptId = intent.getStringExtra("currDeptId");
		currMemberName = intent.getStringExtra("currMemberName");
		currDeptName = intent.getStringExtra("currDeptName");
		currPage = intent.getIntExtra("currPage", 0);
		currRole = "0";
        // The adapter is given this activity's showList.
        mAdapter = new TaskLoadMoreAdapter(this, showList);
        mAdapter.setOnItemClickLisener(new TaskLoadMoreAdapter.ItemClickLisener() {
            @Override
            public void onClick(TaskForList item) {
            	// The cast holds because every row comes from getTaskList, which builds TaskModel
            	// objects.
            	TaskModel model = (TaskModel) item;
                startTaskInfoActivity(model);
            }
        });
        mPullListView.setPullLoadEnable(true);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setPullRefreshEnable(true);
        mPullListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
    	// Refresh resets an all-loaded footer before the reset. hasMoreDate then becomes true
    	// again, and the reply decides the footer state.
    	if (!hasMoreDate) {
    		mPullListView.setPullLoadEnable(true);
		}
		if (!isOnRuning) {
			isOnRuning = true;
	    	someThing = task_btn_search_middle.getText().toString().trim();
	    	pageIdx = 0;
	    	hasMoreDate = true;
	    	getListFromHttp();
		}else {
			T.showShort(TaskSearchActivity.this, R.string.oa_data_loading);
		}
    }

    @Override
    public void onLoadMore() {
    	// With no more data, nothing is sent; the indicator is stopped and the footer shows that
    	// everything is loaded.
    	if (hasMoreDate) {
    		if (!isOnRuning) {
    			isOnRuning = true;
    			getListFromHttp();
			}else {
				T.showShort(TaskSearchActivity.this, R.string.oa_data_loading);
			}
		}else {
			stopLoad();
			mPullListView.loadAll();
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.task_btn_search_right:
            	if (!isOnRuning) {
            		// Only the button path shows the loading dialog; the handler hides it on every
            		// outcome.
            		showNoBgLoadingDlg();
					isOnRuning = true;
					someThing = task_btn_search_middle.getText().toString().trim();
					pageIdx = 0;
					hasMoreDate = true;
					getListFromHttp();
				}else {
					T.showLong(TaskSearchActivity.this, R.string.oa_data_loading);
				}
				break;
		    case R.id.task_btn_search_left:
		    	startTaskChooseMemberActivity();
		        break;
        }
    }

    /**
     * 退出的时候需要判断是否发生了改变，如果是改变了，就需要刷新上个界面
     */
    private void exitActivity() {
    	// A result is set only when something changed; otherwise the activity finishes without
    	// one.
    	if (isUpdate) {
            Intent data = new Intent();
            data.putExtra("isUpdate", true);
            setResult(RESULT_OK, data);
        }
        this.finish();
        AnimationUtil.scaleLogin(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns true, so the system's default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    // 按当前类型请求部门或成员的任务列表
    private void getListFromHttp() {
		// Request codes 7 and 8 both route to the same handler branch.
		if (currOper == 6) {
			MORE_LIST_OF_DEPT();
		} else {
			MORE_LIST_OF_MEMBER();
		}
	}
	
	// 成员加载更多
	public void MORE_LIST_OF_MEMBER() {
		// A new map is built per call, so no parameter carries over between requests.
		params = new HashMap<String, String>();
		params.put("currentUserId", currEntUserId);
		params.put("accUserId", accUserId);
		params.put("status", currStatus);
		params.put("role", currRole);
		params.put("someThing", someThing);
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIdx + "");
		// The increment comes after pageIdx is put in the map, so the request carries the old
		// index.
		pageIdx++;
		AsyncHttpTask.execute(TaskSearchActivity.this.httpHandler, params,
		        7);
	}

	// 部门任务加载更多
	public void MORE_LIST_OF_DEPT() {
		params = new HashMap<String, String>();
		params.put("deptId", currDeptId);
		params.put("accUserId", accUserId);
		params.put("status", currStatus);
		params.put("role", currRole);
		params.put("someThing", someThing);
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIdx + "");
		// The paging order matches the member request, so the handler's pageIdx checks work for
		// both codes.
		pageIdx++;
		AsyncHttpTask.execute(TaskSearchActivity.this.httpHandler, params,
		        8);
	}
	
	/**
	 * Both indicators are stopped because either a refresh or a load-more may be the one running.
	 */
	public void stopLoad() {
		mPullListView.stopRefresh();
		mPullListView.stopLoadMore();
	}
	
	/**
	 * 启动选择人的界面
	 */
	protected void startTaskChooseMemberActivity() {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		// Opens the picker with type 9, and its answer comes back under REQUEST_EMEMBER.
		intent.putExtra("type", 9);
		startActivityForResult(intent, REQUEST_EMEMBER);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_EMEMBER:
            if (data != null) {
                UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                // No model in the reply restores the default label and clears the assignee filter.
                if (friendModel == null) {
                    task_btn_search_left.setText("指派人");
                    accUserId = "";
    			}else {
    				task_btn_search_left.setText(friendModel.getName());
    				accUserId = friendModel.getId();
				}
            }
            break;
        case REQUEST_INFO:
            if (data != null) {
                boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                if (isUpdate) {
                    this.isUpdate = true;
                    // A change in the details screen is remembered for exit and reloads the list
                    // from the list view.
                    mPullListView.startRefresh();
                }
            }
            break;
        default:
            break;
    	}
	}
    
    
    /**
     * Maps each server item to a TaskModel, formatting lastUpdateDatetime through
     * TimeUtil.getTime; a null or empty input gives an empty list rather than null.
     */
    private ArrayList<TaskModel> getTaskList(List<TaskForList> taskList) {
		ArrayList<TaskModel> taskModelList = new ArrayList<TaskModel>();
		if (taskList == null || taskList.size() <= 0) {
			return taskModelList;
		}
		for (TaskForList item : taskList) {
			TaskModel model = new TaskModel();
			model.setName(item.getUserName());
			model.setContent(item.getContent());
			model.setHasWrong(item.isHasWrong());
			model.setUserLogoUrl(item.getUserLogoUrl());
			model.setTaskId(item.getTaskId());
			model.setTime(TimeUtil.getTime(item.getLastUpdateDatetime()));

			// Status codes 2, 4, 8, 16 and 32 become display labels; any other code leaves the
			// status unset.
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
			String content = "";
			switch (currOper) {
			case 5:
				content += "<font color='#3F809A'>" + currMemberName
						+ "</font>";
				break;
			case 6:
				content += "<font color='#3F809A'>" + currDeptName
						+ "</font>";
				break;
			}

			taskModelList.add(model);
		}
		return taskModelList;
	}

    /**
     * 启动任务详情的界面
     */
    protected void startTaskInfoActivity(TaskModel model) {
        Intent intent = new Intent(this, TaskInfoActivity.class);
        intent.putExtra("taskId", model.getTaskId());
        // This passes the display label set in getTaskList, not the server's numeric code.
        intent.putExtra("status", model.getStatus());
        // Started for a result so the details screen can report changes back through REQUEST_INFO.
        startActivityForResult(intent, REQUEST_INFO);
        AnimationUtil.rightIn(this);
    }

}
