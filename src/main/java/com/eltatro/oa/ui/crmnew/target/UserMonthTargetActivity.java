/*
 * Shows one user's monthly figures for a chosen month as three swipeable pull-to-refresh lists:
 * opportunities, deals and cash collections. Each list keeps its own page index, has-more flag,
 * in-flight flag and the month its last request was sent with. Requests go out through
 * AsyncHttpTask tagged with a per-list code, and the shared httpHandler routes each reply back to
 * its list by that code. Lists load lazily when their page is first selected, reload when the
 * month changes or a matching local broadcast arrives, and append further pages on pull-up until a
 * short page comes back.
 */
package com.eltatro.oa.ui.crmnew.target;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.DealInfoActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealListAdapter;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityInfoActivity;
import com.eltatro.oa.ui.crmnew.opportunity.adapter.OpportunityListAdapter;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceInfoActivity;
import com.eltatro.oa.ui.crmnew.remittance.adapter.RemittanceListAdapter;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人的月目标主界面
 */
public class UserMonthTargetActivity extends BaseCRMNewActivity {
	
	/**
	 * Holds one inflated list page per tab; the navigation view is bound to it in init.
	 */
	private ViewPager viewPager1;
	private CRMNewMainNavigTopView mainNavigTopView1;
	
	private BaseViewPagerAdapter mAdapter;
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Tab titles, one per page in the same order as view_id and the one/two/three list groups.
	 */
	private String[] title = {"预测","订单","回款"};
	private int[] view_id = {R.layout.crmnew_layout_page_listview,
			R.layout.crmnew_layout_page_listview,R.layout.crmnew_layout_page_listview};
	
	/**
	 * Index of the visible page (0, 1 or 2), kept in step by MyOnPageChangeListener; it decides
	 * which list a month change reloads and which list may show the empty warning.
	 */
	private int currPage;
	/**
	 * User whose data is queried; its id is sent as entUserId on every list request.
	 */
	private UserModel chooseUser;
	private RefreshListReceiver refreshListReceiver;
	
	/**
	 * Rows per request; a reply shorter than this marks that list as fully loaded.
	 */
	private int pageSize = 10;
	//------------------------------------------------------商机
	private UpOrDownRefreshListView one_ListView;
	private OpportunityListAdapter oneAdapter;
	private List<NCrmOpportunityForListModel> oneShowList = new ArrayList<NCrmOpportunityForListModel>();
	/**
	 * True while an opportunity request is in flight, so refreshes and load-more pulls don't send
	 * a second one.
	 */
	private boolean oneIsRun = false;
	/**
	 * Index of the next page to request; after a request is sent it is one past the page asked
	 * for, so 1 means the reply is for the first page.
	 */
	private int onePageIndex = 0;
	/**
	 * Cleared when a reply has fewer than pageSize rows or no list, which stops load-more
	 * requests.
	 */
	private boolean oneHasMore = true;
	/**
	 * Month the last opportunity request was sent with, compared against fromTime when the reply
	 * arrives to spot stale results.
	 */
	private String oneOldTime = "";
	
	//------------------------------------------------------订单
	private UpOrDownRefreshListView two_ListView;
	private DealListAdapter twoAdapter;
	private List<NCrmDealForListModel> twoShowList = new ArrayList<NCrmDealForListModel>();
	private boolean twoIsRun = false;
	private int twoPageIndex = 0;
	private boolean twoHasMore = true;
	private String twoOldTime = "";
	
	//------------------------------------------------------回款
	private UpOrDownRefreshListView three_ListView;
	private RemittanceListAdapter threeAdapter;
	private List<NCrmCashCollectionForListModel> threeShowList = new ArrayList<NCrmCashCollectionForListModel>();
	private boolean threeIsRun = false;
	private int threePageIndex = 0;
	private boolean threeHasMore = true;
	private String threeOldTime = "";
	
