/*
 * Shows a paged list of projects for one of three scopes: the user's own, a chosen member's or a
 * chosen department's. onCreate wires the views, creates the MHttpHandler and sends request 226 to
 * learn whether the user may manage projects, which shows or hides the more button. It then
 * registers a local broadcast receiver and loads the first page. The more button's popup switches
 * scope, either directly or through a member or department picker whose result arrives in
 * onActivityResult; every switch goes through changeViewDataByType. Paging state lives in pageIdx
 * and hasMoreDate, which the request methods advance and the handler reads to decide whether to
 * replace or append rows.
 */
package com.eltatro.oa.ui.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.project.adapter.ProjectAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.project.PrjModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 项目主列表
 * 
 */
public class ProjectMainListActivity extends BaseProjectActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {

	private UpOrDownRefreshListView mListView;
	private int runCount = 1;
	private ProjectAdapter mAdapter;
	private List<PrjModel> showList = null;
	/**
	 * Index of the next page to request. Each list request sends the current value and then
	 * increments it, so after the first request of a refresh it is 1, which is how the handler
	 * recognises a first-page response.
	 */
	private int pageIdx = 0;
	/**
	 * Sent with every list request; a response with fewer rows than this, for example 40 of 100,
	 * marks the end of the data.
	 */
	private int pageSize = 100;
	/**
	 * Cleared once a short or empty page arrives; after that onLoadMore only stops the footer
	 * animation and sends no request.
	 */
	private boolean hasMoreDate = true;
	private RefreshListReceiver refreshListReceiver;
	public HttpHandler httpHandler;

	/**
	 * Filled from the boolean returned by request 226; changePermiss shows the more button only
	 * when it is true.
	 */
	public boolean isManager = false;

