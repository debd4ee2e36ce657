/*
 * Shows the reports copied to the current user in three swipeable tabs: daily, weekly and monthly.
 * Each tab is its own paged list, with its own adapter, page index, more-data flag and busy flag.
 * A pull to refresh, a search submit, a tab switch or an edit broadcast resets a tab and calls its
 * fetch method. The fetch method sends the next page index and the search text with request code
 * 480, 481 or 482. httpHandler matches the reply by that code, replaces the list for the first
 * page or appends later pages, then clears the busy flag.
 */
package com.eltatro.oa.ui.workreport;

import android.app.Activity;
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

//抄送我的
public class WorkReportMyCanyuListActivity extends BaseWorkReportActivity {
	
	private ViewPager main_viewpage_report;
	private EditText edit_search;

	private List<View> viewList = new ArrayList<View>();
	private MainNavigTopView mNavigTopView;
	/**
	 * Tab titles in pager order; positions 0, 1 and 2 line up with the report types 1, 2 and 3
	 * sent in the requests and in startModelInfoActivity.
	 */
	private String[] title = { "日报", "周报", "月报" };
	/**
	 * The same layout appears three times, and each entry is inflated separately, so every tab
	 * gets its own list view.
	 */
	private int[] apptove_view_id = { R.layout.workreport_layout_reportlist,
			R.layout.workreport_layout_reportlist,
			R.layout.workreport_layout_reportlist };

	private BaseViewPagerAdapter mAdapter;

	private UpOrDownRefreshListView one_ListView;
	private UpOrDownRefreshListView two_ListView;
	private UpOrDownRefreshListView three_ListView;

	private ReportListAdapter oneAdapter;
	private ReportListAdapter twoAdapter;
	private ReportListAdapter threeAdapter;

	/**
	 * Each show list points to the list its adapter currently holds. onPageSelected checks it for
	 * emptiness to decide whether a tab still needs its first load.
	 */
	private List<RptReportForListModel> oneShowList;
	private List<RptReportForListModel> twoShowList;
	private List<RptReportForListModel> threeShowList;
	
	/**
	 * Busy flags. Each is set before a request goes out and cleared in httpHandler, so a tab never
	 * has two requests in flight from load-more or refresh.
	 */
	private boolean oneIsRun = false;
	private boolean twoIsRun = false;
	private boolean threeIsRun = false;
	
	private int pageSize = 10;
	/**
	 * The next page to request. Each fetch method posts the current value and then increments it,
	 * so when a reply arrives a value of 1 means the first page (index 0) was fetched.
	 */
	private int onePageIndex = 0;
	private int twoPageIndex = 0;
	private int threePageIndex = 0;
	
	/**
	 * The tab on which a search was last submitted, or -1 for none. On the next tab change that
	 * tab is refreshed after the search box has been cleared.
	 */
	private int indexSearch = -1;
	
	/**
	 * Cleared when a reply brings back no list or fewer than pageSize rows; refresh sets it again.
	 */
	private boolean oneHasMore = true;
	private boolean twoHasMore = true;
	private boolean threeHasMore = true;
	
	/**
	 * Local broadcast action that makes RefreshListReceiver close this screen.
	 */
	public static final String FINSIH = "com.eltatro.oa.ui.workreport.WorkReportMyCanyuListActivity.finish";
	private int currPage;
	private boolean isSearchClick = false;
	private String searchTxt = "";
	private RefreshListReceiver refreshListReceiver;

