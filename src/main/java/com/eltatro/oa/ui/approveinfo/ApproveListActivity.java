/*
 * Shows an approval screen with three paged lists: "applied", "to approve" and "notified". Each
 * list sits in a ViewPager page, and the screen can also search, create, export and open
 * approvals. onCreate binds the views, requests the custom-approval permission (request 60) and
 * registers local broadcasts. It then calls init, which builds the pages and selects the starting
 * tab so that an empty list refreshes itself. Each tab has its own page index, in-flight flag,
 * has-more flag and row list, and sends role "1", "2" or "4" as request 43, 44 or 45 through
 * AsyncHttpTask. MHttpHadnler switches on msg.arg1 to replace or append that tab's adapter data
 * and clear its flag.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveAdapter;
import com.eltatro.oa.ui.approveinfo.search.ApproveExportActivity;
import com.eltatro.oa.ui.approveinfo.search.ApproveSearchActivity;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.approve.ApprovalPageModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 工作审批
public class ApproveListActivity extends BaseApproveActivity implements
		View.OnClickListener {

	private int layoutId = R.layout.oa_main_view_approve;
	private BaseViewPagerAdapter mAdapter;
	private ViewPager viewPageApprove;
	private MainNavigTopView viewPageNavigApprove;
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Tab titles in page order; index 0, 1 and 2 matches apptove_view_id, the list requests with
	 * role 1, 2 and 4, and the currPage values used in onPageSelected.
	 */
	private String title[] = new String[] { "申请的", "审批的", "知会我" };
	private int apptove_view_id[] = new int[] {
			R.layout.oa_main_approve_view_one,
			R.layout.oa_main_approve_view_two,
			R.layout.oa_main_approve_view_three };

	/**
	 * Local broadcast action that closes this screen; RefreshListReceiver calls finish() when it
	 * arrives.
	 */
	public static final String FINSIH = "com.eltatro.oa.approvelistactivity.finish";
	private UpOrDownRefreshListView one_ListView;// 申请的
	private LinearLayout approve_lly;
	private ApproveAdapter oneAdapter;
	private List<ApprovalForListModel> oneShowList;
	private UpOrDownRefreshListView two_ListView;// 审批的
	private ApproveAdapter twoAdapter;
	private List<ApprovalForListModel> twoShowList;
	private UpOrDownRefreshListView three_ListView;// 知会我
	private ApproveAdapter threeAdapter;
	private List<ApprovalForListModel> threeShowList;

	// 标题栏
	private ImageButton bar_search_btn, bar_add_btn, bar_more_btn;
	/**
	 * Filled from the result of request 60; when true the add button opens the create popup,
	 * otherwise it goes straight to choosing an approval to create.
	 */
	private boolean isManager = false;
	private Button main_approve_oper_more;
	private PopupWindow popup_oper_more;
	private View threeHeadView;
	private Button three_lv_export;

	/**
	 * In-flight flags, one per tab: set just before a list request is sent and cleared in
	 * MHttpHadnler on success or failure; while one is set, refresh and load-more for that tab
	 * only show a loading toast.
	 */
	private boolean oneIsRun = false;
	private boolean twoIsRun = false;
	private boolean threeIsRun = false;

	/**
	 * Rows asked for per page; a reply with fewer rows than this is taken as the last page of that
	 * tab.
	 */
	private int pageSize = 10;
	/**
	 * Index of the next page to request, starting at 0. It is incremented as the request is sent,
	 * so the handler sees 1 when the first page has just arrived: a refresh sends pageIdx=0 and
	 * leaves 1 (replace), then load-more sends pageIdx=1 and leaves 2 (append).
	 */
	private int onePageIndex = 0;
	private int twoPageIndex = 0;
	private int threePageIndex = 0;

	/**
	 * Cleared when a page comes back short or without a list; while false, load-more only stops
	 * the spinner and shows the all-loaded state, and a pull-to-refresh sets it true again.
	 */
	private boolean oneHasMore = true;
	private boolean twoHasMore = true;
	private boolean threeHasMore = true;

	private MHttpHadnler httpHandler;

	/** 关联选择（isMLChoose）：点行即选，底部条确认后把所选带回 */
	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
	/**
	 * Read from the "isMLChoose" extra; only when true are actions other than create and finish
	 * passed to moduleLinkChooseBottomView.
	 */
	private boolean isShowModuleLink;

	/**
	 * 当前页
	 */
	private int currPage;
	/**
	 * 当前角色（1-申请；2-审批；4-知会）
	 */
	private String currRole = "1";

	/**
	 * The order matters: views are bound before listeners and init use them, and httpHandler
	 * exists before the permission request and before init starts the first list request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		findViewById();
		setListener();
		httpHandler = new MHttpHadnler(this);
		http_approve_permiss();
		initBroadCast();
		// Optional starting tab (0, 1 or 2); without the extra currPage stays 0.
		int tag = getIntent().getIntExtra("tag", -1);
		if (tag != -1) {
			currPage = tag;
		}
		init();
	}

	@Override
	protected void findViewById() {
		viewPageNavigApprove = (MainNavigTopView) findViewById(R.id.viewpager_hd_approve);
		initNavigView(viewPageNavigApprove);

		viewPageApprove = (ViewPager) findViewById(R.id.main_viewpage_approve);
		approve_lly = (LinearLayout) findViewById(R.id.approve_lly);
		main_approve_oper_more = (Button) findViewById(R.id.main_approve_oper_more);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		bar_search_btn = (ImageButton) findViewById(R.id.bar_search_btn);
		bar_add_btn = (ImageButton) findViewById(R.id.bar_add_btn);
		bar_more_btn = (ImageButton) findViewById(R.id.bar_more_btn);

		title_name.setText("工作审批");
		bar_add_btn.setVisibility(View.VISIBLE);
		bar_search_btn.setVisibility(View.VISIBLE);

		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		// Must run before init, because each initXxxView hands its adapter to this view through
		// chooseIn.
		moduleLinkChooseBottomView.init("AM_ApproveInfo", this, getIntent(), true);
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		bar_add_btn.setOnClickListener(this);
		main_approve_oper_more.setOnClickListener(this);
		bar_search_btn.setOnClickListener(this);
	}

	@Override
	protected void init() {

		// Starts at the current size, so a second init() from the create broadcast reuses the
		// three pages already inflated instead of adding more.
		for (int i = viewList.size(); i < apptove_view_id.length; i++) {
			viewList.add(getLayoutInflater().inflate(apptove_view_id[i], null));
		}
		// 设置适配器
		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);
		viewPageApprove.setAdapter(mAdapter);
		viewPageNavigApprove.setViewPager(viewPageApprove);

		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		viewPageNavigApprove.setOnPageChangeListener(listener);

		// 申请的
		initOneView(viewList.get(0));
		// 审批的
		initTwoView(viewList.get(1));
		// 知会我
		initThreeView(viewList.get(2));

		// Calling onPageSelected directly loads the starting tab, which a page-change listener
		// would not otherwise do for the first page; setChecked then marks that tab in the top
		// bar.
		listener.onPageSelected(currPage);
		viewPageNavigApprove.setChecked(currPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
		case R.id.bar_add_btn: {
			// isManager comes from request 60; until that reply arrives, or if it fails, the add
			// button goes straight to the create screen.
			if (isManager) {
				showPopup();
			} else {
				startApproveCreateChooseActivity();
			}
			break;
		}
		case R.id.bar_search_btn: {// 搜索
			// The top bar is hidden while search is open and shown again in onResume.
			viewPageNavigApprove.setVisibility(View.GONE);
			// The search screen gets the role of the tab in view ("1", "2" or "4").
			startActivity(new Intent(this, ApproveSearchActivity.class)
					.putExtra("role", currRole));
			AnimationUtil.scaleLogin(this);
			break;
		}
		// This button sits in the header of the "notified" list and is wired in initThreeView, so
		// the export always uses role "4".
		case R.id.task_lv_export: {// 导出
			startActivity(new Intent().putExtra("role", "4").setClass(this,
					ApproveExportActivity.class));
			AnimationUtil.rightIn(this);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings back the top bar that the search click hid.
		if (viewPageNavigApprove.getVisibility() != View.VISIBLE) {
			viewPageNavigApprove.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles the two buttons of the create popup; each case dismisses the popup before opening
	 * the next screen.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.app_btn_create: {// 点击创建审批
			popup_oper_more.dismiss();
			startApproveCreateChooseActivity();
			break;
		}
		case R.id.app_btn_create_model: {// 点击创建模板
			popup_oper_more.dismiss();
			startApproveCreateModelMainActivity();
			break;
		}
		default:
			break;
		}
	}

	// 弹出popupwindow
	private void showPopup() {
		// The popup is built once on first use and reused on later clicks.
		if (popup_oper_more == null) {
			View viewChatPop = getLayoutInflater().inflate(
					R.layout.oa_main_app_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		// PopupWindow needs a background drawable so that, together with focusable, a touch
		// outside or the back key dismisses it.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		// Dismissing first avoids showing an already visible popup a second time.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(bar_add_btn, 0, 0);
	}

	// 初始化
	private void initBroadCast() {
		// Listens for create, finish and the two module-link actions; the receiver is removed in
		// onDestroy.
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.main.appr.TaskUiManager.create");
		intentFilter.addAction(ApproveListActivity.FINSIH);
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	/**
	 * Builds the "applied" tab: a new row list and adapter, registered for module-link choosing
	 * through chooseIn, and pull actions that drive one_http_approve_List.
	 */
	private void initOneView(View view) {
		oneShowList = new ArrayList<ApprovalForListModel>();
		one_ListView = (UpOrDownRefreshListView) view
				.findViewById(R.id.lv_app_ing);
		oneAdapter = new ApproveAdapter(this, oneShowList, true);
		moduleLinkChooseBottomView.chooseIn(oneAdapter);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
		one_ListView
				.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// A refresh may follow an all-loaded state, so load-more is switched back
						// on before the page index is reset.
						if (!oneHasMore) {
							one_ListView.setPullLoadEnable(true);
						}
						if (!oneIsRun) {
							// Refresh restarts paging: index 0 and has-more true, then request 43.
							oneIsRun = true;
							onePageIndex = 0;
							oneHasMore = true;
							one_http_approve_List();
						} else {
							T.showShort(ApproveListActivity.this,
									R.string.oa_data_loading);
						}
					}

					@Override
					public void onLoadMore() {
						// With no more pages the spinner stops and the list shows all-loaded
						// without sending a request.
						if (oneHasMore) {
							if (!oneIsRun) {
								oneIsRun = true;
								one_http_approve_List();
							} else {
								T.showShort(ApproveListActivity.this,
										R.string.oa_data_loading);
							}
						} else {
							oneStopRefresh();
							one_ListView.loadAll();
						}
					}
				});
		// A row click opens the detail screen with request code 832, so onActivityResult can react
		// when it returns.
		oneAdapter
				.setOnItemClickLisener(new ApproveAdapter.ItemClickLisener() {
					@Override
					public void onClick(ApprovalForListModel model) {
						startApproveInfoActivity(model.getApprovalId(),
								model.getStatus());
					}
				});
	}

	/**
	 * Same flow as initOneView for the role-2 list; only this adapter also gets
	 * setHasColorSet(true).
	 */
	private void initTwoView(View view) {
		twoShowList = new ArrayList<ApprovalForListModel>();
		two_ListView = (UpOrDownRefreshListView) view
				.findViewById(R.id.lv_app_pass);
		twoAdapter = new ApproveAdapter(this, twoShowList, true);
		moduleLinkChooseBottomView.chooseIn(twoAdapter);
		twoAdapter.setHasColorSet(true);
		two_ListView.setPullLoadEnable(true);
		two_ListView.setAdapter(twoAdapter);
		two_ListView.setPullRefreshEnable(true);
		two_ListView
				.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						if (!twoHasMore) {
							two_ListView.setPullLoadEnable(true);
						}
						if (!twoIsRun) {
							twoIsRun = true;
							twoPageIndex = 0;
							twoHasMore = true;
							two_http_approve_List();
						} else {
							T.showShort(ApproveListActivity.this,
									R.string.oa_data_loading);
						}
					}

					@Override
					public void onLoadMore() {
						if (twoHasMore) {
							if (!twoIsRun) {
								twoIsRun = true;
								two_http_approve_List();
							} else {
								T.showShort(ApproveListActivity.this,
										R.string.oa_data_loading);
							}
						} else {
							twoStopRefresh();
							two_ListView.loadAll();
						}
					}
				});
		twoAdapter
				.setOnItemClickLisener(new ApproveAdapter.ItemClickLisener() {
					@Override
					public void onClick(ApprovalForListModel model) {
						startApproveInfoActivity(model.getApprovalId(),
								model.getStatus());
					}
				});
	}

	/**
	 * Same flow as initOneView for the role-4 list, plus an export header.
	 */
	private void initThreeView(View view) {
		threeShowList = new ArrayList<ApprovalForListModel>();
		three_ListView = (UpOrDownRefreshListView) view
				.findViewById(R.id.lv_app_reject);
		// The header is inflated and added only once, so rerunning init does not stack a second
		// export header on the list.
		if (threeHeadView == null) {
			threeHeadView = getLayoutInflater().inflate(
					R.layout.oa_main_approve_view_three_head, null);
			three_lv_export = (Button) threeHeadView
					.findViewById(R.id.task_lv_export);
			three_lv_export.setOnClickListener(this);
			three_ListView.addHeaderView(threeHeadView);
		}
		threeAdapter = new ApproveAdapter(this, threeShowList, true);
		moduleLinkChooseBottomView.chooseIn(threeAdapter);
		three_ListView.setPullLoadEnable(true);
		three_ListView.setAdapter(threeAdapter);
		three_ListView.setPullRefreshEnable(true);
		three_ListView
				.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						if (!threeHasMore) {
							three_ListView.setPullLoadEnable(true);
						}
						if (!threeIsRun) {
							threeIsRun = true;
							threePageIndex = 0;
							threeHasMore = true;
							three_http_approve_List();
						} else {
							T.showShort(ApproveListActivity.this,
									R.string.oa_data_loading);
						}
					}

					@Override
					public void onLoadMore() {
						if (threeHasMore) {
							if (!threeIsRun) {
								threeIsRun = true;
								three_http_approve_List();
							} else {
								T.showShort(ApproveListActivity.this,
										R.string.oa_data_loading);
							}
						} else {
							threeStopRefresh();
							three_ListView.loadAll();
						}
					}
				});
		threeAdapter
				.setOnItemClickLisener(new ApproveAdapter.ItemClickLisener() {
					@Override
					public void onClick(ApprovalForListModel model) {
						startApproveInfoActivity(model.getApprovalId(),
								model.getStatus());
					}
				});
	}

	/**
	 * 申请的数据请求
	 */
	public void one_http_approve_List() {
		// Query for the "applied" list (role 1); typeId, from and to are sent empty. The page
		// index is read before it is incremented, and code 43 routes the reply in MHttpHadnler.
		Map<String, String> params = new HashMap<String, String>();
		params.put("role", "1");
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", onePageIndex + "");
		params.put("typeId", "");
		params.put("from", "");
		params.put("to", "");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 43);
	}

	/**
	 * 获取自定义审批权限接口
	 */
	public void http_approve_permiss() {
		// Request 60; its reply sets isManager.
		Map<String, String> params = new HashMap<String, String>();
		params.put("useUse", "true");
		AsyncHttpTask.execute(httpHandler, params, 60);
	}

	/**
	 * 审批的数据请求
	 */
	public void two_http_approve_List() {
		// Same as one_http_approve_List for role 2, replied to as code 44.
		Map<String, String> params = new HashMap<String, String>();
		params.put("role", "2");
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", twoPageIndex + "");
		params.put("typeId", "");
		params.put("from", "");
		params.put("to", "");
		twoPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 44);
	}

	/**
	 * 知会我的数据请求
	 */
	public void three_http_approve_List() {
		// Same as one_http_approve_List for role 4, replied to as code 45.
		Map<String, String> params = new HashMap<String, String>();
		params.put("role", "4");
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", threePageIndex + "");
		params.put("typeId", "");
		params.put("from", "");
		params.put("to", "");
		threePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 45);
	}

	/**
	 * Maps the current tab 0, 1 or 2 to status 1, 2 or 4; any other currPage leaves status 0. The
	 * caller's type argument is sent as "role".
	 */
	public void startApproveLoadMoreActivity(final int type) {
		Intent intent = new Intent(this, ApproveLoadMoreActivity.class);
		int status = 0;
		switch (currPage) {
		case 0:
			status = 1;
			break;
		case 1:
			status = 2;
			break;
		case 2:
			status = 4;
			break;
		}
		intent.putExtra("status", status);
		intent.putExtra("role", type);
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	private void startApproveCreateModelMainActivity() {
		Intent intent = new Intent(this, ApproveCreateModelMainActivity.class);
		startActivity(intent);
		AnimationUtil.lowerIn(this);

	}

	private void startApproveCreateChooseActivity() {
		Intent intent = new Intent(this, ApproveCreateChooseActivity.class);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * Request code 832 is the one onActivityResult checks.
	 */
	private void startApproveInfoActivity(int approvalId, int status) {
		Intent intent = new Intent(this, ApproveInfoActivity.class);
		intent.putExtra("approvalId", approvalId);
		intent.putExtra("status", status);
		startActivityForResult(intent, 832);
		AnimationUtil.rightIn(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Removes the receiver registered in initBroadCast.
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				refreshListReceiver);
	}

	/**
	 * Ends both the pull-down and the load-more spinner, since either gesture may have started the
	 * request.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the detail screen (832) calls
		// BroadcastActionUtil.refreshApprlist; other results leave the lists as they are.
		if (resultCode == RESULT_OK) {
			if (requestCode == 832) {// 审核后返回刷新
				BroadcastActionUtil.refreshApprlist(this);
			}
		}
	}

	/**
	 * ViewPager改变监听器
	 * 
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Records the tab and its role for search. A tab loads itself only when nothing is running
		 * and its list is empty, so returning to a tab that already has rows keeps them.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0: {
				currPage = 0;
				currRole = "1";
				// 申请的
				if (!oneIsRun && oneShowList.size() == 0) {
					one_ListView.startRefresh();
				}
				break;
			}
			case 1: {
				currPage = 1;
				currRole = "2";
				// 审批的
				if (!twoIsRun && twoShowList.size() == 0) {
					two_ListView.startRefresh();
				}
				break;
			}
			case 2: {
				currPage = 2;
				currRole = "4";
				// 知会我
				if (!threeIsRun && threeShowList.size() == 0) {
					three_ListView.startRefresh();
				}
				break;
			}
			default:
				break;
			}
		}

	}

	private RefreshListReceiver refreshListReceiver;

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Create rebuilds the lists, FINSIH closes the screen, and any other registered action
			// goes to the choose bar only in module-link mode.
			if (intent.getAction().equals(
					"com.eltatro.oa.ui.main.appr.TaskUiManager.create")) {
				// A create broadcast runs init() again. This reuses the pages, rebuilds the
				// adapters and then reloads the current tab through onPageSelected.
				init();
			} else if (ApproveListActivity.FINSIH.equals(intent.getAction())) {
				finish();
			} else if (isShowModuleLink) {
				moduleLinkChooseBottomView.onChooseBroadcast(intent.getAction(), oneAdapter, twoAdapter, threeAdapter);
			}
		}
	}

	class MHttpHadnler extends HttpHandler {

		public MHttpHadnler(Context context) {
			super(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			ApprovalPageModel onePageModel;
			ApprovalPageModel twoPageModel;
			ApprovalPageModel threePageModel;
			List<ApprovalForListModel> oneList;
			List<ApprovalForListModel> twoList;
			List<ApprovalForListModel> threeList;
			switch (msg.arg1) {
			case 60:// 自定义审批权限
				// On failure isManager keeps its current value, false unless an earlier reply set
				// it.
				if (!"".equals(error) || null == result) {
					break;
				}
				// The reply body is parsed as a JSON boolean.
				isManager = GsonUtil.getGson().fromJson(result, Boolean.class);
				break;
			case 43:// 申请的
				// On an error, or when there is no result, the spinner stops and the list shows
				// the failure state. The page index is stepped back, so the next load-more
				// asks for the same page again.
				if (!"".equals(error) || null == result) {
					onePageIndex--;
					oneStopRefresh();
					one_ListView.loadFail();
					oneIsRun = false;
					break;
				}
				// A null list means no data: paging ends, and on the first page the adapter is
				// emptied so rows from before the refresh disappear.
				onePageModel = GsonUtil.getApprovalPageModel(result);
				oneList = onePageModel.getApprovals();
				if (null == oneList) {
					oneHasMore = false;
					one_ListView.loadAll();
					if (onePageIndex == 1) {
						oneAdapter.notifyDataSetChanged(new ArrayList<ApprovalForListModel>());
					}
				} else {
					// First page replaces the rows, later pages append. A short page also ends
					// paging: with pageSize 10, a first reply of 7 rows replaces the list, sets
					// oneHasMore false and shows all-loaded.
					if (onePageIndex == 1) {
						if (oneList.size() < pageSize) {
							oneHasMore = false;
							one_ListView.loadAll();
							oneAdapter.notifyDataSetChanged(oneList);
						} else {
							oneAdapter.notifyDataSetChanged(oneList);
						}
					} else {
						if (oneList.size() < pageSize) {
							oneHasMore = false;
							one_ListView.loadAll();
							oneAdapter.notifyAppendDataSetChanged(oneList);
						} else {
							oneAdapter.notifyAppendDataSetChanged(oneList);
						}
					}
				}
				// Re-reads the rows from the adapter, so the empty-list check in onPageSelected
				// sees what is shown.
				oneShowList = oneAdapter.getShowList();
				oneStopRefresh();
				oneIsRun = false;
				break;
			case 44:// 审批的
				// Same handling as case 43 for the role-2 list: a failure steps twoPageIndex back
				// so the same page is asked for again.
				if (!"".equals(error) || null == result) {
					twoPageIndex--;
					twoStopRefresh();
					two_ListView.loadFail();
					twoIsRun = false;
					break;
				}
				twoPageModel = GsonUtil.getApprovalPageModel(result);
				twoList = twoPageModel.getApprovals();
				if (null == twoList) {
					twoHasMore = false;
					two_ListView.loadAll();
					if (twoPageIndex == 1) {
						twoAdapter
								.notifyDataSetChanged(new ArrayList<ApprovalForListModel>());
					}
				} else {
					if (twoPageIndex == 1) {// 下拉刷新的
						if (twoList.size() < pageSize) {
							twoHasMore = false;
							two_ListView.loadAll();
							twoAdapter.notifyDataSetChanged(twoList);
						} else {
							twoAdapter.notifyDataSetChanged(twoList);
						}
					} else {
						if (twoList.size() < pageSize) {// 上拉加载更多
							twoHasMore = false;
							two_ListView.loadAll();
							twoAdapter.notifyAppendDataSetChanged(twoList);
						} else {
							twoAdapter.notifyAppendDataSetChanged(twoList);
						}
					}
				}
				twoShowList = twoAdapter.getShowList();
				twoStopRefresh();
				twoIsRun = false;
				break;
			case 45:// 知会我的
				// Same handling as case 43 for the role-4 list, using the three-tab state.
				if (!"".equals(error) || null == result) {
					threePageIndex--;
					threeStopRefresh();
					three_ListView.loadFail();
					threeIsRun = false;
					break;
				}
				threePageModel = GsonUtil.getApprovalPageModel(result);
				threeList = threePageModel.getApprovals();

				if (null == threeList) {
					threeHasMore = false;
					three_ListView.loadAll();
					if (threePageIndex == 1) {
						threeAdapter
								.notifyDataSetChanged(new ArrayList<ApprovalForListModel>());
					}
				} else {
					if (threePageIndex == 1) {// 下拉刷新的
						if (threeList.size() < pageSize) {
							threeHasMore = false;
							three_ListView.loadAll();
							threeAdapter.notifyDataSetChanged(threeList);
						} else {
							threeAdapter.notifyDataSetChanged(threeList);
						}
					} else {
						if (threeList.size() < pageSize) {// 上拉加载更多
							threeHasMore = false;
							three_ListView.loadAll();
							threeAdapter.notifyAppendDataSetChanged(threeList);
						} else {
							threeAdapter.notifyAppendDataSetChanged(threeList);
						}
					}
				}
				threeShowList = threeAdapter.getShowList();
				threeStopRefresh();
				threeIsRun = false;
				break;
			default:
				break;
			}
		}
	}

}