	/**
	 * Selected month, formatted by TimeUtil from today unless the intent's "time" extra replaces
	 * it; sent as the date parameter and shown on the right bar button.
	 */
	private String fromTime = TimeUtil.getTime10(new Date());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_monthtarget);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");
		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "" + fromTime, 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0,3);
		
		mainNavigTopView1 = (CRMNewMainNavigTopView) findViewById(R.id.mainnavigtopview1);
		initNavigView(mainNavigTopView1);
		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		initBroadCast();
		
		// Optional extras: the month to show, the starting tab and the user to view; without a
		// user the signed-in user is used.
		String time = getIntent().getStringExtra("time");
		currPage = getIntent().getIntExtra("currPage", 0);
		UserModel user = (UserModel) getIntent().getSerializableExtra("usermodel");
		
		String fromName = "我";
		if (user != null) {
			chooseUser = user;
			fromName = chooseUser.getName();
			// Viewing your own id shows the same "me" title as opening with no user at all.
			if (chooseUser.getId().equals(userModel.getEntUserId())) {
				fromName = "我";
			}
		} else {
			chooseUser = getSelfUserModel();
		}
		title_name.setText(fromName + "的月目标");
		
		if (!TextUtils.isEmpty(time)) {
			fromTime = time;
		}
		initRightLayout_2(0, "" + fromTime, 0);
		
		
		// All three pages share one list layout, so each inflated page holds its own listView1.
		for (int i = 0; i < view_id.length; i++) {
			viewList.add(getLayoutInflater().inflate(view_id[i], null));
		}
		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);
		viewPager1.setAdapter(mAdapter);
		
		mainNavigTopView1.setViewPager(viewPager1);
		
		
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		mainNavigTopView1.setOnPageChangeListener(listener);
		
		// The list views must be wired before onPageSelected below, because selecting a page may
		// start a request that touches them.
		initOneView(viewList.get(0));
		initTwoView(viewList.get(1));
		initThreeView(viewList.get(2));
		
		// Called directly so currPage is set and the starting page loads its first data at once;
		// the navigation view is then given the same index.
		listener.onPageSelected(currPage);
		mainNavigTopView1.setChecked(currPage);
	}

	
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2://时间选择
			// On confirm, the new month is shown on the bar button and the lists are reloaded for
			// it.
			new TimeDialog(this, fromTime, 4, "选择时间") {
				@Override
				public void doBtn1Click(String time) {
					fromTime = time;
					initRightLayout_2(0, "" + fromTime, 0);
					OnRefersh();
					dismiss();
				}
			}.show();
			break;
		}
	}
	
	/**
	 * Reloads only the visible list for the new month and empties the other two; their empty lists
	 * make onPageSelected reload them with the new month when they are next shown.
	 */
	private void OnRefersh() {
		if (currPage == 0) {
			oneOnRefersh();
			twoShowList.clear();
			twoAdapter.notifyDataSetChanged();
			threeShowList.clear();
			threeAdapter.notifyDataSetChanged();
		} else if (currPage == 1) {
			twoOnRefersh();
			oneShowList.clear();
			oneAdapter.notifyDataSetChanged();
			threeShowList.clear();
			threeAdapter.notifyDataSetChanged();
		} else if (currPage == 2) {
			threeOnRefersh();
			oneShowList.clear();
			oneAdapter.notifyDataSetChanged();
			twoShowList.clear();
			twoAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
		}
	}
	
	/**
	 * Single handler for all three list requests; msg.arg1 carries the code the request was sent
	 * with, which selects the list to update.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				
				String result = getResult(msg);
				String error = getError(msg);
				
				// A reply fetched for a month other than the current fromTime is thrown away and
				// the list restarts from page 0; the in-flight flag is cleared first, otherwise
				// the refresh would be skipped as already running.
				if (msg.arg1 == 1461 && !fromTime.equals(oneOldTime)) {
					oneIsRun = false;
					oneOnRefersh();
					return;
				} else if (msg.arg1 == 1432 && !fromTime.equals(twoOldTime)) {
					twoIsRun = false;
					twoOnRefersh();
					return;
				} else if (msg.arg1 == 1447 && !fromTime.equals(threeOldTime)) {
					threeIsRun = false;
					threeOnRefersh();
					return;
				}
				
				// Success means an empty error string and a non-null result; anything else goes to
				// the failure branch that only stops the spinners.
				if ("".equals(error) && result!=null) {
					switch (msg.arg1) {
						case 1432://订单列表查询
							NCrmDealForListListModel twoListModel = GsonUtil.getGson().fromJson(result, NCrmDealForListListModel.class);
							List<NCrmDealForListModel> twoList = twoListModel.getCrmDealForListModelList();
							
							// A null list ends paging; if it answered the first page, rows from an
							// earlier month or user are cleared too.
							if (twoList == null) {
								twoHasMore = false;
								two_ListView.loadAll();
								if (twoPageIndex == 1) {
									twoShowList.clear();
									twoAdapter.notifyDataSetChanged();
								}
							} else {
								// First-page reply replaces the rows; later pages append. Example
								// with pageSize 10: 10 rows keep twoHasMore true, while 4 rows set
								// it false and mark the list fully loaded.
								if (twoPageIndex == 1) {
									// The ERP display flag is taken only from the first page's
									// reply.
									twoAdapter.setIsShowErp(twoListModel.isPalErpUserExist());
									twoShowList.clear();
									twoShowList.addAll(twoList);
									if (twoList.size() < pageSize) {
										twoHasMore = false;
										two_ListView.loadAll();
										twoAdapter.notifyDataSetChanged();
									} else {
										twoAdapter.notifyDataSetChanged();
									}
								} else {
									twoShowList.addAll(twoList);
									if (twoList.size() < pageSize) {
										twoHasMore = false;
										two_ListView.loadAll();
										twoAdapter.notifyDataSetChanged();
									} else {
										twoAdapter.notifyDataSetChanged();
									}
								}
							}
							
							// The empty warning is shown or hidden only when the deal page is the
							// visible one, so a reply for a hidden page never changes the shared
							// warning.
							if (currPage == 1) {
								if (twoShowList==null || twoShowList.size()==0) {
									showWarn(0, "暂无订单");
								} else {
									hideWarn();
								}
							}
							
							// Stops both the pull-down and pull-up indicators, then frees the list
							// for its next request.
							twoStopRefresh();
							twoIsRun = false;
							break;
						case 1447://回款查询
							NCrmCashCollectionForListListModel threeListModel = GsonUtil.getGson().fromJson(result,
									NCrmCashCollectionForListListModel.class);
							List<NCrmCashCollectionForListModel> threeList = threeListModel.getCrmCashCollectionForListModelList();
							
							// Same paging rules as the deal list: a null list ends paging and
							// clears stale rows if it answered the first page.
							if (threeList == null) {
								threeHasMore = false;
								three_ListView.loadAll();
								if (threePageIndex == 1) {
									threeShowList.clear();
									threeAdapter.notifyDataSetChanged();
								}
							} else {
								// First page replaces the cash-collection rows, later pages
								// append; fewer than pageSize rows ends paging.
								if (threePageIndex == 1) {
									threeShowList.clear();
									threeShowList.addAll(threeList);
									if (threeList.size() < pageSize) {
										threeHasMore = false;
										three_ListView.loadAll();
										threeAdapter.notifyDataSetChanged();
									} else {
										threeAdapter.notifyDataSetChanged();
									}
								} else {
									threeShowList.addAll(threeList);
									if (threeList.size() < pageSize) {
										threeHasMore = false;
										three_ListView.loadAll();
										threeAdapter.notifyDataSetChanged();
									} else {
										threeAdapter.notifyDataSetChanged();
									}
								}
							}
							
							// Warning text is only touched when the cash-collection page is
							// visible.
							if (currPage == 2) {
								if (threeShowList==null || threeShowList.size()==0) {
									showWarn(0, "暂无回款");
								} else {
									hideWarn();
								}
							}
							
							threeStopRefresh();
							threeIsRun = false;
							break;
						case 1461://商机（新）列表查询
							NCrmOpportunityForListListModel oneListModel = GsonUtil.getGson().fromJson(result,
									NCrmOpportunityForListListModel.class);
							List<NCrmOpportunityForListModel> oneList = oneListModel.getCrmOpportunityForListModelList();
							
							// Opportunity replies follow the same first-page-replaces,
							// later-pages-append and short-page-ends-paging rules.
							if (oneList == null) {
								oneHasMore = false;
								one_ListView.loadAll();
								if (onePageIndex == 1) {
									oneShowList.clear();
									oneAdapter.notifyDataSetChanged();
								}
							} else {
								if (onePageIndex == 1) {
									oneShowList.clear();
									oneShowList.addAll(oneList);
									if (oneList.size() < pageSize) {
										oneHasMore = false;
										one_ListView.loadAll();
										oneAdapter.notifyDataSetChanged();
									} else {
										oneAdapter.notifyDataSetChanged();
									}
								} else {
									oneShowList.addAll(oneList);
									if (oneList.size() < pageSize) {
										oneHasMore = false;
										one_ListView.loadAll();
										oneAdapter.notifyDataSetChanged();
									} else {
										oneAdapter.notifyDataSetChanged();
									}
								}
							}
							
							// Warning is only updated when the opportunity page is visible.
							if (currPage == 0) {
								if (oneShowList==null || oneShowList.size()==0) {
									showWarn(0, "暂无预测");
								} else {
									hideWarn();
								}
							}
							
							oneStopRefresh();
							oneIsRun = false;
							break;
						}
				} else {
					// On failure, any loading dialog is closed and the matching list stops its
					// indicators and clears its in-flight flag, so it can be retried by pulling
					// again.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					
					switch (msg.arg1) {
						case 1432://订单列表查询
							twoStopRefresh();
							twoIsRun = false;
							break;
						case 1447://回款查询
							threeStopRefresh();
							threeIsRun = false;
							break;
						case 1461://商机（新）列表查询
							oneStopRefresh();
							oneIsRun = false;
							break;
					}
				}
				
			} catch (Exception e) {
				// Any exception while handling a reply, including JSON parsing, is printed and not
				// rethrown.
				e.printStackTrace();
			}
		};
	};
	
	//------------------------------------------------------商机
	private void initOneView(View view) {
		// A fresh list is created here and passed to the adapter; later code only clears and adds
		// to it, never reassigns it.
		oneShowList = new ArrayList<NCrmOpportunityForListModel>();
		
		one_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		oneAdapter = new OpportunityListAdapter(this, oneShowList);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
		
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				oneOnRefersh();
			}
			@Override
			public void onLoadMore() {
				// Load-more sends a request only while more pages remain and none is in flight;
				// once paging has ended it just stops the indicator and shows the fully-loaded
				// state.
				if (oneHasMore) {
					if (!oneIsRun) {
						oneIsRun = true;
						one_http_List();
					}
				} else {
					oneStopRefresh();
					one_ListView.loadAll();
				}
			}
		});
		
		oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, final T model, View view) {
				// Tapping a row opens the opportunity detail screen with the row's ID under "id".
				if (model != null) {
					NCrmOpportunityForListModel opportunityForListModel = (NCrmOpportunityForListModel) model;
					Bundle bundle = new Bundle();
					bundle.putSerializable("id", opportunityForListModel.getID());
					startActivity(OpportunityInfoActivity.class, bundle);
				}
			}
		});

	}

	private void one_http_List() {
		// Records the month this request uses so the handler can detect that fromTime changed
		// before the reply arrived.
		oneOldTime = fromTime;
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", "" + chooseUser.getId());
		params.put("date", "" + fromTime);
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + onePageIndex);
		params.put("getOpportunityListByUser", "");
		// Index goes up after being sent: a refresh sends pageIdx 0 and leaves 1, the next
		// load-more sends 1 and leaves 2.
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1461);
	}


	private void oneOnRefersh() {
		// Pull-up is switched back on when a refresh follows a list that had reached its end.
		if (!oneHasMore) {
			one_ListView.setPullLoadEnable(true);
		}
		// If a request is already running, the refresh is skipped; otherwise paging restarts from
		// page 0 with has-more reset.
		if (!oneIsRun) {
			oneIsRun = true;
			onePageIndex = 0;
			oneHasMore = true;
			one_http_List();
		}
	}
	
	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}

	
	
	//------------------------------------------------------订单
		private void initTwoView(View view) {
			// Same setup as the opportunity page, but for deals; the adapter gets the new list and
			// rows open DealInfoActivity.
			twoShowList = new ArrayList<NCrmDealForListModel>();
			
			two_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
			twoAdapter = new DealListAdapter(this, twoShowList);
			two_ListView.setPullLoadEnable(true);
			two_ListView.setAdapter(twoAdapter);
			two_ListView.setPullRefreshEnable(true);
			
			two_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					twoOnRefersh();
				}
				@Override
				public void onLoadMore() {
					if (twoHasMore) {
						if (!twoIsRun) {
							twoIsRun = true;
							two_http_List();
						}
					} else {
						twoStopRefresh();
						two_ListView.loadAll();
					}
				}
			});
			
			twoAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
				@Override
				public <T> void onClick(int type, final T model, View view) {
					if (model != null) {
						NCrmDealForListModel dealForListModel = (NCrmDealForListModel) model;
						Bundle bundle = new Bundle();
						bundle.putSerializable("id", dealForListModel.getID());
						startActivity(DealInfoActivity.class, bundle);
					}
				}
			});

		}
		
		private void two_http_List() {
			// Captures the month for the stale-reply check; unlike the opportunity request, no
			// extra flag parameter is added.
			twoOldTime = fromTime;
			Map<String, String> params = new HashMap<String, String>();
			params.put("entUserId", "" + chooseUser.getId());
			params.put("date", "" + fromTime);
			params.put("pageSize", "" + pageSize);
			params.put("pageIdx", "" + twoPageIndex);
			// After sending pageIdx n the index becomes n+1, so the handler treats index 1 as the
			// first page's reply.
			twoPageIndex++;
			AsyncHttpTask.execute(httpHandler, params, 1432);
		}

		
		/**
		 * Restarts deal paging at page 0 unless a deal request is already in flight.
		 */
		private void twoOnRefersh() {
			if (!twoHasMore) {
				two_ListView.setPullLoadEnable(true);
			}
			if (!twoIsRun) {
				twoIsRun = true;
				twoPageIndex = 0;
				twoHasMore = true;
				two_http_List();
			}
		}
		
		private void twoStopRefresh() {
			two_ListView.stopRefresh();
			two_ListView.stopLoadMore();
		}
	
	
	//------------------------------------------------------回款
	private void initThreeView(View view) {
		// Same setup for cash collections; rows open RemittanceInfoActivity with their ID.
		threeShowList = new ArrayList<NCrmCashCollectionForListModel>();
		
		three_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		threeAdapter = new RemittanceListAdapter(this, threeShowList);
		three_ListView.setPullLoadEnable(true);
		three_ListView.setAdapter(threeAdapter);
		three_ListView.setPullRefreshEnable(true);
		
		three_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				threeOnRefersh();
			}
			@Override
			public void onLoadMore() {
				if (threeHasMore) {
					if (!threeIsRun) {
						threeIsRun = true;
						three_http_List();
					}
				} else {
					threeStopRefresh();
					three_ListView.loadAll();
				}
			}
		});
		
		threeAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, final T model, View view) {
				if (model != null) {
					NCrmCashCollectionForListModel listModel = (NCrmCashCollectionForListModel) model;
					Bundle bundle = new Bundle();
					bundle.putSerializable("id", listModel.getID());
					startActivity(RemittanceInfoActivity.class, bundle);
				}
			}
		});

	}
	
	private void three_http_List() {
		// Captures the month for the stale-reply check, then sends the current page index and
		// advances it.
		threeOldTime = fromTime;
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", "" + chooseUser.getId());
		params.put("date", "" + fromTime);
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + threePageIndex);
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1447);
	}

	
	private void threeOnRefersh() {
		// Restores pull-up on refresh, then restarts at page 0 unless a request is already
		// running.
		if (!threeHasMore) {
			three_ListView.setPullLoadEnable(true);
		}
		if (!threeIsRun) {
			threeIsRun = true;
			threePageIndex = 0;
			threeHasMore = true;
			three_http_List();
		}
	}
	
	private void threeStopRefresh() {
		three_ListView.stopRefresh();
		three_ListView.stopLoadMore();
	}

	
	//------------------------------------------------------通用部分
	protected void initBroadCast() {
		// Listens on the local broadcast manager for three actions, one per list, so other screens
		// can ask for a reload; it is unregistered in onDestroy.
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.opportunitylist");
		intentFilter.addAction("com.eltatro.oa.crmnew.deallist");
		intentFilter.addAction("com.eltatro.oa.crmnew.remittancelist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy before init ran and registered the receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}


	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, final Intent intent) {
			// Broadcasts arriving while the activity is finishing are ignored; otherwise the
			// action picks which list reloads from page 0.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.crmnew.opportunitylist")) {
					oneOnRefersh();
				} else if (intent.getAction().equals("com.eltatro.oa.crmnew.deallist")) {
					twoOnRefersh();
				} else if (intent.getAction().equals("com.eltatro.oa.crmnew.remittancelist")) {
					threeOnRefersh();
				}
			}
		}
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			// Switching pages hides the shared warning left by the previous page.
			switch (position) {
				case 0:
					currPage = 0;
					hideWarn();
					// A page loads only if it is empty and idle, so flipping back to a loaded page
					// doesn't refetch it, while a page emptied by a month change reloads.
					if (!oneIsRun && oneShowList.size()==0) {
						oneOnRefersh();
					}
					break;
				case 1:
					currPage = 1;
					hideWarn();
					if (!twoIsRun && twoShowList.size()==0) {
						twoOnRefersh();
					}
					break;
				case 2:
					currPage = 2;
					hideWarn();
					if (!threeIsRun && threeShowList.size()==0) {
						threeOnRefersh();
					}
					break;
			}
		}
		
	}
	


}
