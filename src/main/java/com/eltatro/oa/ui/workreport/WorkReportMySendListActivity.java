/*
 * Shows the reports the user sent, split across three swipeable tabs (daily, weekly, monthly),
 * each holding a pull-to-refresh list loaded page by page from the server. Each tab keeps its own
 * list, adapter, page counter, running flag and has-more flag. All three tabs share one
 * HttpHandler, which tells their responses apart by the request codes 480, 481 and 482. Refresh
 * resets a tab's counter to 0 and fetches, load-more fetches the next page, and the handler
 * replaces the rows for the first page and appends them after it. The search text is read when
 * each request is sent, and a local broadcast can either rebuild the pager and reload the current
 * tab or close the activity.
 */
package com.eltatro.oa.ui.workreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.workreport.adapter.ReportListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.workreport.RptReportForListListModel;
import com.eltatro.oa.util.doman.workreport.RptReportForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日，周，月 ,我发出的
 */
public class WorkReportMySendListActivity extends BaseWorkReportActivity {	
	
	private BaseViewPagerAdapter mAdapter; 
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Tab titles in pager order; indexes 0, 1 and 2 match the type values 1, 2 and 3 sent to the
	 * server.
	 */
	private String[] title = { "日报", "周报", "月报" };
	/**
	 * One layout per tab; the array length sets how many pages init inflates, and init then sets
	 * up pages 0, 1 and 2 by index.
	 */
	private int[] apptove_view_id = { R.layout.workreport_layout_reportlist,
			R.layout.workreport_layout_reportlist, R.layout.workreport_layout_reportlist };
	
	private MainNavigTopView mNavigTopView;
	private ViewPager main_viewpage_report;
	private int currPage;		//当前头部的哪个tab
	private EditText edit_search; 
	
	
	/**
	 * One list per tab, each found inside that tab's own inflated copy of the same layout, so the
	 * shared id list_workreport gives a different view for each tab.
	 */
	private UpOrDownRefreshListView one_ListView,two_ListView,three_ListView;
	
	/**
	 * Hold the adapter's current rows; reassigned from getShowList after each successful response,
	 * and checked for size 0 in onPageSelected to decide whether a tab needs a load.
	 */
	private List<RptReportForListModel> oneShowList,twoShowList,threeShowList; 
	private ReportListAdapter oneAdapter,twoAdapter,threeAdapter;
	/**
	 * True while a tab's request is in flight; it blocks a second refresh or load-more for that
	 * tab until the handler clears it.
	 */
	private boolean oneIsRun=false,twoIsRun=false,threeIsRun=false;
	private int pageSize=10;
	/**
	 * Next page index to request. Each fetch sends the current value and then increments it, so
	 * after the first request the counter is 1, which the handler reads as "the first page just
	 * came back".
	 */
	private int onePageIndex=0,twoPageIndex=0,threePageIndex=0;
	/**
	 * Tab on which a search was last submitted, or -1 when there is none; used to reload that tab
	 * without the filter once the user switches away.
	 */
	private int indexSearch = -1;
	
	/**
	 * Set to false when a response has no list or fewer than pageSize rows; load-more then only
	 * shows the end state instead of sending a request.
	 */
	private boolean oneHasMore=true;
	private boolean twoHasMore=true;
	private boolean threeHasMore=true;
	private boolean isSearchClick=false;
	private String searchTxt="";
	
	public static final String FINSIH="com.eltatro.oa.ui.workreport.WorkReportMySendListActivity.finish";//删除不同功能下可能重复的活动
	