	/**
	 * Runs each reply on the handler's thread. Any exception while parsing or updating falls to
	 * the catch, which stops the indicators and clears the busy flag for that tab.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as a success only when the error text is empty and a result is
				// present. Anything else goes to the failure branch below.
				if ("".equals(error) && result != null) {
					// msg.arg1 is matched against 480, 481 and 482, the codes the three fetch
					// methods pass to AsyncHttpTask.execute.
					switch (msg.arg1) {
					case 480:
						RptReportForListListModel oneApprovalPageModel = GsonUtil
								.getGson().fromJson(result,
										RptReportForListListModel.class);
						List<RptReportForListModel> oneList = oneApprovalPageModel
								.getReportForListModelList();
						// A null list ends paging. If this was the first page, the adapter also
						// gets an empty list, so rows from an earlier search do not stay on
						// screen.
						if (oneList == null) {
							oneHasMore = false;
							one_ListView.loadAll();
							if(onePageIndex==1){
								oneAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
							}
						} else {
							// Worked example with pageSize 10: a refresh sends page 0 and leaves
							// the index at 1, and 10 rows replace the list. A load-more then sends
							// page 1 and leaves the index at 2. If that reply has 4 rows, they are
							// appended, oneHasMore turns false and the list shows that all data is
							// loaded.
							if (onePageIndex == 1) {
								if (oneList.size() < pageSize) {
									// 已经就绪全部数据?
									oneHasMore = false;
									one_ListView.loadAll();
									// 就绪了全部数据
									oneAdapter
											.notifyDataSetChanged(oneList);
								} else {
									oneAdapter
											.notifyDataSetChanged(oneList);
								}
							} else {
								if (oneList.size() < pageSize) {
									// 已经就绪全部数据?
									oneHasMore = false;
									one_ListView.loadAll();
									// 就绪了全部数据
									oneAdapter.notifyAppendDataSetChanged(oneList);
								} else {
									oneAdapter.notifyAppendDataSetChanged(oneList);
								}
							}
						}
						
						// The show list is read back from the adapter, because
						// notifyDataSetChanged may replace the list it holds.
						oneShowList = oneAdapter
								.getShowList();
						oneStopRefresh();
						oneIsRun = false;
						
						break;
					case 481:
						RptReportForListListModel twoApprovalPageModel = GsonUtil
								.getGson().fromJson(result,
										RptReportForListListModel.class);
						List<RptReportForListModel> twoList = twoApprovalPageModel
								.getReportForListModelList();
						if (twoList == null) {
							twoHasMore = false;
							two_ListView.loadAll();
							if(twoPageIndex == 1){
								twoAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
							}
						} else {
							if (twoPageIndex == 1) {
								if (twoList.size() < pageSize) {
									// 已经就绪全部数据?
									twoHasMore = false;
									two_ListView.loadAll();
									// 就绪了全部数据
									twoAdapter.notifyDataSetChanged(twoList);
								} else {
									twoAdapter.notifyDataSetChanged(twoList);
								}
							} else {
								if (twoList.size() < pageSize) {
									// 已经就绪全部数据?
									twoHasMore = false;
									two_ListView.loadAll();
									// 就绪了全部数据
									twoAdapter
											.notifyAppendDataSetChanged(twoList);
								} else {
									twoAdapter
											.notifyAppendDataSetChanged(twoList);
								}
							}
						}
						
						twoShowList = twoAdapter.getShowList();
						twoStopRefresh();
						twoIsRun = false;
						
						break;
					case 482:
						RptReportForListListModel threeApprovalPageModel = GsonUtil
								.getGson().fromJson(result,
										RptReportForListListModel.class);
						List<RptReportForListModel> threeList = threeApprovalPageModel
								.getReportForListModelList();
						if (threeList == null) {
							threeHasMore = false;
							three_ListView.loadAll();
							if(threePageIndex == 1){
								threeAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
							}
						} else {
							if (threePageIndex == 1) {
								if (threeList.size() < pageSize) {
									// 已经就绪全部数据?
									threeHasMore = false;
									three_ListView.loadAll();
									// 就绪了全部数据
									threeAdapter
											.notifyDataSetChanged(threeList);
								} else {
									threeAdapter
											.notifyDataSetChanged(threeList);
								}
							} else {
								if (threeList.size() < pageSize) {
									// 已经就绪全部数据?
									threeHasMore = false;
									three_ListView.loadAll();
									// 就绪了全部数据
									threeAdapter
											.notifyAppendDataSetChanged(threeList);
								} else {
									threeAdapter
											.notifyAppendDataSetChanged(threeList);
								}
							}
						}
						
						threeShowList = threeAdapter
								.getShowList();
						
						threeStopRefresh();
						threeIsRun = false;
						
						
						break;
					default:
						break;
					}
				} else {
					// On an error or an empty result, the loading indicators and the busy flag are
					// reset and the page index steps back, so the next load-more asks for the same
					// page again.
					switch (msg.arg1) {
					case 480:
						oneStopRefresh();
						one_ListView.loadFail();
						onePageIndex--;
						oneIsRun = false;
						break;
					case 481:
						twoStopRefresh();
						two_ListView.loadFail();
						twoPageIndex--;
						twoIsRun = false;
						break;
					case 482:
						threeStopRefresh();
						three_ListView.loadFail();
						threePageIndex--;
						threeIsRun = false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// This branch does not step the page index back, so the next load-more asks for
				// the page after the one that failed.
				switch (msg.arg1) {
				case 480:
					oneStopRefresh();
					one_ListView.loadFail();
					oneIsRun = false;
					break;
				case 481:
					twoStopRefresh();
					two_ListView.loadFail();
					twoIsRun = false;
					break;
				case 482:
					threeStopRefresh();
					three_ListView.loadFail();
					threeIsRun = false;
					break;
				default:
					break;
				}
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workreport_activity_reportlist_mycanyu);

		// These must run in this order: init relies on the views found here, and its
		// onPageSelected call starts the first tab's load.
		findViewById();
		setListener();
		init();
		initBroadCast();
	}

	@Override
	protected void findViewById() {
		// btn_back and title_name are not declared in this class, so they come from
		// BaseWorkReportActivity.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("抄送我的");
		edit_search = (EditText) findViewById(R.id.edit_search);
		mNavigTopView = (MainNavigTopView) findViewById(R.id.viewpager_hd_report);
		initNavigView(mNavigTopView);
		main_viewpage_report = (ViewPager) findViewById(R.id.main_viewpage_report);

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Both the keyboard's search action and a hardware search key count as a submit.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

					// Only the visible tab is reloaded with the new search text. indexSearch
					// records which tab that was, so a later tab change can reload it with the
					// search cleared.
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
					default:
						break;
					}

					handled = true;
				}
				return handled;
			}
		});

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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
	 * A local receiver only gets broadcasts sent inside this app. It is unregistered in onDestroy
	 * so it does not outlive the activity.
	 */
	protected void initBroadCast() {
		// 注册广播
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.workreport.edit");
		intentFilter.addAction(FINSIH);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The loop starts at the current size, so when the receiver calls init again the three
		// existing page views are reused and nothing is inflated twice.
		for (int i = viewList.size(); i < apptove_view_id.length; i++) {
			viewList.add(getLayoutInflater().inflate(apptove_view_id[i], null));
		}

		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);

