/*
 * Shows one client's tasks in a paged pull-to-refresh list, with a second list in an overlay for
 * keyword search within the same client. The client id comes from the launching intent. The status
 * filter (sortView) and the order choice (sortView1) fill two request parameters, and picking
 * either reloads the list. Requests go out through AsyncHttpTask tagged 669 for the main list and
 * 670 for search, and the shared httpHandler replaces or appends adapter data depending on the
 * page. Each list keeps its own page index, has-more flag and in-flight flag; a local REFRESH
 * broadcast or a return from the task detail or project list screens reloads the main list from
 * page 0.
 */
package com.eltatro.oa.ui.crm.customer;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.customer.adapter.CustomerMainListAdapter;
import com.eltatro.oa.ui.crm.view.SortView;
import com.eltatro.oa.ui.project.ProjectListActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateNewActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskAdapter;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.crm.CrmClientForListListModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactDetailModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, as the refresh and load-more listener for both lists, and as the
 * sort callback for both SortViews, so those events all arrive in the methods below.
 */
public class CrmCustomerTaskActivity extends BaseCRMActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener, CustomerMainListAdapter.CrmCustomerListBack,
		SortView.SortCallBackData {
	
    ImageButton btn_right;
    /**
     * Status keys for the filter; initSortValue puts only status_Doing, status_Finished and
     * status_Checked into the filter list, and the selected entry is sent as the request's status
     * parameter.
     */
    public static final String  status_Accepting="2";  //status_接活任务
	public static final String  status_Doing="6";  //status_Dong进行中
	public static final String  status_Acceptted="4";  //status_Acceptted(已接活)
	public static final String  status_Cancel="32";  //status_cancel(已终止)
	public static final String  status_Finished="8";  //status_Finished(已完成)
    public static final String  status_Checking="8";   //(待审核的)
  	public static final String  status_Checked="16";  //(已审核的)
    public RelativeLayout crm_gonghai_nodata;
    private LinearLayout layout_search;
    private LinearLayout layout_saixuan;
    private LinearLayout layout_paixu;
    private TextView tv_search;
    private TextView tv_paixu;
    private TextView tv_saixuan;
    private LinearLayout layout_search_view;//搜索view
	private SortView sortView;//筛选
	private SortView sortView1;//排序
	
	public HttpHandler httpHandler;
	public CrmClientForListListModel listmodel;
	
	UpOrDownRefreshListView mListView;
    protected TaskAdapter oneAdapter;
    protected List<TaskForList> oneShowList = new ArrayList<TaskForList>();
    
    /**
     * pageIndex holds the next page to request: each request sends it and then increments it, so
     * the handler can tell a fresh first page from an append by checking for 1.
     */
    private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * isHasMore turns false once a page returns fewer than pageSize tasks. isOnRun is set before a
	 * pull-driven request and cleared by the handler, so a second pull is ignored while one is
	 * pending.
	 */
	private boolean isHasMore = true;
	private boolean isOnRun = false;
	
	private String clientId;
	private String clientModel;
	public static final String REFRESH = "com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh";

	List<StringStringPairModel> sortList = new ArrayList<StringStringPairModel>();
	List<StringStringPairModel> sortList1 = new ArrayList<StringStringPairModel>();
	
	UpOrDownRefreshListView mListView_search;
	private ClearEditText filter_edit;
	private Button btn_search_cancel;
    protected TaskAdapter twoAdapter;
    protected List<TaskForList> twoShowList = new ArrayList<TaskForList>();
    /**
     * Search-list counterparts of the paging fields above. isSearch becomes true only when a
     * non-empty keyword is submitted, and it decides whether pulls in the overlay fetch anything.
     */
    private int pageIndex_search = 0;
	private boolean isHasMore_search = true;
	private boolean isOnRun_search = false;
	private List<CrmContactDetailModel> ContactList = new ArrayList<CrmContactDetailModel>();
	public boolean isSearch=false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.crm_activity_customer_task);
	// The handler must exist before init, because init reaches initSortValue, which sends the
	// first request. findViewById must run before init uses the sort views, and setListener runs
	// after init because it attaches listeners to the adapters that init creates.
	initHttpHandler();
	findViewById();
	init();
	setListener();
    }
    
    protected void findViewById() {
    	rly_back=(RelativeLayout) findViewById(R.id.rly_back);
    	title_name=(TextView) findViewById(R.id.title_name);
    	title_name.setText("任务");
    	
    	btn_right=(ImageButton) findViewById(R.id.btn_right);
    	
    	sortView = (SortView) findViewById(R.id.SortView);
    	sortView1 = (SortView) findViewById(R.id.SortView1);
    	layout_saixuan = (LinearLayout) findViewById(R.id.layout_saixuan);
    	layout_paixu = (LinearLayout) findViewById(R.id.layout_paixu);
    	layout_search = (LinearLayout) findViewById(R.id.layout_search);
    	tv_saixuan = (TextView) findViewById(R.id.tv_saixuan);
		tv_paixu = (TextView) findViewById(R.id.tv_paixu);
		tv_search = (TextView) findViewById(R.id.tv_search);
		layout_search_view = (LinearLayout) findViewById(R.id.layout_search_view);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        btn_search_cancel = (Button) findViewById(R.id.btn_search_cancel);
        
		crm_gonghai_nodata=(RelativeLayout) findViewById(R.id.crm_gonghai_nodata);
		mListView = (UpOrDownRefreshListView) this.findViewById(R.id.pullToRefreshListView1);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView_search = (UpOrDownRefreshListView) findViewById(R.id.listView_search);
    }
    
    protected void setListener() {
    	btn_right.setOnClickListener(this);
    	rly_back.setOnClickListener(this);
    	layout_saixuan.setOnClickListener(this);
		layout_paixu.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		btn_search_cancel.setOnClickListener(this);
		
		// The one button serves as both cancel and submit: its label follows whether the field is
		// empty, and onClick repeats the same empty check on the current text.
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					btn_search_cancel.setText("取消");
				} else {
					btn_search_cancel.setText("搜索");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    	// Taps on either list open the task detail with an empty fromType; only the main list
    	// offers the long-press menu.
    	oneAdapter.setOnItemClickLisener( new TaskAdapter.ItemClickLisener(){
            @Override
            public void onClick(TaskForList model) {
            	startTaskInfoActivity(model,"");
            }
        });
    	
    	oneAdapter.setOnLongItemClickLisener(new TaskAdapter.ItemLongClickLisener() {
			@Override
			public void onLongClick(TaskForList model) {
				showLongClickPopup(model);
			}
		});
    	
    	twoAdapter.setOnItemClickLisener( new TaskAdapter.ItemClickLisener(){
            @Override
            public void onClick(TaskForList model) {
            	startTaskInfoActivity(model,"");
            }
        });
    }
    
    protected void init() {
    	// clientId goes into both the list and the search request, while clientModel is only
    	// forwarded to the new-task screen.
    	clientId=this.getIntent().getStringExtra("clientId");
    	clientModel=this.getIntent().getStringExtra("clientModel");
    	sortView.setCallBackData(this);
		sortView1.setCallBackData(this);
		
    	initSortValue();
    	oneAdapter = new TaskAdapter(CrmCustomerTaskActivity.this, oneShowList);
    	oneAdapter.setOpenColor(true);
		
    	twoAdapter = new TaskAdapter(CrmCustomerTaskActivity.this, oneShowList);
    	twoAdapter.setOpenColor(true);
		
		// Both lists report refresh and load-more to this activity; onRefresh and onLoadMore
		// decide which list is meant by whether the search overlay is visible.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	    mListView.setXListViewListener(this);
	    mListView.setAdapter(oneAdapter);
	    
		mListView_search.setPullLoadEnable(true);
		mListView_search.setPullRefreshEnable(true);
		mListView_search.setXListViewListener(this);
	    mListView_search.setAdapter(twoAdapter);
	    
	    initBroadCast();
    }
    
    /**
     * Fills both SortViews and then starts the first main-list load behind a loading dialog, which
     * the handler hides on a 669 success, on any error and in the catch.
     */
    private void initSortValue() {
		StringStringPairModel s01 = new StringStringPairModel();
		s01.setKey(status_Doing);
		s01.setValue("执行中");
		s01.setShowStr("执行中");
		sortList.add(s01);
		
		StringStringPairModel s02 = new StringStringPairModel();
		s02.setKey(status_Finished);
		s02.setValue("已完成");
		s02.setShowStr("已完成");
		sortList.add(s02);
		
		StringStringPairModel s03 = new StringStringPairModel();
		s03.setKey(status_Checked);
		s03.setValue("已审核");
		s03.setShowStr("已审核");
		sortList.add(s03);
		
		sortView.initData(sortList);
		
		StringStringPairModel s1 = new StringStringPairModel();
		s1.setKey("1");
		s1.setValue("按创建时间    倒序");
		s1.setShowStr("创建时间");
		sortList1.add(s1);
		
		StringStringPairModel s2 = new StringStringPairModel();
		s2.setKey("2");
		s2.setValue("按开始时间    倒序");
		s2.setShowStr("开始时间");
		sortList1.add(s2);
		
		StringStringPairModel s3 = new StringStringPairModel();
		s3.setKey("3");
		s3.setValue("按截至时间    正序");
		s3.setShowStr("截至时间");
		sortList1.add(s3);
		
		sortView1.initData(sortList1);
		showLoadingDlg("正在加载中...");
		http_crm_contact_getList();
	}

    public void onClick(View v) {

	switch (v.getId()) {
	// Opening search hides both dropdowns so only the overlay is shown.
	case R.id.layout_search:
		sortView.setVisibility(View.GONE);
		sortView1.setVisibility(View.GONE);
		layout_search_view.setVisibility(View.VISIBLE);
		break;
	// The filter and order dropdowns are mutually exclusive: opening one hides the other, and
	// tapping the same header again closes it.
	case R.id.layout_saixuan:
		sortView1.setVisibility(View.GONE);
		if (sortView.getVisibility()==View.VISIBLE) {
			sortView.setVisibility(View.GONE);
		}else{
			sortView.setVisibility(View.VISIBLE);
		}
		break;
	case R.id.layout_paixu:
		sortView.setVisibility(View.GONE);
		if (sortView1.getVisibility()==View.VISIBLE) {
			sortView1.setVisibility(View.GONE);
		}else{
			sortView1.setVisibility(View.VISIBLE);
		}
		break;
	// With an empty field this leaves search mode, clears the search list and closes the overlay;
	// otherwise the search restarts from page 0.
	case R.id.btn_search_cancel:
		hideKeyboard();
		if (TextUtils.isEmpty(filter_edit.getText().toString())) {
			isSearch = false;
			twoAdapter.notifyDataSetChanged(new ArrayList<TaskForList>());
			layout_search_view.setVisibility(View.GONE);
		}else{
			isSearch=true;
			pageIndex_search=0;
     		http_crm_contact_getList_search();
		}
		break;
	case R.id.rly_back:
		hideKeyboard();
		finish();
		AnimationUtil. LeftIn(CrmCustomerTaskActivity.this);
		break;
	case R.id.btn_right:
   		// Starts task creation with crmType set and the client model passed as RelatedClientIds.
   		Intent intent = new Intent(CrmCustomerTaskActivity.this, TaskCreateNewActivity.class); //客户新建任务
   		intent.putExtra("crmType", "kehu");
   		intent.putExtra("RelatedClientIds", clientModel);
	    startActivity(intent);
	     break;
		default:
			break;
		}
    }
    
    
    /**
     * With the overlay open, a refresh re-queries only after a keyword was submitted; otherwise it
     * just stops the spinner and calls loadAll. Pull-load is switched back on when a list had run
     * out of pages, because a refresh starts paging again from page 0.
     */
    public void onRefresh() {
		if (layout_search_view.getVisibility() == View.VISIBLE) {
			if (!isHasMore_search) {
				mListView_search.setPullLoadEnable(true);
			}
			if (!isOnRun_search) {
				if (isSearch) {
					isOnRun_search = true;
					pageIndex_search = 0;
					isHasMore_search = true;
					http_crm_contact_getList_search();
				}else{
					StopRefresh_search();
					mListView_search.loadAll();
				}
			}
		} else {
			if (!isHasMore) {
				mListView.setPullLoadEnable(true);
			}
			if (!isOnRun) {
				isOnRun = true;
				// Resetting to page 0 with isHasMore true makes the response replace the list
				// instead of appending to it.
				pageIndex = 0;
				isHasMore = true;
				http_crm_contact_getList();
			}
		}
	}
	//上拉加载
	public void onLoadMore() {
		// Loads the next page of whichever list is showing, but only if it has more pages and no
		// request is in flight. For example, with pageSize 20, a full page of 20 keeps isHasMore
		// true; a page of 13 sets it false, so the next pull only stops the spinner.
		if (layout_search_view.getVisibility() == View.VISIBLE) {
			if (isHasMore_search) {
				if (!isOnRun_search) {
					if (isSearch) {
						isOnRun_search = true;
						http_crm_contact_getList_search();
					}else{
						StopRefresh_search();
						mListView_search.loadAll();
					}
				}
			} else {
				StopRefresh_search();
				mListView_search.loadAll();
			}
		}else{
			if (isHasMore) {
				if (!isOnRun) {
					isOnRun = true;
					http_crm_contact_getList();
				}
			} else {
				StopRefresh();
				mListView.loadAll();
			}
		}
	}
	
	/**
	 * Stops both the header and the footer animation, because the same handler path ends a refresh
	 * as well as a load-more.
	 */
	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	private void StopRefresh_search() {
		mListView_search.stopLoadMore();
		mListView_search.stopRefresh();
	}

    //客户任务列表
    public void http_crm_contact_getList() {
		// Builds a new map on each call. status and orderBy come from the current dropdown
		// choices, and someThing stays empty because this is the unfiltered list.
		params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("status", sortView.getData());
		params.put("someThing", "");
		params.put("orderBy", sortView1.getData());
		params.put("isSearch", "False");
		params.put("pageIdx", pageIndex + "");
		params.put("pageSize", pageSize + "");
		// A request for page 0 always restarts paging, so a reload after the end was reached can
		// fetch again.
		if (pageIndex == 0) {
			isHasMore = true;
		}
		// Incremented before the response arrives. A refresh sends pageIdx 0 and leaves 1, so the
		// response replaces the list; the next load sends 1 and leaves 2, so the response is
		// appended. On error the handler steps this back.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 669);
	}
    
    
    //客户任务列表搜索
    public void http_crm_contact_getList_search() {
	// Sends the field's current text as someThing with isSearch True; pageIndex_search follows the
	// same send-then-increment pattern as the main list.
	params.put("clientId", clientId);
	params.put("status", sortView.getData());
	params.put("someThing", filter_edit.getText().toString());
	params.put("orderBy", sortView1.getData());
	params.put("isSearch", "True");
	params.put("pageIndex", pageIndex_search + "");
	params.put("pageSize", pageSize + "");
	pageIndex_search++;
	
	AsyncHttpTask.execute(httpHandler, params, 670);
    }
    
    // ----------------------请求处理-------------------------------

    protected void initHttpHandler() {
	    // One handler serves both requests and dispatches on msg.arg1 matching the code passed to
	    // AsyncHttpTask.execute.
	    httpHandler = new HttpHandler(this) {
	
	        @Override
	        public void handleMessage(Message msg) {
	          try {
		        super.handleMessage(msg);
		        String result = getResult(msg);
		        String error = getError(msg);
		        // Error text that is not empty, or a null result, counts as failure. The page the
		        // request consumed is given back, clamped at 0 (for example, 3 after sending page
		        // 2 falls back to 2), so the next pull asks for the same page again, and the
		        // in-flight flag is cleared so pulls work again.
		        if(!"".equals(error) || result == null){
		        	hideLoadingDlg();
		        	if (msg.arg1 == 669) {
			            pageIndex--;
			            if (pageIndex < 0) {
			            	pageIndex = 0;
			            }
			            isOnRun = false;
			            StopRefresh();
		        	}else if (msg.arg1 == 670) {
		        		pageIndex_search--;
						if (pageIndex_search < 0) {
							pageIndex_search = 0;
						}
						isOnRun_search = false;
						StopRefresh_search();
					}
		        }else{
		        	switch (msg.arg1) {
			        case 669://客户任务列表
			        	System.out.println("***********************"+result);
			            hideLoadingDlg();
			            TaskForListModel listmodel=GsonUtil .getTaskForListModel(result);
			            List<TaskForList> taskList=listmodel.getTasks();
			            
			             // pageIndex is 1 only right after page 0 was sent, so that response
			             // replaces the list; any later page is appended.
			             if(pageIndex==1){
				             oneAdapter.notifyDataSetChanged( getTaskList(taskList));
			             }else{//追加数据
			            	 oneAdapter.notifyAppendDataSetChanged( getTaskList(taskList));
			             }
			             
			            // Fewer tasks than pageSize, for example 13 of 20, means the last page was
			            // reached.
			            if(listmodel .getTasks()==null||listmodel .getTasks().size()<pageSize){
			            	isHasMore=false;
			            }
			            
			            isOnRun=false;
			            StopRefresh();
			            break;
			            
			        case 670://客户任务列表搜索
						System.out.println("************search***********"+result);
						TaskForListModel listmodel_search=GsonUtil .getTaskForListModel(result);
			            List<TaskForList> taskList1=listmodel_search.getTasks();
			            // taskList1 is dereferenced before the null check below; an exception here
			            // goes to the catch, which clears isOnRun_search.
			            if(taskList1.size() == 0){
			            	showShortMessage("暂无搜索结果");
			            }
			            
			        	// Same replace-or-append rule as the main list, keyed on pageIndex_search.
			        	if(pageIndex_search==1){
			        		twoAdapter.notifyDataSetChanged( getTaskList(taskList1));
			        	}else{//追加数据
			        		twoAdapter.notifyAppendDataSetChanged( getTaskList(taskList1));
			        	}
			            
			            if(listmodel_search .getTasks()==null||listmodel_search .getTasks().size()<pageSize){
			            	isHasMore_search=false;
			            }
			            
			            isOnRun_search=false;
			            StopRefresh_search();
			            break;

			        default:
				        break;
		        }
		        }
	          } catch (Exception e) {
	        	  hideLoadingDlg();
	        	  if (msg.arg1 == 669) {
	        		  isOnRun = false;
	        		  StopRefresh();
	        	  } else if (msg.arg1 == 670) {
	        		  isOnRun_search = false;
	        		  StopRefresh_search();
	        	  }
	          }
	        }
	
	    };
    }   
    
    //排序和筛选回调
  	@Override
  	public void onSortResultBack(StringStringPairModel str) {
  		// Only one dropdown can be open at a time, so the visible one decides which header label
  		// to update. Either way the reload goes through onRefresh, which targets the search list
  		// instead while the overlay is open.
  		if (sortView.getVisibility()==View.VISIBLE) {
  			tv_saixuan.setText(str.getShowStr());
  			onRefresh();
  		} else if (sortView1.getVisibility()==View.VISIBLE) {
  			tv_paixu.setText(str.getShowStr());
  			onRefresh();
  		}
  	}
    
	private void initCondition(int type) {
		if (type==1) {
			sortView1.cleanData();
			tv_paixu.setText(sortList1.get(0).getShowStr());
		}else if (type==2) {
			sortView.cleanData();
			tv_saixuan.setText(sortList.get(0).getShowStr());
		}else if (type==0) {
			sortView1.cleanData();
			tv_paixu.setText(sortList1.get(0).getShowStr());
		}
	}


	@Override
	public void clickBack(CrmClientForListModel str) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so leaving hides the keyboard and plays the same exit animation
		// as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideKeyboard();
	            finish();
		AnimationUtil. LeftIn(CrmCustomerTaskActivity.this);
				return true;
			}
			return super.onKeyDown(keyCode, event);
	}
	
	 private CheckInListReceiver checkInListReceiver;
	    /**
	     * Registers for REFRESH through LocalBroadcastManager once from init; onDestroy
	     * unregisters it when it was created.
	     */
	    protected void initBroadCast() {
		    // 注册广播
		    checkInListReceiver = new CheckInListReceiver();
		    IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction(REFRESH);
		    LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);

	    }
	    @Override
	    protected void onDestroy() {
		super.onDestroy();
		if (checkInListReceiver!=null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver); 
		}
	}
	
	class CheckInListReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips the reload once the activity is finishing.
			if (CrmCustomerTaskActivity.this.isFinishing())
				return;
	
			String action = intent.getAction();
			if (REFRESH.equals(action)) {
				//刷新
				pageIndex = 0;
				http_crm_contact_getList();
				mListView.setSelection(0);
			}
		
		}
	}
	
	 /**
	  * Copies the result into a new ArrayList for the adapter. A null taskList throws here and the
	  * error is handled by the handler's catch.
	  */
	 private ArrayList<TaskForList> getTaskList(List<TaskForList> taskList){
		  ArrayList<TaskForList> taskModelList = new ArrayList<TaskForList>();
		  taskModelList.addAll(taskList);
		  return taskModelList;
	  }
	 
	 
	 /**
	  * Opens the detail screen for a result so onActivityResult can reload. The task's status
	  * passes through TaskStatus.getStatus before it goes into the intent.
	  */
	 protected void startTaskInfoActivity(TaskForList model,String str){
         Intent intent = new Intent(this,TaskInfoActivity.class);
         intent.putExtra("status", TaskStatus.getStatus(model.getStatus()));
         intent.putExtra("fromType", str);
         intent.putExtra("taskId", model.getTaskId());
         startActivityForResult(intent, REQUEST_INFO);
         AnimationUtil.rightIn(this);
     }

     /**
      * Opens the project list with the task id, the task version and type 1, again for a result
      * that triggers a reload.
      */
     private void startProjectListActivity(String taskId,String taskVersion){
         Intent intent = new Intent(this,ProjectListActivity.class);
         intent.putExtra("taskId", taskId);
         intent.putExtra("taskVersion", taskVersion);
         intent.putExtra("type", 1);
         startActivityForResult(intent, REQUEST_PROJECT_LIST);
         AnimationUtil.rightIn(this);
     }
     
     /**
      * Request codes matched in onActivityResult to decide which returns reload the list.
      */
     protected static final int REQUEST_INFO = 53; //查看任务
     protected static final int REQUEST_PROJECT_LIST = 60; //项目列表

     /** 长按对象  */
     protected TaskForList LongClickModel = null;

     /**
      * Keeps the pressed task because the dialog's button reads it later. Tasks that already carry
      * a project id get a toast instead of the move dialog.
      */
     private void showLongClickPopup(TaskForList model){
         LongClickModel =  model;
         if(TextUtils.isEmpty(model.getPrjId())){
             showLongClickPopup();
         }else{
             T.showLong(this, "该任务已经隶属于项目");
         }
     }
     
     @Override
     public void onActivityResult(int requestCode,
     			int resultCode, Intent data) {
     		super.onActivityResult(requestCode, resultCode, data);
     		
     		// Returning from either screen reloads the main list from page 0, whatever the
     		// resultCode.
     		switch (requestCode) {
     		case REQUEST_INFO:
     		case REQUEST_PROJECT_LIST:
     			pageIndex=0;
     			http_crm_contact_getList();
     			break;
     		default:
     			break;
     		}
     }
     
     /**
      * The first button dismisses the dialog and opens the project list for the remembered task's
      * id and version; the second only dismisses it.
      */
     private void showLongClickPopup() {

     	    ChooseDialog dialog = new ChooseDialog(CrmCustomerTaskActivity.this,
     	        R.style.MyDialogStyleTop, "", "转移到项目") {
            @Override
     	        public void doBtn1Click() {
     	            super.doBtn1Click();
     	            this.dismiss();
     	            startProjectListActivity(LongClickModel.getTaskId(), LongClickModel.getTaskVersion());
     	        }

     	        @Override
     	        public void doBtn2Click() {
     	            super.doBtn2Click();
     	            this.dismiss();
     	        }
     	    };
     	    dialog.show();
     }
	

}