	private RefreshListReceiver refreshListReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workreport_activity_reportlist_mysend);
		findViewById();
		setListener();
		init();
		initBroadCast();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我发出的");		
	
		edit_search=(EditText)findViewById(R.id.edit_search);
		
		mNavigTopView = (MainNavigTopView) findViewById(R.id.viewpager_hd_report);
		initNavigView(mNavigTopView);
		
		main_viewpage_report = (ViewPager) findViewById(R.id.main_viewpage_report);
		
		
		edit_search
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Reacts to the keyboard's search action or a hardware search key; the query takes
				// effect only through the refresh, because each fetch reads edit_search at send
				// time.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| ((event != null)
								&& (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
					switch (currPage) {
					case 0:
						indexSearch = 0;
						oneRefersh();
						break;
					case 1:
						indexSearch = 1;
						twoRefersh();
						break;
					case 2:
						indexSearch = 2;
						threeRefersh();
						break;
					}
					return true;
				}
				return false;
			}
		});
		
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}
	/**
	 * Listens for the edit action and for FINSIH on the local broadcast bus; onDestroy unregisters
	 * this same receiver.
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.workreport.edit");
		intentFilter.addAction(FINSIH);
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);	
	}

	@Override
	protected void onDestroy() {
		// The receiver is null only if onCreate did not reach initBroadCast.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void init() {		
		
		// Starting the loop at viewList.size() inflates the pages only on the first call; later
		// calls keep the existing views.
		for (int i = viewList.size(); i < apptove_view_id.length; i++) {
			viewList.add(getLayoutInflater().inflate(apptove_view_id[i], null));
		}

		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);
		main_viewpage_report.setAdapter(mAdapter);
		
		mNavigTopView.setViewPager(main_viewpage_report);
		MyOnPageChangeListener listener= new MyOnPageChangeListener();
		mNavigTopView.setOnPageChangeListener(listener);

		// These calls must run before onPageSelected below, which reads the show lists they
		// create.
		initOneView(viewList.get(0));
		initTwoView(viewList.get(1));
		initThreeView(viewList.get(2));
		// Called directly so the starting tab gets its first load when its list is empty.
		listener.onPageSelected(currPage);
		mNavigTopView.setChecked(currPage);
		
		
	}

	/****************************************************************************************************/
	//	第一种view
	private void initOneView(View view) {
		oneShowList=new ArrayList<RptReportForListModel>();
		one_ListView=(UpOrDownRefreshListView)view.findViewById(R.id.list_workreport);
		oneAdapter=new  ReportListAdapter(WorkReportMySendListActivity.this, oneShowList,1,true);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				oneRefersh();
			}
			@Override
			public void onLoadMore() {
				// A request starts only when more pages exist and none is running for this tab;
				// with no more pages it ends the spinner and shows the all-loaded footer.
				if(oneHasMore){
					if (!oneIsRun) {
						oneIsRun = true;
						http_one_getList();
					}
				} else {
					oneStopRefresh();
					one_ListView.loadAll();
				}
			}
		});
		oneAdapter.setItemBack(new ReportListAdapter.ReportListItemBack() {
			@Override
			public void onItemClickBack(RptReportForListModel model, int position) {
				startModelInfoActivity(model);
			}
		});
	}
	/** 从第一页重新加载 */
	protected void oneRefersh() {
		// Turns pull-to-load back on when the tab had reached its end.
		if(!oneHasMore){
			one_ListView.setPullLoadEnable(true);
		}
		// If a request is already running, the refresh is dropped, so the page counter is never
		// reset while a request is in flight.
		if(!oneIsRun){
			oneIsRun=true;
			onePageIndex=0;
			oneHasMore=true;
			http_one_getList();
		}
	}	
	/****************************************************************************************************/
	//	第二种view
	private void initTwoView(View view) {
		twoShowList=new ArrayList<RptReportForListModel>();
		two_ListView=(UpOrDownRefreshListView)view.findViewById(R.id.list_workreport);
		twoAdapter=new  ReportListAdapter(WorkReportMySendListActivity.this, twoShowList,2,true);
		two_ListView.setPullLoadEnable(true);
		two_ListView.setAdapter(twoAdapter);
		two_ListView.setPullRefreshEnable(true);
		two_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				twoRefersh();
			}
			@Override
			public void onLoadMore() {
				if(twoHasMore){
					if (!twoIsRun) {
						twoIsRun = true;
						http_two_getList();
					}
				} else {
					twoStopRefresh();
					two_ListView.loadAll();
				}
			}
		});
		twoAdapter.setItemBack(new ReportListAdapter.ReportListItemBack() {
			@Override
			public void onItemClickBack(RptReportForListModel model, int position) {
				startModelInfoActivity(model);
			}
		});
	}
	
	
	/** 从第一页重新加载 */
	protected void twoRefersh() {
		// Same reset as oneRefersh, using the weekly tab's fields.
		if(!twoHasMore){
			two_ListView.setPullLoadEnable(true);
		}
		if(!twoIsRun){
			twoIsRun=true;
			twoPageIndex=0;
			twoHasMore=true;
			http_two_getList();
		}
	}

	/****************************************************************************************************/
	//	第三种view
	private void initThreeView(View view) {
		threeShowList=new ArrayList<RptReportForListModel>();
		three_ListView=(UpOrDownRefreshListView)view.findViewById(R.id.list_workreport);
		threeAdapter=new  ReportListAdapter(WorkReportMySendListActivity.this, threeShowList,3,true);
		three_ListView.setPullLoadEnable(true);
		three_ListView.setAdapter(threeAdapter);
		three_ListView.setPullRefreshEnable(true);
		three_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				threeRefersh();
			}
			@Override
			public void onLoadMore() {
				if(threeHasMore){
					if (!threeIsRun) {
						threeIsRun = true;
						http_three_getList();
					}
				} else {
					threeStopRefresh();
					three_ListView.loadAll();
				}
			}
		});
		threeAdapter.setItemBack(new ReportListAdapter.ReportListItemBack() {
			@Override
			public void onItemClickBack(RptReportForListModel model, int position) {
				startModelInfoActivity(model);
			}
		});
	}
	
	/** 从第一页重新加载 */
	protected void threeRefersh() {
		// Same reset as oneRefersh, using the monthly tab's fields.
		if(!threeHasMore){
			three_ListView.setPullLoadEnable(true);
		}
		if(!threeIsRun){
			threeIsRun=true;
			threePageIndex=0;
			threeHasMore=true;
			http_three_getList();
		}
	}

	protected void startModelInfoActivity(RptReportForListModel model) {
		Intent intent=new Intent(this,WorkReportInfoActivity.class);
		intent.putExtra("reportId", model.getID().getId());
		// Maps tab 0, 1 and 2 to report type 1, 2 and 3, the same values the http_*_getList
		// methods send as type.
		intent.putExtra("type", currPage==0?1:(currPage==1?2:3));
		// A negative request code makes Android start the activity without returning a result to
		// onActivityResult.
		startActivityForResult(intent, -1);
	}	


	

	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}
	private void twoStopRefresh() {
		two_ListView.stopRefresh();
		two_ListView.stopLoadMore();
	}
	private void threeStopRefresh() {
		three_ListView.stopRefresh();
		three_ListView.stopLoadMore();
	}
	/**
	 * Handles every list response; msg.arg1 carries the code 480, 481 or 482 that the matching
	 * http_*_getList passed to AsyncHttpTask.execute, which selects the tab to update.
	 */
	HttpHandler httpHandler=new HttpHandler(this){
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result=getResult(msg);
				String error=getError(msg);
				// True only when error is exactly the empty string, so a null error also sends the
				// response down the failure branch below.
				boolean Iserror="".equals(error);
				RptReportForListListModel model;
				List<RptReportForListModel> list;
				// Failure branch: taken when error is not empty or result is null.
				if(!Iserror || result==null){
					switch (msg.arg1) {
					case 480:
						oneStopRefresh();
						one_ListView.loadFail();
						// Undoes the increment made when the request was sent, so the next
						// load-more asks for the same page again; e.g. page 2 is sent, the counter
						// becomes 3, and a failure sets it back to 2.
						onePageIndex--;
						oneIsRun=false;
						break;
					case 481:
						twoStopRefresh();
						two_ListView.loadFail();
						twoPageIndex--;
						twoIsRun=false;
						break;
					case 482:
						threeStopRefresh();
						three_ListView.loadFail();
						threePageIndex--;
						threeIsRun=false;
						break;
					default:
						break;
					}
				}else {
					switch (msg.arg1) {
					case 480:
						model=GsonUtil.getGson().fromJson(result, RptReportForListListModel.class);
						list=model.getReportForListModelList();
						// A missing list ends paging; when it is the first page, the adapter is
						// emptied so earlier rows, such as an old search result, do not stay on
						// screen.
						if (list == null) {
							oneHasMore = false;
							one_ListView.loadAll();
							if (onePageIndex == 1) {	//无数据
								oneAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
							}
						} else if (onePageIndex == 1) {
							if (list.size() < pageSize) {
								oneHasMore = false;
								one_ListView.loadAll();
								oneAdapter.notifyDataSetChanged(list);
							} else {
								oneAdapter.notifyDataSetChanged(list);
							}
						} else {
							if (list.size() < pageSize) {
								oneHasMore = false;
								one_ListView.loadAll();
								oneAdapter.notifyAppendDataSetChanged(list);
							} else {
								oneAdapter.notifyAppendDataSetChanged(list);
							}
						}
						// Keeps the field pointing at the adapter's rows so that onPageSelected
						// sees the real row count.
						oneShowList = oneAdapter.getShowList();
						oneStopRefresh();
						// Cleared last, so a new request for this tab can start only after the
						// list has been updated.
						oneIsRun=false;
						break;
					case 481:
						// Same handling as case 480, using the weekly tab's fields.
						model=GsonUtil.getGson().fromJson(result, RptReportForListListModel.class);
						list=model.getReportForListModelList();
						if (list == null) {
							twoHasMore = false;
							two_ListView.loadAll();
							if (twoPageIndex == 1) {	//无数据
								twoAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
							}
						} else if (twoPageIndex == 1) {
							if (list.size() < pageSize) {
								twoHasMore = false;
								two_ListView.loadAll();
								twoAdapter.notifyDataSetChanged(list);
							} else {
								twoAdapter.notifyDataSetChanged(list);
							}
						} else {
							if (list.size() < pageSize) {
								twoHasMore = false;
								two_ListView.loadAll();
								twoAdapter.notifyAppendDataSetChanged(list);
							} else {
								twoAdapter.notifyAppendDataSetChanged(list);
							}
						}
						twoShowList = twoAdapter.getShowList();
						twoStopRefresh();
						twoIsRun=false;
						break;
					case 482:
						// Same handling as case 480, using the monthly tab's fields.
						model=GsonUtil.getGson().fromJson(result, RptReportForListListModel.class);
						list=model.getReportForListModelList();
						if (list == null) {
							threeHasMore = false;
							three_ListView.loadAll();
							if (threePageIndex == 1) {	//无数据
								threeAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
							}
						} else if (threePageIndex == 1) {
							if (list.size() < pageSize) {
								threeHasMore = false;
								three_ListView.loadAll();
								threeAdapter.notifyDataSetChanged(list);
							} else {
								threeAdapter.notifyDataSetChanged(list);
							}
						} else {
							if (list.size() < pageSize) {
								threeHasMore = false;
								three_ListView.loadAll();
								threeAdapter.notifyAppendDataSetChanged(list);
							} else {
								threeAdapter.notifyAppendDataSetChanged(list);
							}
						}
						threeShowList = threeAdapter.getShowList();
						threeStopRefresh();
						threeIsRun=false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Reached, for example, when the JSON cannot be parsed; the tab is set back to
				// idle with a failure footer, but its page counter keeps the increment made at
				// send time.
				e.printStackTrace();
				switch (msg.arg1) {
				case 480:
					oneStopRefresh();
					one_ListView.loadFail();
					oneIsRun=false;
					break;
				case 481:
					twoStopRefresh();
					two_ListView.loadFail();
					twoIsRun=false;
					break;
				case 482:
					threeStopRefresh();
					three_ListView.loadFail();
					threeIsRun=false;
					break;
				default:
					break;
				}
			}
			
		};
	};
	/**
	 * Sends this tab's query with the current search text and page, then advances the counter
	 * before the response arrives, which is why the handler tests for 1 and decrements on failure.
	 */
	void http_one_getList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("direction2", "1");	//1:我发出的
		params.put("type", "1");		//1:日报，2周报,3月报
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", "" + pageSize);
		params.put("pageIndex", "" + onePageIndex);
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 480);
	}
	
	void http_two_getList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("direction2", "1");	//1:我发出的
		params.put("type", "2");		//1:日报，2周报,3月报
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", "" + pageSize);
		params.put("pageIndex", "" + twoPageIndex);
		twoPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 481);
	}
	
	void http_three_getList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("direction2", "1");	//1:我发出的
		params.put("type", "3");		//1:日报，2周报,3月报
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", "" + pageSize);
		params.put("pageIndex", "" + threePageIndex);
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 482);
	}
	
	/**
	 * Reacts to two local broadcasts: the edit action rebuilds the tabs and reloads the current
	 * one, and FINSIH closes this activity.
	 */
	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts once the activity is closing.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.ui.workreport.edit")) {
					// init() reuses the three pages and builds new adapters and lists each time
					// this is received, so the pager is rebuilt before the reload.
					init();
					switch (currPage) {
					case 0:
						// Clears the running flag so that the refresh starts even if a request was
						// still marked in flight when the lists were rebuilt.
						oneIsRun=false;
						oneRefersh();
						break;
					case 1:
						twoIsRun=false;
						twoRefersh();
						break;
					case 2:
						threeIsRun=false;
						threeRefersh();
						break;
					}
				} else if(FINSIH.equals(intent.getAction())){	//删除不同功能下重复的活动
					// Lets another screen close this one through the FINSIH broadcast.
					finish();
				}
			}

		}
	}
	
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// Plays the exit animation after finish.
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 901 together with RESULT_OK leads to the refresh broadcast.
		if(requestCode == 901 && resultCode == RESULT_OK  ){
			//更新工作报告的列表
			BroadcastActionUtil.refreshworkreportlist(WorkReportMySendListActivity.this);
		}
		
	}
	class  MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// On a real tab change, the search box is cleared and the tab that was last searched
			// is reloaded with the now empty text, so it shows its unfiltered list again.
			if (currPage != position) {
				edit_search.setText("");
				switch (indexSearch) {
				case 0:
					oneRefersh();
					break;
				case 1:
					twoRefersh();
					break;
				case 2:
					threeRefersh();
					break;
				}
				indexSearch = -1;
			}
			switch (position) {
			case 0:
				currPage = 0;
				// Loads a tab when it is shown with an empty list and no request running; a tab
				// that already has rows keeps them.
				if (!oneIsRun&&oneShowList.size()==0) {
					oneRefersh();
				}
				break;
			case 1:
				currPage = 1;
				if (!twoIsRun&&twoShowList.size()==0) {
					twoRefersh();
				}
				break;
			case 2:
				currPage = 2;
				if (!threeIsRun&&threeShowList.size()==0) {
					threeRefersh();
				}
				break;
			}
		}
	}

}
