/*
 * Shows a paged list of approvals matching search criteria passed in through the launching Intent,
 * and lets the user open an approval or pick approvals as module links. init reads the criteria,
 * builds the adapter and triggers onRefresh, which goes through getListFromHttp and
 * MORE_LIST_OF_MEMBER to send request 118. httpHandler then replaces or appends the adapter data
 * depending on pageIdx. The isOnRuning, hasMoreDate and pageIdx fields are shared between the
 * refresh, load-more and callback paths, and isUpdate carries a "data changed" flag back to the
 * caller when the screen exits.
 */
package com.eltatro.oa.ui.approveinfo.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveAdapter;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.approve.ApprovalPageModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ApproveSearchResultActivity extends BaseTaskActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, ModuleLinkBaseAdapter.MLClick {

	/**
	 * Request code used for both approval and task detail screens, so onActivityResult handles
	 * either result the same way.
	 */
	private static final int REQUEST_INFO = 2;

	private UpOrDownRefreshListView mPullListView;
	private ModuleLinkChooseBottomView ModuleLinkChooseBottomView1;
	private ApproveAdapter mAdapter;
	private List<ApprovalForListModel> showList = new ArrayList<ApprovalForListModel>();
	private int pageSize = 10;
	/**
	 * Index of the next page to request; it is incremented right after being sent, so in the
	 * callback 1 means the first page was loaded.
	 */
	private int pageIdx = 0;
	/**
	 * Set while a request is in flight so overlapping refresh or load-more gestures are ignored;
	 * the response handler clears it.
	 */
	private boolean isOnRuning = false;
	/**
	 * Cleared when a page comes back null, empty or with an error; onLoadMore then stops without a
	 * request.
	 */
	private boolean hasMoreDate = true;
	/**
	 * Becomes true once a detail screen reports a change, and is returned to the caller by
	 * exitActivity.
	 */
	private boolean isUpdate;

	private String approveId = "";
	private String startDate = "";
	private String endDate = "";
	private String creatorUserId = "";
	private String searchText = "";

	private String typeId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.approve_activity_searchnew_result, null);
		setContentViewClick(view);
		setContentView(view);
		findViewById();
		setListener();
		init();
	}

	/**
	 * A tap on the root layout that no child consumes closes the screen through exitActivity.
	 */
	private void setContentViewClick(View contentView) {
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("搜索结果");
		mPullListView = (UpOrDownRefreshListView) findViewById(R.id.task_lv_load_more);
		ModuleLinkChooseBottomView1 = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		ModuleLinkChooseBottomView1.init("TM_Task", this, getIntent(), true);
		ModuleLinkChooseBottomView1.changeData();
		// The module-link flags are read here because findViewById runs before init, which passes
		// them to the adapter.
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// Any extra may be absent and come back null; MORE_LIST_OF_MEMBER checks each with
		// TextUtils.isEmpty before use.
		approveId = intent.getStringExtra("approvalId");
		startDate = intent.getStringExtra("from");
		endDate = intent.getStringExtra("to");
		creatorUserId = intent.getStringExtra("creatorUserId");
		typeId = intent.getStringExtra("typeId");
		searchText = intent.getStringExtra("searchText");
		mAdapter = new ApproveAdapter(this, showList, true);
		mAdapter.setModuleLinkShowChoose(isShowModuleLink);
		mAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
		mAdapter.setClick(this);
		mAdapter.setOnItemClickLisener(new ApproveAdapter.ItemClickLisener() {

			@Override
			public void onClick(ApprovalForListModel model) {
				startApproveInfoActivity(model.getApprovalId(), model.getStatus());
			}
		});
		mPullListView.setPullLoadEnable(true);
		mPullListView.setAdapter(mAdapter);
		mPullListView.setPullRefreshEnable(true);
		mPullListView.setXListViewListener(this);
		// Loads the first page immediately, before the broadcast receiver is registered.
		onRefresh();
		initBroadCast();
	}

	private void startApproveInfoActivity(int approvalId, int status) {
		Intent intent = new Intent(this, ApproveInfoActivity.class);
		intent.putExtra("approvalId", approvalId);
		intent.putExtra("status", status);
		startActivityForResult(intent, REQUEST_INFO);
		AnimationUtil.rightIn(ApproveSearchResultActivity.this);
	}

	protected void initBroadCast() {
		receiver = new ModuleLinkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		// The receiver registered here is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	private ModuleLinkReceiver receiver;

	class ModuleLinkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive after finish has begun are ignored.
			if (isFinishing()) return;
			String action = intent.getAction();
			if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {

			} else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action) && isShowModuleLink) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						finishAndAnimation();
					}
				}, 50);

			}
		}
	}

	/**
	 * 下啦刷新
	 */
	@Override
	public void onRefresh() {
		// After an error or the last page has disabled load-more, a pull-to-refresh turns it back
		// on, even if a request is still running.
		if (!hasMoreDate) mPullListView.setPullLoadEnable(true);
		if (isOnRuning) return;
		isOnRuning = true;
		// Resetting pageIdx to 0 makes the next response replace the list instead of appending to
		// it.
		pageIdx = 0;
		hasMoreDate = true;
		getListFromHttp();
	}

	/**
	 * 上啦加载更多
	 */
	@Override
	public void onLoadMore() {
		if (hasMoreDate) {
			if (isOnRuning) return;
			isOnRuning = true;
			getListFromHttp();
		} else {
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
		default:
			break;
		}
	}

	/**
	 * Every exit path, including the back button, back key and background tap, goes through here
	 * so the isUpdate result is set before finish.
	 */
	private void exitActivity() {
		if (isUpdate) {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", true);
			setResult(RESULT_OK, intent);
		}
		hideKeyboard();
		finish();
		AnimationUtil.scaleLogin(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 获取网络数据
	private void getListFromHttp() {
		MORE_LIST_OF_MEMBER();
	}

	public void MORE_LIST_OF_MEMBER() {
		params = new HashMap<String, String>();
		// An approval ID search ignores all other criteria and forces pageIdx to 1, so each
		// response replaces the list, as a first page does.
		if (!TextUtils.isEmpty(approveId)) {
			params.put("approvalId", approveId);
			params.put("getMyListForPagedForSearchByApprovalId", "");
			pageIdx = 1;
		}else {
			params.put("currentUserId", userModel.getEntUserId());
			// When no start date is given, it is derived from today's formatted date passed to
			// TimeUtil.MonthAdd2 with -1; when no end date is given, today's date is used.
			params.put("from", TextUtils.isEmpty(startDate) ? TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()), -1)
					: startDate);
			params.put("to", TextUtils.isEmpty(endDate) ? TimeUtil.getTime2(new Date()) : endDate);
			params.put("creatorUserId", TextUtils.isEmpty(creatorUserId) ? "" : creatorUserId);
			params.put("typeId", TextUtils.isEmpty(typeId) ? "" : typeId);
			params.put("searchText", TextUtils.isEmpty(searchText) ? "" : searchText);
			// Example: a refresh sends pageIdx "0" and leaves pageIdx at 1, and the next load-more
			// sends "1" and leaves it at 2.
			params.put("pageSize", "" + pageSize);
			params.put("pageIdx", "" + pageIdx);
			pageIdx++;
		}
		// Request id 118 is echoed back in msg.arg1, and the handler uses it to choose the parsing
		// branch.
		AsyncHttpTask.execute(httpHandler, params, 118);
	}

	/**
	 * 数据回调
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String json = getResult(msg);
				String strMsg = getError(msg);
				// Any error text or a missing body ends loading, blocks further load-more and
				// shows the list's failure state.
				if (!"".equals(strMsg) || json == null) {
					isOnRuning = false;
					hasMoreDate = false;
					stopLoad();
					hideNoBgLoadingDlg();
					mPullListView.loadFail();
					mPullListView.setVisibility(View.VISIBLE);
					return;
				}
				switch (msg.arg1) {
				case 118:
					ApprovalPageModel model = GsonUtil.getApprovalPageModel(json);
					List<ApprovalForListModel> list = model.getApprovals();
					// Example: a load-more that returns an empty list marks the end here, then
					// appends nothing in the else branch below.
					if (list == null || list.size() == 0) {
						hasMoreDate = false;
						mPullListView.loadAll();
					}
					if (list == null) {
						hasMoreDate = false;
						mPullListView.loadAll();
						// A null list on the first page also clears rows left over from an earlier
						// search.
						if (pageIdx == 1) {
							mAdapter.notifyDataSetChanged(new ArrayList<ApprovalForListModel>());
						}
					} else {
						// pageIdx below 2 means page 0 was just sent or an ID search ran, so the
						// adapter data is replaced; otherwise the page is appended.
						if (pageIdx < 2) {
							mAdapter.notifyDataSetChanged(list);
						} else {
							mAdapter.notifyAppendDataSetChanged(list);
						}
					}

					// The empty-result warning depends on the adapter's whole list, not just this
					// page, so an empty later page keeps the rows already shown.
					if (mAdapter.getShowList() == null || mAdapter.getShowList().size() == 0) {
						showWarn(0, "没有相关审批");
					} else {
						hideWarn();
					}

					stopLoad();
					hideNoBgLoadingDlg();
					// isOnRuning is reset only after the list has been updated, so a new request
					// cannot start while this response is being applied.
					isOnRuning = false;
					mPullListView.setVisibility(View.VISIBLE);
					break;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	};

	public void stopLoad() {
		mPullListView.stopRefresh();
		mPullListView.stopLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_INFO:
			if (data != null) {
				// This local isUpdate shadows the field; the field is set only when the detail
				// screen reports a change, and a refresh follows.
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate) {
					this.isUpdate = true;
					mPullListView.startRefresh();
				}
			}
			break;

		default:
			break;
		}
	}

	private ArrayList<TaskForList> getTaskList(List<TaskForList> list) {
		ArrayList<TaskForList> model = new ArrayList<TaskForList>();
		model.addAll(list);
		return model;
	}

	protected void startTaskInfoActivity(TaskForList model) {
		Intent intent = new Intent(this, TaskInfoActivity.class);
		intent.putExtra("taskId", model.getTaskId());
		// The raw task status is converted through TaskStatus before it is passed on, and the
		// result comes back under REQUEST_INFO.
		intent.putExtra("status", TaskStatus.getStatus(model.getStatus()));
		startActivityForResult(intent, REQUEST_INFO);
		AnimationUtil.rightIn(ApproveSearchResultActivity.this);
	}

	@Override
	protected void clickBar(View tabView) {
	}

	// 回调
	@Override
	public void onMLClick(Object model, int Type) {
		// Type 1 toggles the selection of an approval, and type 2 removes it; each change
		// refreshes the adapter and bottom view and broadcasts a change.
		switch (Type) {
		case 1:
			// Selecting a model that is not yet linked also closes this screen after 50 ms; the
			// state change below still runs first.
			if (!ModuleLinkChooseUtils.isHasModel(model)) {// 判断是否 已经关联
				hideKeyboard();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						finishAndAnimation();
					}
				}, 50);
			}
			if (ModuleLinkChooseUtils.changeState(model, isShowModuleLinkChooseMore)) {
				mAdapter.notifyDataSetChanged();
				ModuleLinkChooseBottomView1.changeData();
				BroadcastActionUtil.sendmodulecorrelChange(ApproveSearchResultActivity.this);
			}
			break;
		case 2:
			if (ModuleLinkChooseUtils.removeModel(model)) {
				mAdapter.notifyDataSetChanged();
				ModuleLinkChooseBottomView1.changeData();
				BroadcastActionUtil.sendmodulecorrelChange(ApproveSearchResultActivity.this);
			}
			break;
		default:
			break;
		}
	}

}
