/*
 * Shows two paged customer lists in a ViewPager, one tab per list, each backed by its own list
 * view, adapter, page counter, "has more" flag and busy flag. Pull-to-refresh, load-more, tab
 * selection and a local broadcast all funnel into the per-tab refresh or request methods, which
 * send an async HTTP request tagged with a request code. The shared httpHandler switches on that
 * code to parse the result, replace or append rows, and clear the busy flag. The warning view is
 * shared, so it is only updated for the tab currently shown.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerListAdapter;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForWx2ListListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @explain 售后客户列表
 */
public class CustomerWXListActivity extends BaseCRMNewActivity {

	private CRMNewMainNavigTopView mainNavigTopView1;

	private ViewPager viewPager1;

	/**
	 * One inflated page per entry of view_id; index 0 is the first tab and index 1 the second,
	 * matching title.
	 */
	private List<View> viewList = new ArrayList<View>();

	private BaseViewPagerAdapter mAdapter;
	/**
	 * title and view_id are parallel arrays; view_id's length decides how many pages init
	 * inflates.
	 */
	private String title[] = new String[] { "我服务的", "全部售后", };
	private int view_id[] = new int[] { R.layout.crmnew_layout_page_listview, R.layout.crmnew_layout_page_listview, };

	/**
	 * Index of the visible tab; the handler reads it so a finished request for a hidden tab does
	 * not show or hide the shared warning.
	 */
	private int currPage = 0;// 页面位置
	/**
	 * Sent as the page size and also used as the threshold: a page with fewer rows than this marks
	 * the list as fully loaded.
	 */
	private int pageSize = 10;

	private UpOrDownRefreshListView one_ListView;
	private List<NCrmClientForListModel> oneShowList = new ArrayList<NCrmClientForListModel>();
	private CustomerListAdapter oneAdapter;
	/**
	 * Busy flag for the first tab, set just before a request is sent and cleared in every handler
	 * branch for its request code, including the catch.
	 */
	private boolean oneIsRun = false;
	/**
	 * Index of the next page to request; it is incremented when the request is sent, so it is 1
	 * while the response to page 0 is handled.
	 */
	private int onePageIndex = 0;
	private boolean oneHasMore = true;