	/**
	 * 查询 添加 另类操作
	 */
	private ImageButton bar_search_btn, bar_add_btn, bar_more_btn;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on member and
	 * department picks.
	 */
	private static final int PROJECT_REQUEST_INFO = 1;
	private static final int PROJECT_REQUEST_EMEMBER = 2;
	private static final int PROJECT_REQUEST_DEPT = 3;
	protected String currEntUserId;
	protected String currDeptId;
	protected PopupWindow popup_oper_more;
	protected View viewChatPop;
	protected String currMemberName = "";// 当前成员
	protected String currDeptName = "";// 当前部门
	/**
	 * Selects which of the three list requests http_get_project_list_by_type sends; OPER_MEMBER
	 * and OPER_DEPT rely on currEntUserId or currDeptId being set in onActivityResult.
	 */
	private int currOper = OPER_SELF;
	public static final int OPER_SELF = 4;
	public static final int OPER_MEMBER = 5;
	public static final int OPER_DEPT = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_project);
		// setListener must run before the permission request because it creates httpHandler, which
		// receives that request's response.
		findViewById();
		setListener();
		http_get_project_permiss();
		initBroadCast();
		init();
	}

	@Override
	protected void findViewById() {
		mListView = (UpOrDownRefreshListView) findViewById(R.id.project_list_view);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		bar_search_btn = (ImageButton) findViewById(R.id.bar_search_btn);
		bar_add_btn = (ImageButton) findViewById(R.id.bar_add_btn);
		bar_more_btn = (ImageButton) findViewById(R.id.bar_more_btn);
		title_name.setText("团队项目");
		// Both buttons start visible; changePermiss hides the more button later if request 226
		// reports no management permission.
		bar_add_btn.setVisibility(View.VISIBLE);
		bar_more_btn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		bar_add_btn.setOnClickListener(this);
		bar_more_btn.setOnClickListener(this);
		httpHandler = new MHttpHandler(this);
	}

	/**
	 * 初始化页面数据
	 */
	@Override
	protected void init() {
		// changeViewDataByType calls this again, so every mode switch builds a fresh list and
		// adapter and drops the previous mode's rows before reloading.
		showList = new ArrayList<PrjModel>();
		mAdapter = new ProjectAdapter(this, showList);
		mAdapter.setOnItemClickListener(new ProjectAdapter.OnProjectItemClickListener() {
			@Override
			public void onItemClick(PrjModel model) {
				startProjectInfo(model.getPrjId(), model.getTitle());
			}
		});
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setEnablePullLoad(true);
		// Loads the first page for the current mode; onRefresh resets pageIdx and hasMoreDate
		// before sending.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.bar_add_btn:
			Intent intent = new Intent(this, ProjectCreateActivity.class);
			startActivity(intent);
			AnimationUtil.lowerIn(this);
			break;
		case R.id.bar_more_btn:
			showPopup();
			break;
		default:
			break;
		}
	}

	public void changePermiss() {
		if (isManager) {
			bar_more_btn.setVisibility(View.VISIBLE);
		} else {
			bar_more_btn.setVisibility(View.GONE);
		}
	}

	private void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.main.project.create");
		intentFilter.addAction("com.eltatro.oa.projectuimanager.refresh");
		intentFilter.addAction("com.eltatro.oa.projectinfoactivity.info");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	public void onRefresh() {
		// Resetting to page 0 makes the next response count as page 1 in the handler, which then
		// replaces the rows instead of appending them.
		pageIdx = 0;
		hasMoreDate = true;
		http_get_project_list_by_type();
	}

	@Override
	public void onLoadMore() {
		// When no more data is expected, stopLoad only ends the pull-up animation that triggered
		// this call.
		if (hasMoreDate) {
			http_get_project_list_by_type();
			return;
		}
		stopLoad();
	}

	/**
	 * 显示列表界面
	 */
	public void http_get_project_list_by_type() {
		// A currOper outside the three constants sends no request.
		switch (currOper) {
		case OPER_SELF:
			http_my_project_List();
			break;
		case OPER_MEMBER:
			http_user_project_List(currEntUserId);
			break;
		case OPER_DEPT:
			http_dept_project_List(currDeptId);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取我的的项目列表
	 */
	private void http_my_project_List() {
		params = new HashMap<String, String>();
		params.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
		params.put("pageIdx", new StringBuilder(String.valueOf(pageIdx)).toString());
		// Incremented right after it is read, so the next call asks for the following page; the
		// handler decrements it again if this request fails.
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 223);
	}

	/**
	 * 获取他人的项目列表
	 */
	private void http_user_project_List(String userId) {
		params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
		params.put("pageIdx", new StringBuilder(String.valueOf(pageIdx)).toString());
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 225);
	}

	/**
	 * 获取部门的项目列表
	 */
	private void http_dept_project_List(String deptId) {
		params = new HashMap<String, String>();
		params.put("deptId", deptId);
		params.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
		params.put("pageIdx", new StringBuilder(String.valueOf(pageIdx)).toString());
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 224);
	}

	/**
	 * 线程获取 是否有新建公告权限
	 */
	public void http_get_notice_permiss() {
		params = new HashMap<String, String>();
		params.put("withVice", "true");
		AsyncHttpTask.execute(httpHandler, params, 62);
	}

	/**
	 * 线程获取 是否有管理权限
	 */
	public void http_get_project_permiss() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("withVice", "false");
		AsyncHttpTask.execute(httpHandler, params, 226);
	}

	class MHttpHandler extends HttpHandler {

		public MHttpHandler(Context context) {
			super(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Success means an empty error string and a non-null result; anything else goes to the
			// failure branch.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 223:
					// /我的项目列表
				case 224:
					// 部门项目列表
				case 225:// 某个用户的项目列表

					// Codes 223, 224 and 225 fall through to one shared paging path, because the
					// three lists differ only in their query.
					stopLoad();
					List<PrjModel> tempList = GsonUtil.getProjectModelList(result);
					// A null parse ends paging; on the first page the adapter gets an empty list,
					// so earlier rows disappear and the warning below shows.
					if (tempList == null) {
						hasMoreDate = false;
						if (pageIdx == 1) {
							// 第一页返回没有数据时 直接显示暂无数据
							mAdapter.notifyDataSetChanged(new ArrayList<PrjModel>());
						}
					} else {
						// pageIdx has already been incremented, so 1 here means page 0 was just
						// loaded and its rows replace the list; later pages are appended. For
						// example, a refresh sends pageIdx=0 and leaves it at 1, so a 100-row
						// response replaces the list and keeps hasMoreDate true.
						if (pageIdx == 1) {
							if (tempList.size() < pageSize) {
								hasMoreDate = false;
								mAdapter.notifyDataSetChanged(tempList);
							} else {
								mAdapter.notifyDataSetChanged(tempList);
							}
						} else {
							if (tempList.size() < pageSize) {
								hasMoreDate = false;
								mAdapter.notifyAppendDataSetChanged(tempList);
							} else {
								mAdapter.notifyAppendDataSetChanged(tempList);
							}
						}
					}

					// Checks the adapter's rows after the update, so the empty warning reflects
					// the combined list and not just this page.
					List<PrjModel> temp = mAdapter.getShowList();
					if (temp.size() > 0) {
						hideWarn();
					} else {
						showWarn(R.drawable.icon_homepage_project, "暂无项目");
					}
					break;
				case 226:
					// /是否有管理权限
					Boolean bool = GsonUtil.getGson().fromJson(result, Boolean.class);
					isManager = bool;
					changePermiss();
					break;

				default:
					break;
				}
			} else {
				switch (msg.arg1) {
				case 223:
				// /我的项目列表
				case 224:
				// 部门项目列表
				case 225:// 某个用户的项目列表

					// Failed list requests end the refresh and load-more animations and step
					// pageIdx back so the same page is requested again.
					stopLoad();
					// Undoes the increment made by the request method, so the next load-more asks
					// for the same page again.
					pageIdx--;
					break;
				default:
					break;
				}
			}
		}

	}

	public void stopLoad() {
		mListView.setPullRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	/**
	 * popwindow的点击
	 * 
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.project_btn_dept:// 按部门选择
			popup_oper_more.dismiss();
			startTaskChooseDeptActivity();
			break;
		case R.id.project_btn_user:// 按人员选择
			popup_oper_more.dismiss();
			startTaskChooseMemberActivity();
			break;
		case R.id.project_btn_self:// 我的项目
			popup_oper_more.dismiss();
			title_name.setText(Html.fromHtml("我的项目"));
			changeViewDataByType(OPER_SELF);
			break;

		default:
			break;
		}
	}

	/**
	 * 右上角 更多操作弹窗
	 */
	private void showPopup() {
		// The popup view is inflated once and reused; later calls only reconfigure it and show it
		// again.
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_project_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		// A background drawable is set so the focusable popup can be dismissed by touches outside
		// it.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(bar_more_btn, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);
	}

	/**
	 * 启动项目详情
	 */

	public void startProjectInfo(String projectId, String projectName) {
		Intent intent = new Intent(this, ProjectInfoActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("projectName", projectName);
		startActivityForResult(intent, PROJECT_REQUEST_INFO);
		AnimationUtil.rightIn(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A null data Intent leaves the current mode and title unchanged.
		case PROJECT_REQUEST_EMEMBER:
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel != null) {
					currMemberName = friendModel.getName();
					currEntUserId = friendModel.getId();
					// changeViewDataByType rebuilds the adapter and reloads with the currEntUserId
					// assigned just above, so that id must be set first.
					changeViewDataByType(OPER_MEMBER);
					title_name.setText(Html.fromHtml("<font color='#000000'>" + currMemberName + "</font> 的项目"));
				} else {
					T.showLong(this, "选择的成员未知错误");
				}
			}
			break;
		case PROJECT_REQUEST_DEPT:
			if (data != null) {
				DeptModel deptModel = (DeptModel) data.getSerializableExtra("deptModel");
				if (deptModel != null) {
					currDeptName = deptModel.getDeptName();
					currDeptId = deptModel.getDeptId();
					changeViewDataByType(OPER_DEPT);
					title_name.setText(Html.fromHtml("<font color='#000000'>" + currDeptName + "部门</font> 的项目"));
				} else {
					T.showLong(this, "选择的部门未知错误");
				}
			}
			break;
		case PROJECT_REQUEST_INFO:

			break;
		}
	}

	/**
	 * 启动选择人员页面
	 */
	protected void startTaskChooseMemberActivity() {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", 5);
		// The current member id is passed as a default only while the member view is active;
		// otherwise the picker gets no default.
		if (currOper == OPER_MEMBER && currEntUserId != null) {
			intent.putExtra("defaultEntUserId", currEntUserId);
		}
		startActivityForResult(intent, PROJECT_REQUEST_EMEMBER);
		AnimationUtil.rightIn(this);
	}

	/**
	 * 启动部门选择页面
	 */
	protected void startTaskChooseDeptActivity() {
		Intent intent = new Intent(this, ChooseDeptActivity.class);
		if (currOper == OPER_DEPT && currDeptId != null) {
			intent.putExtra("defaultDeptId", currDeptId);
		}
		intent.putExtra("type", 2);
		startActivityForResult(intent, PROJECT_REQUEST_DEPT);
		AnimationUtil.rightIn(this);
	}

	/**
	 * Resets paging and runs init again, and init calls onRefresh, so the first page of the new
	 * mode loads right away.
	 */
	private void changeViewDataByType(int oper) {
		currOper = oper;
		pageIdx = 0;
		hasMoreDate = true;
		init();
	}

	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Creating a project switches back to the user's own list; the other two actions only
			// reload the current mode from page 0.
			if (action.equals("com.eltatro.oa.ui.main.project.create")) {
				title_name.setText(Html.fromHtml("我的项目"));
				changeViewDataByType(OPER_SELF);
			} else if ("com.eltatro.oa.projectuimanager.refresh".equals(action) || "com.eltatro.oa.projectinfoactivity.info".equals(action)) {
				onRefresh();
			}
		}
	}

}
