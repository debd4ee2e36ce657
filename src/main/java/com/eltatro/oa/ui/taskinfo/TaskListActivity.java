/*
 * Shows tasks in three swipeable tabs: the ones the user is in charge of, created, or takes part
 * in. Each tab is a pull-to-refresh list with paging, and the tasks can be the user's own, a
 * chosen member's or a department's. currOper picks whose tasks are shown and currPage picks the
 * tab; changeStats turns that pair into one of the paged request methods, which send a role code
 * and a page index through AsyncHttpTask. httpHandler parses each reply into a TaskModel list and
 * forwards it to UiHandler, which drops replies whose mode no longer matches, then replaces or
 * appends the adapter rows. startView rebuilds all three tabs from scratch whenever the mode
 * changes, a refresh broadcast arrives, or a child screen reports an update.
 */
package com.eltatro.oa.ui.taskinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.ui.project.ProjectListActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskAdapter;
import com.eltatro.oa.ui.taskinfo.defineview.TaskBaseTopNoDealView;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchActivity;
import com.eltatro.oa.ui.taskmodel.TaskEditModelActivity;
import com.eltatro.oa.ui.taskmodel.TaskShiyongActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskForListModel;
import com.eltatro.oa.util.doman.task.TaskModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited members that this class uses but does not declare: entUserId (the user whose
 * tasks self mode shows), btn_back, title_name, initNavigView and showWarn/hideWarn.
 */
public class TaskListActivity extends BaseTaskActivity implements View.OnClickListener {

	/**
	 * Broadcast action that rebuilds the tabs while keeping the current tab; see
	 * RefreshListReceiver.
	 */
	public static final String TASK = "com.eltatro.oa.ui.main.task.TaskUiManager.info";
	
	/**
	 * Task-list visibility level set from reply 508 and read by showPopup. 1 shows the self,
	 * department and member choices; 2 shows only the template choice; 3 shows all four. It is
	 * static, so it is shared by every instance and keeps its last value; before any reply it is
	 * 0, and showPopup then leaves the buttons as they are.
	 */
	public static int GET_TASK_LIST_RIGHT;
	
	public static final String ROLE_CREATE = "1";
	public static final String ROLE_DESIGNATE = "2";
	public static final String ROLE_NAME_CREATE = "Author";
	public static final String ROLE_NAME_DESIGNATE = "PersonInCharge";
	public static final String ROLE_NAME_NONE = "None";
	public static final String ROLE_NAME_PARTICIPATION = "Participants";
	public static final String ROLE_NONE = "0";
	public static final String ROLE_PARTICIPATION = "4";
	public static final String STATUS_CLOSED = "Closed";
	public static final String STATUS_DOING = "Doing";
	public static final String STATUS_DONE = "Done";
	/**
	 * Server status codes; getTaskList maps these same values (2, 4, 8, 16, 32) to display labels.
	 */
	public static final String status_Accepting = "2";
	public static final String status_Acceptted = "4";
	public static final String status_Cancel = "32";
	public static final String status_Checked = "16";
	public static final String status_Checking = "8";
	
	protected MainNavigTopView mViewPageNavigTast;
	protected ViewPager mViewPageTask;
	protected BaseViewPagerAdapter mViewPagerAdapter;
	
	private ImageButton bar_search_btn;// 搜索
	private ImageButton bar_add_btn;// 添加新任务
	private ImageButton bar_more_btn;// 更多
	
	protected PopupWindow popup_oper_more;
	protected View viewChatPop;
	
	protected int mLayoutId = R.layout.oa_main_view_task;
	
	/**
	 * Tab titles; index i pairs with mTask_view_id[i] and with the role sent for that tab: tab 0
	 * sends role 2, tab 1 role 1, tab 2 role 4.
	 */
	protected String[] mTitle = { "负责的", "创建的", "参与的" };
	protected int[] mTask_view_id = { R.layout.oa_main_task_view_one, R.layout.oa_main_task_view_two,
			R.layout.oa_main_task_view_three };
	/**
	 * Replaced by a fresh list of inflated pages on each startView.
	 */
	protected List<View> mViewList = new ArrayList<View>();
	
	protected RefreshListReceiver refreshListReceiver;
	
	//tab 角色 2-负责的， 1-创建的 ， 4- 参与的
	
	private int currPage = 0;//当前页	
	
	/**
	 * Whose tasks are shown: OPER_SELF, OPER_MEMBER (uses currEntUserId) or OPER_DEPT (uses
	 * currDeptId). UiHandler also checks it to discard replies that arrive after the mode changed.
	 */
	protected int currOper = OPER_SELF;// 是自己
	protected String currEntUserId;//当前查看的用户id
	protected String currMemberName = "";// 只用于看普通成员时使用
	protected String currDeptName = "";// 只用于看部门成员时使用
	protected String currDeptId;//部门Id
	
	protected TaskAdapter oneAdapter;
	protected TaskAdapter twoAdapter;
	protected TaskAdapter threeAdapter;
	
	protected UpOrDownRefreshListView one_task_pullListView;
	protected UpOrDownRefreshListView two_task_pullListView;
	protected UpOrDownRefreshListView three_task_pullListView;
	
	/**
	 * Target for parsed replies from httpHandler; it is null until init assigns UiHandler, so no
	 * request may go out before that.
	 */
	protected Handler HttpUiHandler=null;
	
	/**
	 * Set from reply 61; controls whether the more button is visible.
	 */
	protected boolean isManager = false;//是否有查询他人权限

