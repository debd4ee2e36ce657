/*
 * Lets the user pick a customer from two swipeable list pages, recently contacted customers and
 * the full customer list, with radio buttons kept in step with the pager. Each page loads lazily
 * the first time it is shown, and the full list pages by requesting one page at a time. Both
 * requests go through the shared httpHandler, which separates them by request code and clears the
 * per-list busy flags. A picked customer is returned to the caller, opened in detail view, or
 * passed on to deal selection, depending on the module-link flag and the caller's type code. In
 * module-link mode a local broadcast receiver keeps the lists and the bottom selection bar in sync
 * and returns the collected selection.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChooseListAdapter;
import com.eltatro.oa.ui.crmnew.deal.DealChooseActivity;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.eltatro.oa.util.ui.viewgroup.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选择客户 Activity
 */
public class CustomerChooseActivity extends BaseCRMNewActivity implements ModuleLinkBaseAdapter.MLClick, CompoundButton.OnCheckedChangeListener {
	private ScrollViewPager viewPager1;
	private RadioButton rb_left, rb_right;

	/**
	 * Filled once in init with one inflated view per entry of view_id, in the same order as title,
	 * so index 0 is the recent page and index 1 the full list.
	 */
	private List<View> viewList = new ArrayList<View>();// 把需要滑动的页卡添加到这个list中
	private String[] title = { "最近联系", "客户列表" };// 页卡标题的集合
	/**
	 * Both pages inflate the same layout, so each page finds its own listView1 inside its own
	 * inflated view rather than through the activity.
	 */
	private int[] view_id = { R.layout.crmnew_layout_page_listview, R.layout.crmnew_layout_page_listview };
	/**
	 * Page size sent to the server; a returned page shorter than this marks the full list as
	 * complete.
	 */
	private int pageSize = 10;

	/**
	 * Left at its default 0 before init, so the recent page is selected and loaded first.
	 */
	private int currPage;

	private BaseViewPagerAdapter mAdapter;

	MyOnPageChangeListener listener = new MyOnPageChangeListener();

	// 最近联系--------------------------------------------------------------------------
	private UpOrDownRefreshListView left_ListView;
	private CustomerChooseListAdapter leftAdapter;

	private List<NCrmClientForSelectNewModel> leftShowList = new ArrayList<NCrmClientForSelectNewModel>();

	/**
	 * Set while a recent-list request is in flight so refresh and load-more cannot start a second
	 * one; cleared by httpHandler on success or failure.
	 */
	private boolean leftIsRun = false;
	private boolean leftHasMore = true;

	private UpOrDownRefreshListView right_ListView;
	private CustomerChooseListAdapter rightAdapter;

	/**
	 * The customer passed in by the caller to mark in both adapters; for type 1355 it is replaced
	 * by the customer picked before deal selection.
	 */
	private NCrmClientForSelectNewModel chooseModel;
	// 全部客户--------------------------------------------------------------------------
	private List<NCrmClientForSelectNewModel> rightShowList = new ArrayList<NCrmClientForSelectNewModel>();

	private boolean rightIsRun = false;
	/**
	 * Index of the next page to request: right_http_List sends it and increments it before the
	 * reply arrives, so a reply that sees 1 is the first page.
	 */
	private int rightPageIndex = 0;
	private boolean rightHasMore = true;

	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;// 关联控件
	/**
	 * Caller-supplied type code that chooseModel uses to decide what a pick does; 1356 is used
	 * when the intent has no "type" extra.
	 */
	private int type = 1356;// 标识打开方ID