	private UpOrDownRefreshListView two_ListView;
	private List<NCrmClientForListModel> twoShowList = new ArrayList<NCrmClientForListModel>();
	private CustomerListAdapter twoAdapter;
	/**
	 * Same busy, page and has-more state as the first tab, for the second tab's request code.
	 */
	private boolean twoIsRun = false;
	private int twoPageIndex = 0;
	private boolean twoHasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_wxcontact_tab);

		// findViewById must run first, because setListener uses btn_back and init uses viewPager1
		// and mainNavigTopView1.
		this.findViewById();
		this.setListener();
		this.init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("售后客户");

		layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
		initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);

		mainNavigTopView1 = (CRMNewMainNavigTopView) findViewById(R.id.mainnavigtopview1);
		this.initNavigView(mainNavigTopView1);
		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		initBroadCast();

		for (int i = 0; i < view_id.length; i++) {
			viewList.add(getLayoutInflater().inflate(view_id[i], null));
		}
		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);
		viewPager1.setAdapter(mAdapter);
		mainNavigTopView1.setViewPager(viewPager1);
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		mainNavigTopView1.setOnPageChangeListener(listener);

		// Both tabs must be set up before onPageSelected below, which reads the list sizes and may
		// start a request.
		initOneView(viewList.get(0));
		initTwoView(viewList.get(1));

		// Called by hand so the starting tab loads its first page without waiting for a page
		// change.
		listener.onPageSelected(currPage);
		mainNavigTopView1.setChecked(currPage);
	}

	@Override
	protected void clickBar(View view) {
		final int viewId = view.getId();
		if (viewId == R.id.layout_right2) {
			// 添加客户
			Intent intent = new Intent(this, CustomerCreateActivity.class);
			intent.putExtra("type", 1366);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		} else if (viewId == R.id.layout_right1) {
			// 查询
			Intent intent = new Intent(this, CustomerWXListSearchActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);// 页面弹入
		}
	}

	/** 刷新数据 */
	private void OnRefersh() {
		// Refreshes the visible tab and empties the other one, so onPageSelected finds it empty
		// and reloads it when the user switches back.
		if (currPage == 0) {
			oneOnRefersh();
			twoShowList.clear();// 刷新并清空
		} else if (currPage == 1) {
			twoOnRefersh();
			oneShowList.clear();// 刷新并清空
		}
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
			case R.id.btn_back:// 返回
				finish();
				AnimationUtil.LeftIn(this);
				break;
		}
	}

	/**
	 * 初始化列表
	 */
	private void initOneView(View view) {
		// The adapter is built on this same list object, and the handler clears and fills it in
		// place before calling notifyDataSetChanged.
		oneShowList = new ArrayList<NCrmClientForListModel>();
		one_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		oneAdapter = new CustomerListAdapter(this, oneShowList);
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
				// Starts the next page only while more data is expected and no request is running;
				// otherwise it just stops the spinners and shows the footer's all-loaded state.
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
			public <T> void onClick(int type, T model, View view) {
				if (model != null) {
					if (type == TYPE_CLICK) {
						NCrmClientForListModel listModel = (NCrmClientForListModel) model;
						Bundle bundle = new Bundle();
						// The row's client ID is passed to the detail screen under the key
						// "clientId".
						bundle.putString("clientId", listModel.getClientID().getId());
						CustomerWXListActivity.this.startActivity(CustomerInfoActivity.class, bundle);
					}
				}
			}
		});
	}

	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		// The two tabs send the same parameters except this type value and the request code.
		params.put("type", "2");
		params.put("getClientListForWx2", "");
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + onePageIndex);
		// Example: after a refresh sets the index to 0, this sends pageIdx=0 and leaves 1, which
		// tells the handler the response is a first page; the next load-more sends pageIdx=1 and
		// appends.
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1550);
	}
	/**
	 * Restarts the first tab from page 0. If a request is already running, the call does nothing
	 * beyond the footer reset, so two page-0 requests never overlap.
	 */
	private void oneOnRefersh() {
		// A list marked fully loaded is re-enabled for pull-up loading before being restarted.
		if (!oneHasMore) {
			one_ListView.setPullLoadEnable(true);
		}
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

	/**
	 * 初始化列表
	 */
	private void initTwoView(View view) {
		// Set up the same way as the first tab, with its own list, adapter and flags.
		twoShowList = new ArrayList<NCrmClientForListModel>();
		two_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		twoAdapter = new CustomerListAdapter(this, twoShowList);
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
			public <T> void onClick(int type, T model, View view) {
				if (model != null) {
					if (type == TYPE_CLICK) {
						NCrmClientForListModel listModel = (NCrmClientForListModel) model;
						Bundle bundle = new Bundle();
						bundle.putString("clientId", listModel.getClientID().getId());
						CustomerWXListActivity.this.startActivity(CustomerInfoActivity.class, bundle);
					}
				}
			}
		});
	}

	private void two_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("pageSize", "" + pageSize);
		params.put("getClientListForWx2", "");
		params.put("pageIdx", "" + twoPageIndex);
		twoPageIndex++;
		// The handler switches on this same code to route the response to the second tab.
		AsyncHttpTask.execute(httpHandler, params, 1579);
	}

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

	/** 网络请求回调 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			try {
				super.handleMessage(msg);

				final String result = getResult(msg);
				final String error = getError(msg);

				// Success needs an empty error string and a non-null result; anything else takes
				// the failure branch below.
				if ("".equals(error) && result != null) {
					// 请求数据成功
					switch (msg.arg1) {
						case 1550: {// 我服务的客户列表

							NCrmClientForWx2ListListModel oneListModel = GsonUtil.getGson().fromJson(result, NCrmClientForWx2ListListModel.class);
							List<NCrmClientForListModel> oneList = oneListModel.getCrmClientForWxListModelList();
							// A null row list ends paging; if this was the first page, the old
							// rows are cleared so a refresh that returns nothing leaves an empty
							// list.
							if (oneList == null) {
								// 没数据--列表清除
								oneHasMore = false;
								one_ListView.loadAll();
								if (onePageIndex == 1) {
									oneShowList.clear();
									oneAdapter.notifyDataSetChanged();
								}
							} else {
								// A first-page response replaces all rows, so pulling to refresh
								// drops rows from earlier pages.
								if (onePageIndex == 1) {
									oneShowList.clear();
									oneShowList.addAll(oneList);
									// Example with pageSize 10: a page of 7 rows sets oneHasMore
									// to false, so the next load-more only stops the spinner
									// instead of sending a request.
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

							// 判断是否展示
							if (currPage == 0) {
								if (oneShowList == null || oneShowList.size() == 0) {
									showWarn(0, "暂无数据");
								} else {
									hideWarn();
								}
							}

							// Ending the spinners and clearing the busy flag last lets the next
							// refresh or load-more go ahead.
							oneStopRefresh();
							oneIsRun = false;
						}
							break;
						case 1579: {
							// 全部售后客户列表

							NCrmClientForWx2ListListModel twoListModel = GsonUtil.getGson().fromJson(result, NCrmClientForWx2ListListModel.class);
							List<NCrmClientForListModel> twoList = twoListModel.getCrmClientForWxListModelList();
							// Same handling as the first tab, applied to the second tab's list,
							// flags and adapter.
							if (twoList == null) {
								// 没数据--列表清除
								twoHasMore = false;
								two_ListView.loadAll();
								if (twoPageIndex == 1) {
									twoShowList.clear();
									twoAdapter.notifyDataSetChanged();
								}
							} else {
								// 有数据
								if (twoPageIndex == 1) {
									// 下载列表只有等于1的时候才是重新下载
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

							// 判断是否显示
							if (currPage == 1) {
								if (twoShowList == null || twoShowList.size() == 0) {
									showWarn(0, "暂无数据");
								} else {
									hideWarn();
								}
							}

							twoStopRefresh();
							twoIsRun = false;
						}
							break;
					}
				} else {
					// On failure the rows are left untouched; only the dialogs, spinners and busy
					// flag are reset so the user can retry.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
						case 1550: {

							oneStopRefresh();
							oneIsRun = false;
						}
							break;
						case 1579: {

							twoStopRefresh();
							twoIsRun = false;
						}
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (msg.arg1 == 1550) {
					oneStopRefresh();
					oneIsRun = false;
				} else if (msg.arg1 == 1579) {
					twoStopRefresh();
					twoIsRun = false;
				}
			}

		}
	};

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Hides the warning left by the other tab and loads the selected tab only if it is empty
		 * and idle, so switching tabs does not refetch a list that is already loaded.
		 */
		public void onPageSelected(int arg0) {
			switch (arg0) {
				case 0:
					currPage = 0;
					hideWarn();
					if (!oneIsRun && oneShowList.size() == 0) {
						oneOnRefersh();
					}
					break;
				case 1:
					currPage = 1;
					hideWarn();
					if (!twoIsRun && twoShowList.size() == 0) {
						twoOnRefersh();
					}
					break;
			}
		}
	}

	/** 广播 */
	private RefreshListReceiver refreshListReceiver;
	/**
	 * Any local broadcast with this action triggers a refresh of both tabs.
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in initBroadCast is removed here so it does not outlive the
		// activity.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored while the activity is finishing, so no request is started for a closing
			// screen.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerlist")) {
					oneOnRefersh();
					twoOnRefersh();
				}
			}
		}
	}
}