	/** 关联选择（isMLChoose）：点行即选，底部条确认后把所选带回 */
	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
	/**
	 * True when started with the isMLChoose extra; only then are the module-link broadcasts
	 * forwarded to the bottom bar.
	 */
	private boolean isShowModuleLink;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_task);	
		// Order matters here. setListener calls changePermiss, which needs bar_more_btn to be
		// found already. init sends requests that need the lists and the handler in place.
		findViewById();
        setListener();
        init();
	}
	
	@Override
	protected void findViewById() {
		mViewPageNavigTast = (MainNavigTopView) findViewById(R.id.viewpager_hd_task);
		initNavigView(mViewPageNavigTast);
		mViewPageTask = (ViewPager) findViewById(R.id.main_viewpage_task);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		
		bar_search_btn=(ImageButton) findViewById(R.id.bar_search_btn);
		bar_add_btn=(ImageButton) findViewById(R.id.bar_add_btn);
		bar_more_btn=(ImageButton) findViewById(R.id.bar_more_btn);	
		
		// changePermiss in setListener hides the more button again right away, until reply 61
		// reports a manager.
		bar_search_btn.setVisibility(View.VISIBLE);
		bar_add_btn.setVisibility(View.VISIBLE);
		bar_more_btn.setVisibility(View.VISIBLE);
		
		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		// The bottom bar is set up before startView so each new adapter can be handed to it
		// through chooseIn.
		moduleLinkChooseBottomView.init("TM_Task", this, getIntent(), true);
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		bar_search_btn.setOnClickListener(this);
		bar_add_btn.setOnClickListener(this);
		bar_more_btn.setOnClickListener(this);
		
		// isManager is still false at this point, so the more button starts hidden.
		changePermiss();
	}
	
	@Override
	protected void init() {
		currOper=OPER_SELF;
		currEntUserId = entUserId;
		// Must come before startView, whose first refresh already sends a request whose reply goes
		// out through HttpUiHandler.
		HttpUiHandler=UiHandler;
		initBroadCast();
		initTopView();
		// Builds the tabs and starts loading the first one before the permission replies arrive.
		startView(0);		
		
		http_get_task_permiss();//获取任务权限 
		
		http_get_task_popul_permiss();//获取任务列表查看权限
	}
	
	/**
	 * One header per tab; the same instances are reused across every startView rebuild.
	 */
	private TaskBaseTopNoDealView topViewOne ;
	private TaskBaseTopNoDealView topViewTwo ;
	private TaskBaseTopNoDealView topViewThree ;
	
	private void initTopView(){
		topViewOne = new TaskBaseTopNoDealView(this);
		topViewTwo = new TaskBaseTopNoDealView(this);
		topViewThree = new TaskBaseTopNoDealView(this);
	}
	
	/**
	 * Called on each self-mode request so the headers reload along with the list.
	 */
	private void toRefreshTopViewData(){
		topViewOne.notifyDataSetChanged();
		topViewTwo.notifyDataSetChanged();
		topViewThree.notifyDataSetChanged();
	}
	
	/**
	 * Detaches the reused headers from the previous build's lists before startView gives them to
	 * new lists. The null checks cover the first build, when no lists exist yet.
	 */
	private void toRemoveHeadView(){
		if(one_task_pullListView != null){
			one_task_pullListView.removeHeaderView(topViewOne);
		}
		if(two_task_pullListView != null){
			two_task_pullListView.removeHeaderView(topViewTwo);
		}
		if(three_task_pullListView != null){
			three_task_pullListView.removeHeaderView(topViewThree);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.bar_add_btn:
			startTasKCreateActivity();
			break;
		case R.id.bar_more_btn://显示三个选项时
			showPopup();
			break;
		case R.id.bar_search_btn://全部搜索
			// Hidden while the search screen is open; onResume shows it again.
			mViewPageNavigTast.setVisibility(View.GONE);
			startTaskSearchMoreActivity();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mViewPageNavigTast.getVisibility() != View.VISIBLE){
			mViewPageNavigTast.setVisibility(View.VISIBLE);
		}
	}
	
	  /**
	   * Handles the buttons of both popups; each branch first dismisses the popup that owns the
	   * button.
	   */
	  public void click(View v){
	    	switch (v.getId()) {
			case R.id.check_by_all:
				popup_oper_more.dismiss();	
				startTasKCreateActivity();
				break;				
			case R.id.check_by_self:
				popup_oper_more.dismiss();	
				// Returns to self mode on the first tab, which also brings back the header views.
				currEntUserId=entUserId;
				currOper=OPER_SELF;
				startView(0);
				break;				
			case R.id.check_by_dept:
				popup_oper_more.dismiss();	
				startTaskChooseDeptActivity();
				break;			
			case R.id.check_by_memeber:
				popup_oper_more.dismiss();	
				startTaskChooseMemberActivity();
				break;				
			// Acts on the task remembered by the last long click.
			case R.id.task_btn_move_into_project:
				popup_oper_more_long.dismiss();	
				startProjectListActivity(LongClickModel.getTaskId(), LongClickModel.getTaskVersion());
				break;				
			case R.id.task_btn_cancel:
				popup_oper_more_long.dismiss();	
				break;				
			case R.id.check_by_template:
				popup_oper_more.dismiss();	
				// Only the stored value "ok" opens the template editor; a missing, empty or
				// different value opens TaskShiyongActivity instead.
				SharedPreferences sh = getSharedPreferences( "task"+".shiyong",Activity.MODE_PRIVATE);
				String taskKey = sh.getString("taskKey", "");
				if(!TextUtils.isEmpty(taskKey)){
					if(taskKey.equals("ok")){
						startTaskChooseTemplateActivity();	
					}else{
						startTaskShiyongActivity();	
					}
					
				}else{
					startTaskShiyongActivity();	
				}
				
				break;			
			}
		}
	  
	  @Override
		public void onStart() {
			super.onStart();
			// Runs on every start, so a change in manager status is picked up when the user comes
			// back.
			http_get_task_permiss();//获取任务权限 
		}
	  
	/**
	 * Rebuilds all three tabs for the current mode, then selects page. Every call drops the loaded
	 * rows and restarts paging at index 0.
	 */
	private void startView(int page){		
		// Must run before the new lists are built, because the header instances are reused.
		toRemoveHeadView();
		
		initIndex();
		mViewList = new ArrayList<View>();
		for (int i = 0; i < mTask_view_id.length; i++) {
			mViewList.add(getLayoutInflater().inflate(mTask_view_id[i], null));
		}		
		mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
		mViewPagerAdapter.setTitleList(mTitle);
		mViewPageTask.setAdapter(mViewPagerAdapter);
		mViewPageNavigTast.setViewPager(mViewPageTask);
		MyOnPageChangeListener listener =new  MyOnPageChangeListener();
		mViewPageNavigTast.setOnPageChangeListener(listener);
		
		// Each initXView creates a new empty show list and adapter. The selection below therefore
		// always starts a fresh load, except on the third tab in department mode.
		initOneView(mViewList.get(0));
		initTwoView(mViewList.get(1));
		initThreeView(mViewList.get(2));
		
		// Called directly so the chosen tab loads now instead of waiting for a swipe.
		listener.onPageSelected(page);
		mViewPageNavigTast.setChecked(page);
		
		// Resets the title; callers that show a member or department title set it after this call.
		title_name.setText("任务交办");
	}
	
	private void initIndex(){
		onePageIndex = 0;
		twoPageIndex = 0;
		threePageIndex = 0;
	}

	/**
	 * Local broadcasts only; the receiver is unregistered in onDestroy.
	 */
	private void initBroadCast(){
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.create");
		intentFilter.addAction(TASK);
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver,
				intentFilter);
	}
	
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A newly created task sends the view back to the user's own tasks on the first tab.
			if (intent.getAction().equals("com.eltatro.oa.ui.main.task.TaskUiManager.create")) {
				currOper=OPER_SELF;
				currEntUserId=entUserId;
				startView(0);	
			}else if (intent.getAction().equals(TASK)){
				startView(currPage);
			} else if (isShowModuleLink) {
				moduleLinkChooseBottomView.onChooseBroadcast(intent.getAction(), oneAdapter, twoAdapter, threeAdapter);
			}
		}
	}	

 	
	/**
	 * Binds tab 0 (in charge). It adds the header only in self mode, registers the adapter with
	 * the module-link bar, and wires pull-refresh and load-more to changeStats.
	 */
	private void initOneView(View view){
		oneShowList = new ArrayList<TaskModel>();
		one_task_pullListView = (UpOrDownRefreshListView) view.findViewById(R.id.task_pullListView_ing);
		if (currOper==OPER_SELF) {
			one_task_pullListView.addHeaderView(topViewOne);
		}
		oneAdapter = new TaskAdapter(TaskListActivity.this, oneShowList);
		moduleLinkChooseBottomView.chooseIn(oneAdapter);
		oneAdapter.setOpenColor(true);
		one_task_pullListView.setAdapter(oneAdapter);
		one_task_pullListView.setPullRefreshEnable(true);
		one_task_pullListView.setEnablePullLoad(true);
		one_task_pullListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// A pull while a request is in flight is ignored silently here; tabs two
						// and three show a loading notice instead.
						if (!oneIsRefresh) {
							oneViewRefresh();
						}
					}
					@Override
					public void onLoadMore() {
						// Load more asks for the next page, because the last request already
						// advanced the page index that changeStats reads. Once a short page has
						// cleared oneHasMore, the spinner is just stopped.
						if (!oneIsRefresh && oneHasMore) {
							oneIsRefresh = true;
							changeStats(currPage, currOper);
						}else if (!oneHasMore) {
							oneStopRefresh();
						}else {
							T.showLong(TaskListActivity.this, R.string.oa_data_loading);
						}
					}
				});
		oneAdapter.setOnItemClickLisener(new TaskAdapter.ItemClickLisener(){
			@Override
			public void onClick(TaskForList item) {		
				// Rows come from getTaskList as TaskModel instances, so the cast holds for rows
				// loaded here.
				TaskModel model = (TaskModel) item;
				startTaskInfoActivity(model,"");
			}
		});
		
		oneAdapter.setOnLongItemClickLisener(new TaskAdapter.ItemLongClickLisener() {
			@Override
			public void onLongClick(TaskForList item) {
				TaskModel model = (TaskModel) item;
				showLongClickPopup(model);				
			}
		});
	}	
	
	/**
	 * Restarts tab 0 from page 0; hasMore is reset so a later load more works again.
	 */
	private void oneViewRefresh(){
		oneIsRefresh = true;
		oneHasMore = true;
		onePageIndex = 0;//当前获取第几页0开始
		changeStats(currPage, currOper);
	}
	
	/**
	 * Remembers the task for the move-into-project button; a task that already has a project id
	 * gets a notice instead of the popup.
	 */
	private void showLongClickPopup(TaskModel model){
		LongClickModel = model;
		if(TextUtils.isEmpty(model.getPrjId())){
			showLongClickPopup();
		}else{
			T.showLong(this, "该任务已经隶属于项目");
		}
	}
	
	protected TaskModel LongClickModel  = null;
	
	/**
	 * The project list gets type 1 plus the task's id and version; a result with isUpdate rebuilds
	 * the tabs in onActivityResult.
	 */
	private void startProjectListActivity(String taskId,String taskVersion){
		Intent intent = new Intent(this, ProjectListActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("taskVersion", taskVersion);
		intent.putExtra("type", 1);
		startActivityForResult(intent, TaskListActivity.REQUEST_PROJECT_LIST);
		AnimationUtil.rightIn(this);
	}
	
	/**
	 * Same wiring as initOneView for tab 1 (created), but without setOpenColor.
	 */
	private void initTwoView(View view){
		twoShowList = new ArrayList<TaskModel>();
		two_task_pullListView = (UpOrDownRefreshListView) view.findViewById(R.id.task_pullListView_complete);
		if (currOper==OPER_SELF) {
			two_task_pullListView.addHeaderView(topViewTwo);
		}
		twoAdapter = new TaskAdapter(TaskListActivity.this, twoShowList);
		moduleLinkChooseBottomView.chooseIn(twoAdapter);
		two_task_pullListView.setAdapter(twoAdapter);
		two_task_pullListView.setPullRefreshEnable(true);
		two_task_pullListView.setEnablePullLoad(true);
		two_task_pullListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {


			@Override
			public void onRefresh() {
				if (!twoIsRefresh) {
					twoViewRefresh();
				}else {
					T.showLong(TaskListActivity.this, R.string.oa_data_loading);
				}
			}
			@Override
			public void onLoadMore() {
				if (!twoIsRefresh && twoHasMore) {
					twoIsRefresh = true;
					changeStats(currPage, currOper);
				} else if (!twoHasMore) {
					twoStopRefresh();
				} else {
					T.showLong(TaskListActivity.this, R.string.oa_data_loading);
				}
			}
		});
		twoAdapter.setOnItemClickLisener(new TaskAdapter.ItemClickLisener(){
			@Override
			public void onClick(TaskForList item) {	
				TaskModel model = (TaskModel) item;
				startTaskInfoActivity(model,"");
			}
		});
		
		twoAdapter.setOnLongItemClickLisener(new TaskAdapter.ItemLongClickLisener() {
			@Override
			public void onLongClick(TaskForList item) {
				TaskModel model = (TaskModel) item;
				showLongClickPopup(model);				
			}
		});
	}	
	
	private void twoViewRefresh(){
		twoIsRefresh = true;
		twoHasMore = true;
		twoPageIndex = 0;
		changeStats(currPage, currOper);
	}
	
	/**
	 * Same wiring as initOneView for tab 2 (participating).
	 */
	private void initThreeView(View view){
		threeShowList = new ArrayList<TaskModel>();
		three_task_pullListView = (UpOrDownRefreshListView) view.findViewById(R.id.task_pullListView_closed);
		if (currOper==OPER_SELF) {
			three_task_pullListView.addHeaderView(topViewThree);
		}
		
		threeAdapter = new TaskAdapter(TaskListActivity.this, threeShowList);
		moduleLinkChooseBottomView.chooseIn(threeAdapter);
		three_task_pullListView.setAdapter(threeAdapter);
		three_task_pullListView.setPullRefreshEnable(true);
		three_task_pullListView.setEnablePullLoad(true);
		three_task_pullListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!threeIsRefresh) {
					threeViewRefresh();
				}else {
					T.showLong(TaskListActivity.this, R.string.oa_data_loading);
				}
			}
			@Override
			public void onLoadMore() {
				if (!threeIsRefresh && threeHasMore) {
					threeIsRefresh = true;
					changeStats(currPage, currOper);
				} else if (!threeHasMore) {
					threeStopRefresh();
				} else {
					T.showLong(TaskListActivity.this, R.string.oa_data_loading);
				}
			}
		});
		threeAdapter.setOnItemClickLisener(new TaskAdapter.ItemClickLisener(){
			@Override
			public void onClick(TaskForList item) {			
				TaskModel model = (TaskModel) item;
				startTaskInfoActivity(model,"");
			}
		});
		
		threeAdapter.setOnLongItemClickLisener(new TaskAdapter.ItemLongClickLisener() {
			@Override
			public void onLongClick(TaskForList item) {
				TaskModel model = (TaskModel) item;
				showLongClickPopup(model);				
			}
		});
	}
	
	private void threeViewRefresh(){
		threeIsRefresh = true;
		threeHasMore = true;
		threePageIndex = 0;
		changeStats(currPage, currOper);
	}
	
	/**
	 * Tracks currPage and loads a tab when it is shown with an empty list; startView also calls
	 * onPageSelected directly.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {	
			case 0:
				currPage=0;
				// An empty list triggers a load; a filled one only clears the empty-state warning.
				if (oneShowList.size()==0) {
					oneViewRefresh();
				}else {
					hideWarn();
				}
				// Brings back the search button that tab 2 hides in department mode.
				if(bar_search_btn.getVisibility() != View.VISIBLE){
					bar_search_btn.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				currPage=1;
				if (twoShowList.size()==0) {
					twoViewRefresh();
				}else {
					hideWarn();
				}
				if(bar_search_btn.getVisibility() != View.VISIBLE){
					bar_search_btn.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				currPage=2;
				if (threeShowList.size()!=0) {
					hideWarn();
				}
				
				// In department mode this tab never loads from here, and search is hidden;
				// changeStats likewise sends no request for this case.
				if(currOper == OPER_DEPT){//查看部门时，去除全部搜索
					bar_search_btn.setVisibility(View.GONE);
				}else{
					if(threeShowList.size() == 0){
						threeViewRefresh();
					}
				}
				break;
			default:
				break;
			}			

		}

	}
	
	protected PopupWindow popup_oper_more_long;
	protected View viewChatPop_long;
	
	/**
	 * Builds the more popup once and reuses it; the view holder is kept in the popup view's tag.
	 */
	private void showPopup() {
		PopupViewHolder viewHolder;
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_task_popup, null);
			popup_oper_more= new PopupWindow(viewChatPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
			viewHolder=new PopupViewHolder();
			viewHolder.check_by_self =(Button) viewChatPop.findViewById(R.id.check_by_self);
			viewHolder.check_by_dept =(Button) viewChatPop.findViewById(R.id.check_by_dept);
			viewHolder.check_by_memeber =(Button) viewChatPop.findViewById(R.id.check_by_memeber);
			viewHolder.check_by_template =(Button) viewChatPop.findViewById(R.id.check_by_template);
			viewChatPop.setTag(viewHolder);
		} else {
			viewHolder = (PopupViewHolder) viewChatPop.getTag();
		}

		// The visible buttons follow GET_TASK_LIST_RIGHT; any other value keeps the previous or
		// layout visibility.
		switch(TaskListActivity.GET_TASK_LIST_RIGHT){
		case 1:
			viewHolder.check_by_self.setVisibility(View.VISIBLE);
			viewHolder.check_by_dept.setVisibility(View.VISIBLE);
			viewHolder.check_by_memeber.setVisibility(View.VISIBLE);
			viewHolder.check_by_template.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.check_by_self.setVisibility(View.GONE);
			viewHolder.check_by_dept.setVisibility(View.GONE);
			viewHolder.check_by_memeber.setVisibility(View.GONE);
			viewHolder.check_by_template.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewHolder.check_by_self.setVisibility(View.VISIBLE);
			viewHolder.check_by_dept.setVisibility(View.VISIBLE);
			viewHolder.check_by_memeber.setVisibility(View.VISIBLE);
			viewHolder.check_by_template.setVisibility(View.VISIBLE);
			break;
		}
		
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		// Dismissed first so the drop-down and its scale animation start over.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(bar_more_btn, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);
	}
	
	/**
	 * Builds the long-click popup once and centres it over the activity's content.
	 */
	private void showLongClickPopup() {
		if (popup_oper_more_long == null) {
			viewChatPop_long = getLayoutInflater().inflate(R.layout.oa_main_task_list_long_popup, null);
			popup_oper_more_long= new PopupWindow(viewChatPop_long, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		popup_oper_more_long.setFocusable(true);
		popup_oper_more_long.setTouchable(true);
		popup_oper_more_long.setBackgroundDrawable(new BitmapDrawable());
		if (popup_oper_more_long.isShowing()) {
			popup_oper_more_long.dismiss();
		}
		
		
		// The first child of the content frame is the root view set by setContentView; it is used
		// as the anchor.
		ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
				
		popup_oper_more_long.showAtLocation(content, Gravity.CENTER, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop_long, 0, 1, 250, false, null, null);
	}
	
	public class PopupViewHolder {
		public Button check_by_self;
		public Button check_by_dept;
		public Button check_by_memeber;
		public Button check_by_template;
	}
	
	@Override
	public void onDestroy() {
		// Null only when init never ran.
		if(refreshListReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Mode values stored in currOper.
	 */
	public static final int OPER_SELF = 4;
	public static final int OPER_MEMBER = 5;
	public static final int OPER_DEPT = 6;
	/**
	 * Sends one paged request for the given tab and mode; each request method reads its tab's page
	 * index and then increments it. Example: in self mode with page 1 it calls two_http_self,
	 * which sends role 1 and the current twoPageIndex.
	 */
	private void changeStats(int page,int oper){//0 1 2 依次是负责的 创建的 参与的
		currOper=oper;
		switch (oper) {
		case OPER_SELF:
			if (page == 0) {
				one_http_self();
			} else if (page == 1) {
				two_http_self();
			} else if (page == 2) {
				three_http_self();
			}
			// Self mode also refreshes the header views with each request.
			toRefreshTopViewData();
			break;
		case OPER_MEMBER:
			if (page == 0) {
				one_http_member(currEntUserId);
			} else if (page == 1) {
				two_http_member(currEntUserId);
			}else if (page == 2) {
				three_http_member(currEntUserId);
			}
			break;
		case OPER_DEPT:
			if (page == 0) {
				one_http_dept(currDeptId);
			} else if (page == 1) {
				two_http_dept(currDeptId);
			} else if (page == 2) {
				// Department mode sends nothing for the third tab; the flag and spinner are
				// cleared so the list does not stay stuck loading.
				threeIsRefresh = false;
				threeStopRefresh();
			}
			break;
		}
	}
	
	private void oneStopRefresh(){
		one_task_pullListView.setPullRefreshing(false);
		one_task_pullListView.stopLoadMore();
	}
	
	private void twoStopRefresh(){
		two_task_pullListView.setPullRefreshing(false);
		two_task_pullListView.stopLoadMore();
	}
	
	private void threeStopRefresh(){
		three_task_pullListView.setPullRefreshing(false);
		three_task_pullListView.stopLoadMore();
	}
	//////////////////////////////////////////
	///ui update
	//////////////////////////////////////////
	
	private void oneUiUpdate(Message msg){
		// Applies a reply to tab 0. onePageIndex was already incremented when the request went
		// out, so 1 means the first page. Example: a refresh sends pageIdx 0, the index becomes 1
		// and the reply replaces the rows; load more then sends pageIdx 1, the index becomes 2 and
		// the reply is appended.
		oneIsRefresh = false;
		oneStopRefresh();
		@SuppressWarnings("unchecked")
		List<TaskModel> tempList = (List<TaskModel>) msg.obj;
		// A page shorter than pageSize ends paging: with pageSize 10, a reply of 7 rows clears
		// oneHasMore.
		if(tempList == null || tempList.size() < pageSize){
			oneHasMore = false;
		}
		// A null list clears the rows only for a first page; on later pages the existing rows
		// stay.
		if(tempList == null){
			if(onePageIndex == 1){
				oneAdapter.notifyDataSetChanged(new ArrayList<TaskModel>());
			}
		}else{
			if(onePageIndex < 2){
				oneAdapter.notifyDataSetChanged(tempList);
			}else{
				oneAdapter.notifyAppendDataSetChanged(tempList);
			}
		}
		
		// Re-read from the adapter so onPageSelected sees the rows actually shown when it decides
		// whether to load.
		oneShowList = oneAdapter.getShowList();
		
		// The empty-state warning only changes while tab 0 is the visible tab.
		if(currPage == 0){
			if(oneShowList == null || oneShowList.size() == 0){
				showWarn(R.drawable.icon_homepage_task,"暂无任务");
			}else{
				hideWarn();
			}
		}

	}
	
	/**
	 * Same as oneUiUpdate for tab 1, using twoPageIndex and twoHasMore.
	 */
	private void twoUiUpdate(Message msg){
		twoIsRefresh = false;
		twoStopRefresh();
		@SuppressWarnings("unchecked")
		List<TaskModel> tempList = (List<TaskModel>) msg.obj;
		if(tempList == null || tempList.size() < pageSize){
			twoHasMore = false;
		}
		
		if(tempList == null){
			if(twoPageIndex == 1){
				twoAdapter.notifyDataSetChanged(new ArrayList<TaskModel>());
			}
		}else{
			if(twoPageIndex < 2){
				twoAdapter.notifyDataSetChanged(tempList);
			}else{
				twoAdapter.notifyAppendDataSetChanged(tempList);
			}
		}
		
		twoShowList = twoAdapter.getShowList();
		
		if(currPage == 1){
			if(twoShowList == null || twoShowList.size() == 0){
				showWarn(R.drawable.icon_homepage_task,"暂无任务");
			}else{
				hideWarn();
			}
		}
	}
	
	/**
	 * Same as oneUiUpdate for tab 2, using threePageIndex and threeHasMore.
	 */
	private void threeUiUpdate(Message msg){
		threeIsRefresh = false;
		threeStopRefresh();
		@SuppressWarnings("unchecked")
		List<TaskModel> tempList = (List<TaskModel>) msg.obj;
		
		if(tempList == null || tempList.size() < pageSize){
			threeHasMore = false;
		}
		
		if(tempList == null){
			if(threePageIndex == 1){
				threeAdapter.notifyDataSetChanged(new ArrayList<TaskModel>());
			}
		}else{
			if(threePageIndex < 2){
				threeAdapter.notifyDataSetChanged(tempList);
			}else{
				threeAdapter.notifyAppendDataSetChanged(tempList);
			}
		}
		
		threeShowList = threeAdapter.getShowList();
		
		if(currPage == 2){
			if(threeShowList == null || threeShowList.size() == 0){
				showWarn(R.drawable.icon_homepage_task,"暂无任务");
			}else{
				hideWarn();
			}
		}
	}
	
	/**
	 * Applies parsed replies to the lists; each what code equals the request type. A reply is used
	 * only while currOper still matches the mode that sent it, so a late reply from the previous
	 * mode cannot overwrite the new lists. Codes 61 and 508 have no case here and change nothing.
	 */
	private Handler UiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure on any tab stops all three spinners and clears all three busy flags.
			case 0:// 请求失败时，三个进度条停止
				oneIsRefresh = false;
				oneStopRefresh();				
				twoIsRefresh = false;
				twoStopRefresh();				
				threeIsRefresh = false;
				threeStopRefresh();
				break;
			case 5: // 刷新成员负责的数据
				if(currOper == OPER_MEMBER){
					oneUiUpdate(msg);
				}
				break;
			case 6: // 刷新部门负责的数据
				if(currOper == OPER_DEPT){
					oneUiUpdate(msg);
				}
				break;
			case 9: // 刷新成员创建的数据
				if(currOper == OPER_MEMBER){
					twoUiUpdate(msg);
				}
				break;
			case 10: // 刷新成员参与的数据
				if(currOper == OPER_MEMBER){
					threeUiUpdate(msg);
				}
				break;
			case 11: // 刷新部门创建的数据
				if(currOper == OPER_DEPT){
					twoUiUpdate(msg);
				}
				break;
			case 12: // 刷新部门参与的数据
				if(currOper == OPER_DEPT){
					threeUiUpdate(msg);
				}
				break;
			case 13: // 刷新自己负责的数据				
				if(currOper == OPER_SELF){
					oneUiUpdate(msg);
				}
				break;
			case 14: // 刷新自己创建的数据				
				if(currOper == OPER_SELF){
					twoUiUpdate(msg);
				}
				break;
			case 15: // 刷新自己参与的数据
				if(currOper == OPER_SELF){					
					threeUiUpdate(msg);
				}
				break;
			}
		};
	};
	
	////////////////////
	//////////////////  页面请求码
	//////////////////
	
	protected static final int REQUEST_EMEMBER = 50;//人员
	/**
	 * Request codes for startActivityForResult; REQUEST_LOAD_MORE is shared by the load-more and
	 * search screens.
	 */
	protected static final int REQUEST_DEPT = 51;//部门
	protected static final int REQUEST_INFO = 53;//任务详情
	protected static final int REQUEST_LOAD_MORE = 54;//加载更多、搜索
	protected static final int REQUEST_PROJECT_LIST = 60;//项目列表
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DEPT:
			// A cancelled pick returns no data and leaves the mode unchanged.
			if (data != null) {
				DeptModel deptModel = (DeptModel) data.getSerializableExtra("deptModel");
				if (deptModel == null) {
					T.showLong(this,"选择的部门未知错误");
				}else {
					currDeptName=deptModel.getDeptName();
					currDeptId = deptModel.getDeptId();
					currOper=OPER_DEPT;//代表部门
					// The title is set after startView, which would otherwise overwrite it with
					// the default.
					startView(0);
					title_name.setText(Html.fromHtml("<font color='#000000'>"+currDeptName+"部门</font> 的任务"));
				}			
			}
			break;
		case REQUEST_EMEMBER:
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel == null) {
					T.showLong(this,"选择的成员未知错误");
				}else {
					currMemberName=friendModel.getName();
					currEntUserId = friendModel.getId();
					currOper = OPER_MEMBER;//代表普通成员
					startView(0);
					title_name.setText(Html.fromHtml("<font color='#000000'>"+currMemberName+"</font> 的任务"));
				}			
			}
			break;
		// The details, load-more, search and project screens cause a rebuild only when they return
		// isUpdate true, and the current tab is kept.
		case REQUEST_INFO:
			if(data != null){
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if(isUpdate){
					startView(currPage);
				}
			}			
			break;
		case REQUEST_LOAD_MORE:
			if(data != null){
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if(isUpdate){
					startView(currPage);
				}
			}			
			break;
		case REQUEST_PROJECT_LIST:
			if(data != null){
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if(isUpdate){
					startView(currPage);
				}
			}			
			break;
		}
	}

	protected void startTaskShiyongActivity() {
		Intent intent = new Intent(this, TaskShiyongActivity.class);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}
	
	protected void startTaskChooseTemplateActivity() {
		Intent intent = new Intent(this, TaskEditModelActivity.class);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}
	
	protected void startTaskChooseMemberActivity() {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", 5);
		// Preselects the member only when a member is already being viewed.
		if(currOper==OPER_MEMBER&&currEntUserId!=null){
			intent.putExtra("defaultEntUserId", currEntUserId);
		}
		startActivityForResult(intent, REQUEST_EMEMBER);
		AnimationUtil.rightIn(this);
	}
	
	protected void startTaskChooseDeptActivity() {
		Intent intent = new Intent(this, ChooseDeptActivity.class);	
		// Preselects the department only when a department is already being viewed.
		if(currOper==OPER_DEPT&&currDeptId!=null){
			intent.putExtra("defaultDeptId", currDeptId);
		}
		intent.putExtra("type", 2);
		startActivityForResult(intent, REQUEST_DEPT);
		AnimationUtil.rightIn(this);
	}
	
	protected void startTasKCreateActivity() {
		Intent intent = new Intent(this, TaskCreateActivity.class);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}
	
	protected void startTaskInfoActivity(TaskModel model,String fromType) {
		Intent intent = new Intent(this, TaskInfoActivity.class);
		// Status texts containing these phrases are replaced with fixed labels; other texts are
		// passed on unchanged.
		if(model.getStatus().contains("请受理")){
			intent.putExtra("status", "待受理");
		}else if(model.getStatus().contains("请审核")){
			intent.putExtra("status", "已完成");
		}else{
			intent.putExtra("status", model.getStatus());
		}
		intent.putExtra("fromType", fromType);
		intent.putExtra("taskId", model.getTaskId());
		startActivityForResult(intent, REQUEST_INFO);
		AnimationUtil.rightIn(this);
	}
	
	/**
	 * Hands the full view state to the load-more screen so it queries the same scope and tab.
	 */
	protected void startTaskLoadMoreActivity(String currRole) {
		Intent intent = new Intent(this, TaskLoadMoreActivity.class);
		intent.putExtra("currOper",currOper);
		intent.putExtra("currEntUserId",currEntUserId);
		intent.putExtra("currDeptId",currDeptId);
		intent.putExtra("currMemberName",currMemberName);
		intent.putExtra("currDeptName",currDeptName);
		intent.putExtra("currPage",currPage);
		
		intent.putExtra("currRole",currRole);
		
		startActivityForResult(intent, REQUEST_LOAD_MORE);
		AnimationUtil.rightIn(this);
	}
	
	/**
	 * Hands the same view state to the search screen; its result shares REQUEST_LOAD_MORE
	 * handling.
	 */
	protected void startTaskSearchMoreActivity() {
		Intent intent = new Intent(this, TaskSearchActivity.class);
		intent.putExtra("currOper",currOper);
		intent.putExtra("currEntUserId",currEntUserId);
		intent.putExtra("currDeptId",currDeptId);
		intent.putExtra("currMemberName",currMemberName);
		intent.putExtra("currDeptName",currDeptName);
		intent.putExtra("currPage",currPage);	
		startActivityForResult(intent, REQUEST_LOAD_MORE);
		AnimationUtil.scaleLogin(this);
	}
	

	
	/////////
	////////请求
	////////
	
	public   void  one_http_member(String friendEntUserId){//负责的
		// Tab 0 for another member: role 2, with that member's id as currentUserId. The page index
		// is sent and then advanced, and httpHandler steps it back on failure. The reply returns
		// with request type 5.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentUserId",friendEntUserId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "2");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", onePageIndex+"");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 5);
	}	
	
	public   void  two_http_member(String friendEntUserId){//创建的
		// Tab 1 for a member: role 1, reply type 9.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentUserId",friendEntUserId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "1");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", twoPageIndex+"");
		twoPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 9);
	}	
	
	public   void  three_http_member(String friendEntUserId){//参与的
		// Tab 2 for a member: role 4, reply type 10.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentUserId",friendEntUserId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "4");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", threePageIndex+"");
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 10);
	}
	
	public   void  one_http_dept(String deptId){//负责的
		// Tab 0 for a department: deptId takes the place of currentUserId; role 2, reply type 6.
		Map<String, String> params = new HashMap<String, String>();
		params.put("deptId",deptId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "2");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", onePageIndex+"");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 6);
	}	
	
	public   void  two_http_dept(String deptId){//创建的
		// Tab 1 for a department: role 1, reply type 11.
		Map<String, String> params = new HashMap<String, String>();
		params.put("deptId",deptId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "1");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", twoPageIndex+"");
		twoPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 11);
	}	
	
	public   void  three_http_dept(String deptId){//参与的
		// Tab 2 for a department: role 4, reply type 12.
		Map<String, String> params = new HashMap<String, String>();
		params.put("deptId",deptId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "4");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", threePageIndex+"");
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 12);
	}
	
	public   void  one_http_self(){//负责的
		// Tab 0 for the signed-in user (entUserId): role 2, reply type 13.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentUserId", entUserId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "2");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", onePageIndex+"");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 13);
	}	
	
	public   void  two_http_self(){//创建的
		// Tab 1 for the signed-in user: role 1, reply type 14.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentUserId", entUserId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "1");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", twoPageIndex+"");
		twoPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 14);
	}	
	
	public   void  three_http_self(){//参与的
		// Tab 2 for the signed-in user: role 4, reply type 15.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentUserId", entUserId);
		params.put("accUserId", "");
		params.put("status", "62");
		params.put("role", "4");
		params.put("someThing", "");
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", threePageIndex+"");
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 15);
	}
	
	/** 获取任务管理员身份*/
	public void http_get_task_permiss(){
		// Reply type 61 is parsed as a Boolean into isManager.
		Map<String, String> params = new HashMap<String, String>();
		params.put("withVice", "false");
		AsyncHttpTask.execute(httpHandler, params, 61);
	}
	
	/** 获取任务查询权限*/
	public void http_get_task_popul_permiss(){
		// Reply type 508 sets GET_TASK_LIST_RIGHT.
		Map<String, String> params = new HashMap<String, String>();
		params.put("getListRight", "");
		AsyncHttpTask.execute(httpHandler, params, 508);
	}
	
	/**
	 * Busy flags per tab; each is set when a request starts and cleared by the matching UiUpdate
	 * or by any failure.
	 */
	protected boolean oneIsRefresh = false;
	protected boolean twoIsRefresh = false;
	protected boolean threeIsRefresh = false;
	
	/**
	 * Rows requested per page; a reply with fewer rows than this ends paging.
	 */
	protected int pageSize = 10;
	/**
	 * Next page index to request for each tab, counting from 0; reset by startView and by the
	 * refresh methods.
	 */
	protected int onePageIndex = 0;
	protected int twoPageIndex = 0;
	protected int threePageIndex = 0;
	
	protected List<TaskModel> oneShowList = new ArrayList<TaskModel>();
	protected List<TaskModel> twoShowList = new ArrayList<TaskModel>();
	protected List<TaskModel> threeShowList = new ArrayList<TaskModel>();
	
	/**
	 * Cleared when a page comes back shorter than pageSize; set again by a refresh.
	 */
	protected boolean oneHasMore = true;
	protected boolean twoHasMore = true;
	protected boolean threeHasMore = true;
	
	protected boolean isLoadMsg = false;
	
		/**
		 * Receives raw replies; msg.arg1 is the request type passed to AsyncHttpTask.execute. On
		 * success it parses the body and forwards a Message to HttpUiHandler whose what equals
		 * that type.
		 */
		HttpHandler httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				int requestType = msg.arg1;
				// Success needs an empty error string and a non-null body.
				if ("".equals(error) && result != null) {
					Message m=new Message();
					switch (msg.arg1) {
					case 5: // 成员负责的
						m.what=5;
						m.obj=getTaskAndMsgList(result,5);
						break;
					case 6: // 部门负责的
						m.what=6;
						m.obj=getTaskAndMsgList(result,6);
						break;
					case 9: // 成员创建的
						m.what=9;
						m.obj=getTaskAndMsgList(result,9);
						break;
					case 10: // 成员参与的
						m.what=10;
						m.obj=getTaskAndMsgList(result,10);
						break;
					case 11: // 部门创建的
						m.what=11;
						m.obj=getTaskAndMsgList(result,11);
						break;
					case 12: // 部门参与的
						m.what=12;
						m.obj=getTaskAndMsgList(result,12);
						break;
					case 13: // 自己负责的
						m.what=13;
						m.obj=getTaskAndMsgList(result,13);
						break;
					case 14: // 自己创建的
						m.what=14;
						m.obj=getTaskAndMsgList(result,14);
						break;
					case 15: // 自己参与的
						m.what=15;
						m.obj=getTaskAndMsgList(result,15);
						break;					
					case 61:
						m.what=61;
						// Manager status takes effect at once, before the UI message is sent.
						isManager = GsonUtil.getGson().fromJson(result, Boolean.class);
						changePermiss();
						break;		
					case 508://获取任务查询权限
						m.what=508;
						TaskListActivity.GET_TASK_LIST_RIGHT=GsonUtil.getTaskListRight(result);
						break;
					}
					HttpUiHandler.sendMessage(m);
				} else {
					// Types 5, 6 and 13 belong to tab 0; 9, 11 and 14 to tab 1; 10, 12 and 15 to
					// tab 2. Example: a failed load more on tab 1 with twoPageIndex 2 sets it back
					// to 1, so the next try asks for page 1 again.
					int failedType = msg.arg1;
					// 请求失败时退回页码，下次加载更多仍请求同一页
					if ((failedType == 5 || failedType == 6 || failedType == 13) && onePageIndex > 0) {
						onePageIndex--;
					} else if ((failedType == 9 || failedType == 11 || failedType == 14) && twoPageIndex > 0) {
						twoPageIndex--;
					} else if ((failedType == 10 || failedType == 12 || failedType == 15) && threePageIndex > 0) {
						threePageIndex--;
					}
					// Other types, such as 61 and 508, change no index but still stop every
					// spinner.
					HttpUiHandler.sendEmptyMessage(0);
				}
			}
		};
		
		/**
		 * Parses the body with Gson as a TaskForListModel and converts its task list through
		 * getTaskList.
		 */
		private ArrayList<TaskModel> getTaskAndMsgList(String result, int type) {
			if (result == null) {
				result = "";
			}
			Type mapType = new TypeToken<TaskForListModel>(){}.getType();
			TaskForListModel taskModel = new Gson().fromJson(result,mapType);
		    List<TaskForList> taskList = taskModel.getTasks();
			return getTaskList(taskList);
		}
		
		/**
		 * Copies each TaskForList into a new TaskModel for the adapter; a null or empty input
		 * gives an empty list, never null.
		 */
		private ArrayList<TaskModel> getTaskList(List<TaskForList> taskList){
			ArrayList<TaskModel> taskModelList = new ArrayList<TaskModel>();
			if (taskList != null && taskList.size() > 0) {
				for (TaskForList item : taskList) {
					TaskModel model=new TaskModel();
					model.setName(item.getUserName() );//name
					model.setContent( item.getContent() );//content
					model.setHasWrong(item.isHasWrong());//isWrong
					model.setUserLogoUrl( item.getUserLogoUrl() );//userLogoUrl
					model.setTaskId( item.getTaskId() );//taskId
					model.setPrjId( item.getPrjId() );//prjId
					model.setNeedDays( item.getNeedDays() );//needDays
					model.setTaskVersion( item.getTaskVersion() );//taskVersion
					model.setDeadLine( item.getDeadLine() );//deadLine
					// The display time is derived from lastUpdateDatetime by TimeUtil.
					model.setTime( TimeUtil.getTime(item.getLastUpdateDatetime() ));
					// 关联选择带回的行在表单上显示负责人、模板名和更新时间
					model.setUserName(item.getUserName());
					model.setTemplName(item.getTemplName());
					model.setLastUpdateDatetime(item.getLastUpdateDatetime());
					
					// Status codes become display labels; a code outside 2, 4, 8, 16 and 32 leaves
					// the status unset.
					if ("2".equals(item.getStatus())) {
						model.setStatus("待受理");				
					}else if ("4".equals(item.getStatus())) {
						model.setStatus("已受理");	
					}else if ("8".equals(item.getStatus())) {
						model.setStatus("已完成");	
					}else if ("16".equals(item.getStatus())) {
						model.setStatus("已关闭");	
					}else if ("32".equals(item.getStatus())) {
						model.setStatus("已撤销");	
					}
					
					switch (currOper) {
					case OPER_SELF:
						break;
					case OPER_MEMBER: {
						String name = "<font color='#3F809A'>" + currMemberName + "</font>";
						break;
					}
					case OPER_DEPT: {
						String name = "<font color='#3F809A'>" + currDeptName + "</font>";
						break;
					}
					}
					
					model.setType(1);
					taskModelList.add(model);
				}
				return taskModelList;
			}
			return taskModelList;	
		}
		
		///////////////////////////////////////
		////////任务修改,权限
		///////////////////////////////////////
		
		protected void changePermiss(){
			// Driven by reply 61; also called at startup while isManager is still false.
			if (isManager ) {
				bar_more_btn.setVisibility(View.VISIBLE);
			}else {
				bar_more_btn.setVisibility(View.GONE);
			}
		}
	
}