	// ---------------------------------------------------------------------------------
	private RefreshListReceiver refreshListReceiver;// 广播
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crmnew_activity_toptab);
		// findViewById must run before init, because it reads the module-link flags that init
		// hands to both adapters.
		findViewById();
		setListener();
		init();

	}

	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择客户");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_search);

		viewPager1 = (ScrollViewPager) findViewById(R.id.viewPager1);
		rb_left = (RadioButton) findViewById(R.id.rb_left);
		rb_right = (RadioButton) findViewById(R.id.rb_right);

		rb_left.setText(title[0]);
		rb_right.setText(title[1]);

		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		moduleLinkChooseBottomView.init("CrmNew_Customer", this, getIntent(), true);
		// Read here rather than in init so the flags are set before the adapters are created.
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);

	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
		rb_left.setOnCheckedChangeListener(this);
		rb_right.setOnCheckedChangeListener(this);
	}

	protected void init() {
		type = getIntent().getIntExtra("type", 1356);
		chooseModel = (NCrmClientForSelectNewModel) getIntent().getSerializableExtra("chooseModel");
		// The views must be inflated and both lists built before onPageSelected runs, since the
		// first page load uses left_ListView and leftAdapter.
		for (int i = 0; i < view_id.length; i++) {
			viewList.add(getLayoutInflater().inflate(view_id[i], null));
		}
		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);
		viewPager1.setAdapter(mAdapter);
		viewPager1.setOnPageChangeListener(listener);

		initleftView(viewList.get(0));
		initrightView(viewList.get(1));

		// With currPage still 0 this checks the left button, which through onCheckedChanged moves
		// the pager to page 0.
		rb_left.setChecked((currPage == 1 ? false : true));

		// Called directly because setting the adapter does not report the first page; this
		// triggers the initial load of the selected page.
		listener.onPageSelected(currPage);

		viewPager1.setNoScroll(false);

		initBroadCast();

	}

	/** 初始化广播监听事件 */
	protected void initBroadCast() {
		// 注册广播
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		// Registered on the local broadcast manager, so only broadcasts sent in this app process
		// arrive; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	/**
	 * Acts only on the button that became checked and moves the pager to its page; onPageSelected
	 * in turn checks the matching button, and the isChecked guards stop that loop.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {

			switch (buttonView.getId()) {
			case R.id.rb_left:
				if (!rb_left.isChecked())
					rb_left.setChecked(true);
				viewPager1.setCurrentItem(0);

				break;
			case R.id.rb_right:
				if (!rb_right.isChecked())
					rb_right.setChecked(true);
				viewPager1.setCurrentItem(1);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Callback from the adapters: type 1 toggles the selection state of the model and type 2
	 * removes it, both through ModuleLinkChooseUtils. Only when the utility reports a change are
	 * both lists and the bottom bar redrawn, so a model shown on both pages looks the same on
	 * each.
	 */
	@Override
	public void onMLClick(Object object, int Type) {
		switch (Type) {
		case 1:
			if (ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)) {
				if (leftAdapter != null) {
					leftAdapter.notifyDataSetChanged();
				}

				if (rightAdapter != null) {
					rightAdapter.notifyDataSetChanged();
				}

				moduleLinkChooseBottomView.changeData();
			}
			break;
		case 2:
			if (ModuleLinkChooseUtils.removeModel(object)) {
				if (leftAdapter != null) {
					leftAdapter.notifyDataSetChanged();
				}

				if (rightAdapter != null) {
					rightAdapter.notifyDataSetChanged();
				}
				moduleLinkChooseBottomView.changeData();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in initBroadCast; the null check covers an activity
		// destroyed before init ran.
		super.onDestroy();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Records the page, clears any empty-list warning from the other page and loads this page
		 * only if it is empty and not already loading, so swiping back does not refetch. For
		 * example, with 12 customers already shown on page 1, selecting it again makes no request.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0: // 最近联系
				currPage = 0;
				hideWarn();
				if (!leftIsRun && leftShowList.size() == 0) {
					leftOnRefersh();
				}
				if (!rb_left.isChecked()) {
					rb_left.setChecked(true);
				}
				break;

			case 1: // 全部客户
				currPage = 1;
				hideWarn();
				if (!rightIsRun && rightShowList.size() == 0) {
					rightOnRefersh();
				}
				if (!rb_right.isChecked()) {
					rb_right.setChecked(true);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Handles the two module-link broadcasts and acts only when this activity was opened in
	 * module-link mode.
	 */
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips broadcasts that arrive while the activity is already closing, so the views are
			// not touched and the result is not set twice.
			if (CustomerChooseActivity.this.isFinishing()) {
				return;
			}

			if ("com.eltatro.oa.ui.modulecorrel.Change".equals(intent.getAction())) {
				if (isShowModuleLink) {
					if (leftAdapter != null) {
						leftAdapter.notifyDataSetChanged();
					}

					if (rightAdapter != null) {
						rightAdapter.notifyDataSetChanged();
					}

					moduleLinkChooseBottomView.changeData();

				}
			} else if ("com.eltatro.oa.ui.modulecorrel.back".equals(intent.getAction())) {
				// Builds the result from the bottom bar's collected selection before finishing,
				// then clears the shared selection data.
				if (isShowModuleLink) {
					Intent intent_back = new Intent();
					moduleLinkChooseBottomView.setBackData(intent_back);
					CustomerChooseActivity.this.setResult(RESULT_OK, intent_back);
					L.d("finish:RefreshListReceiver--type:" + type);
					finishAndAnimation();
					ModuleLinkChooseUtils.cleanData();
				}
			}
		}
	}

	/**
	 * The search button in the action bar opens the search screen with the same type and
	 * module-link flags, so a pick made there follows the same rules; its answer comes back under
	 * request code 1453.
	 */
	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {// 搜索
			Intent intent_search = new Intent(this, CustomerSearchNewActivity.class);
			intent_search.putExtra("type", type);
			intent_search.putExtra("fromType", 1);
			intent_search.putExtra("isMLChoose", isShowModuleLink);
			intent_search.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			startActivityForResult(intent_search, 1453);
			AnimationUtil.rightIn(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			L.d("finish:onClick--type:" + type);
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Results are used only when RESULT_OK. Code 1453 is a customer picked in search and goes
	 * through chooseModel; code 1456 is the deal chooser's answer for type 1355.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {

			if (requestCode == 1453) {// 回调搜索
				if (data != null) {
					NCrmClientForSelectNewModel customer = (NCrmClientForSelectNewModel) data.getSerializableExtra("ChooseCustomer");
					chooseModel(customer);
				}
			} else if (requestCode == 1456) {
				if (data != null) {
					// Adds the customer stored before the deal chooser opened to the deal
					// chooser's returned data, so the caller gets both in one result.
					data.putExtra("ChooseCustomer", chooseModel);
					setResult(RESULT_OK, data);
					finishAndAnimation();
					L.d("finish:onActivityResult--type:" + type);
				}
			}

		}
	}

	/** 选中客户后，按打开方类型处理 */
	private void chooseModel(NCrmClientForSelectNewModel object) {
		// Module-link mode opens the customer detail page and keeps this screen open. Types 1353,
		// 1354, 1356, 1357 and 1368 return the customer at once. Type 1355 stores it and asks for
		// a deal, finishing later in onActivityResult. Any other type does nothing.
		if (object != null) {
			if (isShowModuleLink) {
				Intent intent = new Intent(this, CustomerInfoActivity.class);
				intent.putExtra("clientId", object.getClientID().getId());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			} else if (type == 1353 || type == 1354 || type == 1356 || type == 1368
					|| type == 1357) {
				Intent intent = new Intent();
				intent.putExtra("ChooseCustomer", object);
				setResult(RESULT_OK, intent);
				finishAndAnimation();
				L.d("finish:chooseModeel--type:" + type);
			} else if (type == 1355) {
				chooseModel = object;

				Intent intent = new Intent(this, DealChooseActivity.class);
				intent.putExtra("clientId", object.getClientID().getId());
				startActivityForResult(intent, 1456);
				AnimationUtil.rightIn(this);
			}
		}
	}

	/** 最近联系 -------------------------------------------------------------------------------**/
	private void initleftView(View view) {
		// A new list is created and handed to the adapter, so the handler must change this same
		// list in place for the adapter to see the new data.
		leftShowList = new ArrayList<NCrmClientForSelectNewModel>();
		left_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		leftAdapter = new CustomerChooseListAdapter(this, leftShowList);
		leftAdapter.setChooseModel(chooseModel);
		leftAdapter.setModuleLinkShowChoose(isShowModuleLink);
		leftAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
		leftAdapter.setClick(CustomerChooseActivity.this);
		// The recent list comes back whole in one request, so pull-to-load-more is off and only
		// pull-to-refresh is used.
		left_ListView.setPullLoadEnable(false);
		left_ListView.setAdapter(leftAdapter);
		left_ListView.setPullRefreshEnable(true);
		left_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			public void onRefresh() {
				leftOnRefersh();
			}

			public void onLoadMore() {
				// If the list is already complete, load-more only stops the spinners and shows the
				// all-loaded footer.
				if (leftHasMore) {
					if (!leftIsRun) {
						leftIsRun = true;
						left_http_List();
					}
				} else {
					leftStopRefresh();
					left_ListView.loadAll();
				}
			}
		});
		leftAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {

			@Override
			public <T> void onClick(int type, T model, View view) {
				if (model != null) {
					chooseModel((NCrmClientForSelectNewModel) model);
				}

			}
		});
	}

	/**
	 * Sends the recent-contacts request with no paging parameters; the reply is handled under code
	 * 1451.
	 */
	private void left_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("getMyRecentlyContactedClientListForSelectView", "");
		AsyncHttpTask.execute(httpHandler, params, 1451);
	}

	/**
	 * Starts a reload unless a request is already running; leftHasMore is reset so the reply
	 * decides it again.
	 */
	private void leftOnRefersh() {

		if (leftHasMore) {
			left_ListView.loadAll();
		}

		if (!leftIsRun) {
			leftIsRun = true;
			leftHasMore = true;
			left_http_List();
		}

	}

	/**
	 * Stops both the pull-down and pull-up indicators, because the list may have been refreshing
	 * or loading more.
	 */
	private void leftStopRefresh() {
		left_ListView.stopRefresh();
		left_ListView.stopLoadMore();
	}

	/** 全部客户 ------------------------------------------------------------------------------**/
	private void initrightView(View view) {
		// Same setup as the recent page, except that load-more is on because this list is paged.
		rightShowList = new ArrayList<NCrmClientForSelectNewModel>();
		right_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		rightAdapter = new CustomerChooseListAdapter(this, rightShowList);
		rightAdapter.setChooseModel(chooseModel);
		rightAdapter.setClick(CustomerChooseActivity.this);
		rightAdapter.setModuleLinkShowChoose(isShowModuleLink);
		rightAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
		right_ListView.setPullLoadEnable(true);
		right_ListView.setAdapter(rightAdapter);
		right_ListView.setPullRefreshEnable(true);
		right_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			public void onRefresh() {
				rightOnRefersh();
			}

			public void onLoadMore() {
				if (rightHasMore) {
					if (!rightIsRun) {
						rightIsRun = true;
						right_http_List();
					}
				} else {
					rightStopRefresh();
					right_ListView.loadAll();
				}
			}
		});
		rightAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {

			@Override
			public <T> void onClick(int type, T model, View view) {
				if (model != null) {
					chooseModel((NCrmClientForSelectNewModel) model);
				}

			}
		});
	}

	/**
	 * The filter fields are sent empty, with client type "1" and ordering "6"; only the page index
	 * changes between calls.
	 */
	private void right_http_List() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("clientName", "");
		params.put("areaProvinceId", "");
		params.put("areaCityId", "");
		params.put("inChargeManName", "");
		params.put("customerServiceName", "");
		params.put("clientStatusTagValueId", "");
		params.put("clientType", "1");
		params.put("orderBy", "6");
		params.put("getClientListForSelectView", "");
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + rightPageIndex);
		// Incremented before the reply arrives; httpHandler undoes this on failure so the same
		// page is requested again.
		rightPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1457);
	}

	/**
	 * A refresh restarts from page 0 and turns load-more back on if an earlier reply had marked
	 * the list complete.
	 */
	private void rightOnRefersh() {
		if (!rightHasMore) {
			right_ListView.setPullLoadEnable(true);
		}

		if (!rightIsRun) {
			rightIsRun = true;
			rightPageIndex = 0;
			rightHasMore = true;
			right_http_List();
		}
	}

	private void rightStopRefresh() {
		right_ListView.stopRefresh();
		right_ListView.stopLoadMore();
	}

	/**
	 * Handles both list requests on the main thread. On error or a null result it stops the
	 * spinners, shows the failure footer and frees the busy flag. On success it parses the JSON
	 * into the list model and updates the matching list. Any exception is caught and printed,
	 * which leaves the busy flag set.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// An empty error string together with a non-null result counts as success;
				// anything else takes the failure branch.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1451:
						leftStopRefresh();
						left_ListView.loadFail();
						leftIsRun = false;
						break;
					case 1457:
						rightStopRefresh();
						right_ListView.loadFail();
						// Undoes the increment made when the request was sent; for example, if
						// page 2 fails the index goes from 3 back to 2, so the next load-more asks
						// for page 2 again.
						rightPageIndex--;
						rightIsRun = false;
						break;
					default:
						break;
					}
				} else {
					switch (msg.arg1) {
					case 1451: // 最近联系
						// The recent list replaces its contents on every reply and is always
						// marked complete afterwards, because it is never paged.
						NCrmClientForSelectNewListModel leftModel = GsonUtil.getGson().fromJson(result, NCrmClientForSelectNewListModel.class);
						List<NCrmClientForSelectNewModel> leftList = leftModel.getCrmClientForSelectModelList();
						if (leftList == null) {
							leftHasMore = false;
							left_ListView.loadAll();
							leftShowList.clear();
							leftAdapter.notifyDataSetChanged();
						} else {
							leftShowList.clear();
							leftShowList.addAll(leftList);
							leftHasMore = false; // 为true就会一直发请求
							left_ListView.loadAll();
							leftAdapter.notifyDataSetChanged();
						}
						if (leftShowList == null || leftShowList.size() == 0) {
							showWarn(0, "暂无客户");
						} else {
							hideWarn();
						}
						leftStopRefresh();
						leftIsRun = false;
						break;
					case 1457:// 全部客户
						NCrmClientForSelectNewListModel rightModel = GsonUtil.getGson().fromJson(result, NCrmClientForSelectNewListModel.class);
						List<NCrmClientForSelectNewModel> rightList = rightModel.getCrmClientForSelectModelList();
						if (rightList == null) {
							rightHasMore = false;
							right_ListView.loadAll();
							// rightPageIndex is already incremented here, so 1 means the first
							// page (pageIdx 0): a refresh that returns nothing must empty the old
							// list.
							if (rightPageIndex == 1) {
								rightShowList.clear();
								rightAdapter.notifyDataSetChanged();
							}
						} else {
							// The first page replaces the list and later pages are appended to it.
							// With pageSize 10, a page of 7 rows marks the list complete, while a
							// full page of 10 leaves load-more on.
							if (rightPageIndex == 1) {
								rightShowList.clear();
								rightShowList.addAll(rightList);
								if (rightList.size() < pageSize) {
									rightHasMore = false; // 为true就会一直发请求
									right_ListView.loadAll();
									rightAdapter.notifyDataSetChanged();
								} else {
									rightAdapter.notifyDataSetChanged();
								}
							} else {
								rightShowList.addAll(rightList);
								if (rightList.size() < pageSize) {
									rightHasMore = false; // 为true就会一直发请求
									right_ListView.loadAll();
									rightAdapter.notifyDataSetChanged();
								} else {
									rightAdapter.notifyDataSetChanged();
								}
							}
						}
						// The empty warning reflects the whole list shown, not only the page just
						// received.
						if (rightShowList == null || rightShowList.size() == 0) {
							showWarn(0, "暂无客户");
						} else {
							hideWarn();
						}
						rightStopRefresh();
						rightIsRun = false;
						break;
					default:
						break;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

}