		main_viewpage_report.setAdapter(mAdapter);
		mNavigTopView.setViewPager(main_viewpage_report);
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		mNavigTopView.setOnPageChangeListener(listener);

		// Each initXView call creates a fresh, empty list and adapter for its tab. Calling
		// onPageSelected afterwards then triggers the load for the current tab, which is tab 0 on
		// first launch.
		initOneView(viewList.get(0));
		initTwoView(viewList.get(1));
		initThreeView(viewList.get(2));
		listener.onPageSelected(currPage);
		mNavigTopView.setChecked(currPage);

	}

	
	private void initOneView(View view) {
		oneShowList = new ArrayList<RptReportForListModel>();
		one_ListView = (UpOrDownRefreshListView) view
				.findViewById(R.id.list_workreport);
		oneAdapter = new ReportListAdapter(this, oneShowList, 1,false);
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
				// Load-more is ignored while that tab is busy. Once the end has been reached, it
				// only stops the spinner and shows the all-loaded state.
				if (oneHasMore) {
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
			public void onItemClickBack(RptReportForListModel model,int position) {
				startModelInfoActivity(model);
			}
		});
	}
	
	/**
	 * A refresh that arrives while a request is in flight is dropped. Otherwise paging restarts at
	 * index 0, and the reply replaces the whole list.
	 */
	protected void oneRefersh() {
		// A list that had reached its end gets load-more turned back on before paging restarts.
		if (!oneHasMore) {
			one_ListView.setPullLoadEnable(true);
		}
		if (!oneIsRun) {
			oneIsRun = true;
			// 刷新拉
			onePageIndex = 0;
			oneHasMore = true;
			http_one_getList();
		}
	}

	
	private void initTwoView(View view) {
		twoShowList = new ArrayList<RptReportForListModel>();
		two_ListView = (UpOrDownRefreshListView) view
				.findViewById(R.id.list_workreport);
		twoAdapter = new ReportListAdapter(this, twoShowList, 2,false);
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
				if (twoHasMore) {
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
			public void onItemClickBack(RptReportForListModel model,int position) {
				startModelInfoActivity(model);
			}
		});
	}
	
	protected void twoRefersh() {
		if (!twoHasMore) {
			two_ListView.setPullLoadEnable(true);
		}
		if (!twoIsRun) {
			twoIsRun = true;
			// 刷新拉
			twoPageIndex = 0;
			twoHasMore = true;
			http_two_getList();
		}
	}

	private void initThreeView(View view) {
		threeShowList = new ArrayList<RptReportForListModel>();
		three_ListView = (UpOrDownRefreshListView) view
				.findViewById(R.id.list_workreport);
		threeAdapter = new ReportListAdapter(this, threeShowList, 3,false);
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
				if (threeHasMore) {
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
			public void onItemClickBack(RptReportForListModel model,int position) {
				startModelInfoActivity(model);
			}
		});
	}
	
	protected void threeRefersh() {
		if (!threeHasMore) {
			three_ListView.setPullLoadEnable(true);
		}
		if (!threeIsRun) {
			threeIsRun = true;
			// 刷新拉
			threePageIndex = 0;
			threeHasMore = true;
			http_three_getList();
		}
	}
	
	/**
	 * The detail screen gets the report id and the type that matches the visible tab: tab 0 sends
	 * 1, tab 1 sends 2 and tab 2 sends 3.
	 */
	protected void startModelInfoActivity(RptReportForListModel model) {
		Intent intent = new Intent(this,WorkReportInfoActivity.class);
		intent.putExtra("reportId", model.getID().getId());
		intent.putExtra("type", currPage == 0 ? 1 : currPage == 1 ? 2 : 3);
		// Android treats a negative request code as a start without a result, so this launch never
		// reaches onActivityResult.
		startActivityForResult(intent, -1);
	}

	/**
	 * Both indicators are stopped, because the same reply may end either a pull-down refresh or a
	 * load-more.
	 */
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
	 * The search text is read from the box at send time, so clearing the box before a refresh, as
	 * onPageSelected does, sends an empty search.
	 */
	void http_one_getList() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("direction2", "3");// 抄送人列表查询方向,3抄送给我
		params.put("type", "1");// 日报
		params.put("searchText", edit_search.getText().toString());// 搜索的人员或者名字
		params.put("pageSize", pageSize + "");// 每页记录数
		params.put("pageIndex", onePageIndex + "");
		// The index moves ahead right away. The failure branch of httpHandler steps it back, so a
		// failed page is asked for again.
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params,// 参数
				480
		);
	}

	void http_two_getList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("direction2", "3");// 抄送人列表查询方向,3抄送给我
		params.put("type", "2");// 周报
		params.put("searchText", edit_search.getText().toString());// 搜索的人员或者名字
		params.put("pageSize", pageSize + "");// 每页记录数
		params.put("pageIndex", twoPageIndex + "");
		twoPageIndex++;
		AsyncHttpTask.execute(
				httpHandler,// 接收回掉返回消息
				params,// 参数
				481);
	}

	void http_three_getList() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("direction2", "3");// 抄送人列表查询方向,3抄送给我
		params.put("type", "3");// 月报
		params.put("searchText", edit_search.getText().toString());// 搜索的人员或者名字
		params.put("pageSize", pageSize + "");// 每页记录数
		params.put("pageIndex", threePageIndex + "");
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params,// 参数
				482
		);
	}
	
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On OK for request 901, a refresh broadcast is sent instead of reloading here directly.
		if(requestCode == 901 && resultCode == Activity.RESULT_OK){
			BroadcastActionUtil.refreshworkreportlist(this);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * init calls this directly with currPage, which holds 0 on first launch. In that case only
		 * the initial-load check below runs, and the search-reset branch is skipped.
		 */
		@Override
		public void onPageSelected(int position) {
			// On a real tab change, the search box is cleared first. Then the tab that last ran a
			// search is reloaded, so it goes back to the unfiltered list.
			if(currPage != position){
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
				default:
					break;
				}
	    		indexSearch = -1;
			}
			switch (position) {
			case 0:
				currPage = 0;
				// A tab loads on first view only. It must be idle and empty, so switching back to
				// a tab that already has rows does not fetch again.
				if (!oneIsRun&&oneShowList.size() == 0) {
					oneRefersh();
				}
				break;

			case 1:
				currPage = 1;
				if (!twoIsRun&&twoShowList.size() == 0) {
					twoRefersh();
				}
				break;

			case 2:
				currPage = 2;
				if (!threeIsRun&&threeShowList.size() == 0) {
					threeRefersh();
				}
				break;
			}
		}
	}

	 class RefreshListReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// Broadcasts that arrive while the activity is finishing are ignored, so no views are
	    	// rebuilt on a closing screen.
	    	if(!isFinishing()){
	        if(intent.getAction().equals("com.eltatro.oa.ui.workreport.edit")){
	          // init rebuilds all three adapters with empty lists. Clearing the busy flag lets the
	          // refresh below start a fresh first-page load for the visible tab even if a request
	          // is already in flight.
	          init();
	    		switch (currPage) {
				case 0:
					oneIsRun = false;
					oneRefersh();
					break;
				case 1:
					twoIsRun = false;
					twoRefersh();
					break;
				case 2:
					threeIsRun = false;
					threeRefersh();
					break;
				default:
					break;
				}
	        }else if(FINSIH.equals(intent.getAction())){
	        	WorkReportMyCanyuListActivity.this.finish();
	        }
	    	}
	    }
	  }
}
