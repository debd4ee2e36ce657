/*
 * Runs the main screen: a bottom RadioGroup picks a tab, and showTab swaps the matching view into
 * one FrameLayout. Every tab except the workbench is backed by a BaseUiManager taken from
 * getInstance, created on first display and kept in managers. From then on it receives each
 * lifecycle callback, activity result, key press and message-count update this activity gets. The
 * workbench view is built here and refilled over HTTP each time it is shown. While the reminder
 * page is open, the tab bar is hidden and RemindUiManager, kept outside the map, fills the holder
 * and gets its own forwarded calls.
 */
package com.eltatro.oa.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.company.CompanyActivityMainActivity;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.ui.main.contact.ContactUiManager;
import com.eltatro.oa.ui.main.find.FindUiManager;
import com.eltatro.oa.ui.main.homepage.adapter.WaitToWrokAdapter;
import com.eltatro.oa.ui.main.homepage.util.HomePageModelType;
import com.eltatro.oa.ui.main.me.MeUiManager;
import com.eltatro.oa.ui.main.msgcenter.MsgCenterUiManager;
import com.eltatro.oa.ui.main.remind.RemindUiManager;
import com.eltatro.oa.ui.main.today.TodayAndClaenderUiManager;
import com.eltatro.oa.ui.modulepay.ModulePayWarnActivity;
import com.eltatro.oa.ui.receiver.UnReadCountReceiver;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModuleModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：底部标签切换各页面管理类（会话、今天、工作台、通讯录、发现、我）。
 * 用户还没有企业（entId为"9999"）或刚创建企业（提醒邀请同事）时，先显示提醒页（RemindUiManager）。
 * 工作台列出服务器返回的用户模块，点击模块由HomePageModelType.ModelToIntent打开。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		FlipperLayout.OnOpenListener {

	/** 标签页id（各页面管理类的currViewId） */
	public static final int VIEW_SESSION = 1;
	/**
	 * These ids are the keys of managers, and tabButtonId maps them to radio buttons; any id it
	 * does not know maps to the workbench button.
	 */
	public static final int VIEW_TODAY = 2;
	public static final int VIEW_WORK = 3;
	public static final int VIEW_CONTACT = 4;
	public static final int VIEW_FIND = 5;
	public static final int VIEW_ME = 6;

	/** 获取工作台模块 */
	private static final int HTTP_WORK_TAB_FOR_USE = 2104;

	private FrameLayout mViewHolder;
	private RadioGroup main_tab_group;
	private RadioButton rb_main_session;
	private View layout_main_tabs;

	private View workView;
	private LinearLayout lly_workbench;
	private TextView tv_work_empty;

	/** 已创建的页面管理类，按标签页id */
	private Map<Integer, BaseUiManager> managers = new HashMap<Integer, BaseUiManager>();
	/**
	 * -1 means no tab is shown yet, so the first showTab call is never skipped as a repeat.
	 */
	private int currViewId = -1;
	/**
	 * While true, RemindUiManager owns the holder and the tab bar is hidden; the tab paths in
	 * onNewIntent and open do nothing.
	 */
	private boolean isOpenRemind = false;
	/**
	 * These track the activity's own state so that a manager created late can be brought up to the
	 * same state in showTab.
	 */
	private boolean isStarted = false, isResumed = false;

	private UpdateCountReceiver updateCountReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object before any view is set up.
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.oa_main_activity);
		findViewById();
		setListener();
		init();
		// 登录后启动推送
		SysApp.getApp().getjPush().Start(getApplicationContext());
	}

	@Override
	protected void findViewById() {
		mViewHolder = (FrameLayout) findViewById(R.id.main_viewholder);
		layout_main_tabs = findViewById(R.id.layout_main_tabs);
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		rb_main_session = (RadioButton) findViewById(R.id.rb_main_session);
	}

	@Override
	protected void setListener() {
		main_tab_group.setOnCheckedChangeListener(this);
		updateCountReceiver = new UpdateCountReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActionUtil.updateunreadcount);
		filter.addAction(ACTION_UPDATE_COUNT_FROMTYPE);
		// Registered here and unregistered in onDestroy; both actions go to UpdateCountReceiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(updateCountReceiver, filter);
		// 推送消息传给主界面的各页面
		EventHandler.mainMsgList.add(mainMsgHandler);
	}

	/**
	 * For each push message this refreshes the unread count, then tells the session manager, if it
	 * has been created, and the open reminder page. It returns false in every case.
	 */
	private EventHandler mainMsgHandler = new EventHandler() {
		@Override
		public boolean onMessage(PushMsgModel msg) {
			BroadcastActionUtil.refreshUnReadCount(MainActivity.this);
			MsgCenterUiManager msgCenter = (MsgCenterUiManager) managers.get(VIEW_SESSION);
			if (msgCenter != null) {
				msgCenter.onMessage();
			}
			if (isOpenRemind) {
				RemindUiManager.getInstance().onMessage();
			}
			return false;
		}
	};

	@Override
	protected void init() {
		userModel = getUserModel();
		// 没有企业；或刚创建企业（AppOrCreateSuccessActivity传入isOpenRemind），提醒邀请同事
		setOpenRemindUiManager("9999".equals(userModel.getEntId())
				|| getIntent().getBooleanExtra("isOpenRemind", false));
		// Without the reminder, the session tab opens when the intent asks for it, otherwise the
		// workbench.
		if (!isOpenRemind) {
			if (getIntent().getBooleanExtra("isOpenSession", false)) {
				showTab(VIEW_SESSION);
			} else {
				showTab(VIEW_WORK);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent means later getIntent calls see the new extras.
		setIntent(intent);
		if (!isOpenRemind && intent.getBooleanExtra("isOpenSession", false)) {
			showTab(VIEW_SESSION);
		}
	}

	/**
	 * 打开或关闭提醒页；关闭后显示主界面的标签页
	 */
	public void setOpenRemindUiManager(boolean isOpen) {
		// Closing the reminder resets currViewId to -1, so showTab(VIEW_WORK) runs even if the
		// workbench was the last tab recorded.
		isOpenRemind = isOpen;
		if (isOpen) {
			layout_main_tabs.setVisibility(View.GONE);
			RemindUiManager remind = RemindUiManager.getInstance();
			remind.init(this);
			remind.setOnOpenListener(this);
			remind.onCreate();
			// The reminder page's view takes the holder in place of any tab view.
			setViewHolderView(remind.getView());
		} else {
			layout_main_tabs.setVisibility(View.VISIBLE);
			currViewId = -1;
			showTab(VIEW_WORK);
		}
	}

	/**
	 * 页面管理类请求打开菜单：主界面的菜单就是工作台
	 */
	@Override
	public void open() {
		// Ignored while the reminder page is open, so a manager cannot switch tabs behind it.
		if (!isOpenRemind) {
			showTab(VIEW_WORK);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_main_session) {
			showTab(VIEW_SESSION);
		} else if (checkedId == R.id.rb_main_today) {
			showTab(VIEW_TODAY);
		} else if (checkedId == R.id.rb_main_work) {
			showTab(VIEW_WORK);
		} else if (checkedId == R.id.rb_main_contact) {
			showTab(VIEW_CONTACT);
		} else if (checkedId == R.id.rb_main_find) {
			showTab(VIEW_FIND);
		} else if (checkedId == R.id.rb_main_me) {
			showTab(VIEW_ME);
		}
	}

	private int tabButtonId(int viewId) {
		switch (viewId) {
		case VIEW_SESSION:
			return R.id.rb_main_session;
		case VIEW_TODAY:
			return R.id.rb_main_today;
		case VIEW_CONTACT:
			return R.id.rb_main_contact;
		case VIEW_FIND:
			return R.id.rb_main_find;
		case VIEW_ME:
			return R.id.rb_main_me;
		default:
			return R.id.rb_main_work;
		}
	}

	/**
	 * 显示标签页：页面管理类第一次显示时创建（init、onCreate），之后每次取getView
	 */
	public void showTab(int viewId) {
		// currViewId is updated before the radio check below. Checking a button fires
		// onCheckedChanged, which calls back into showTab, and that call returns here at once
		// instead of rebuilding the tab.
		if (viewId == currViewId) {
			return;
		}
		currViewId = viewId;
		if (main_tab_group.getCheckedRadioButtonId() != tabButtonId(viewId)) {
			main_tab_group.check(tabButtonId(viewId));
		}
		// Managers that already exist hear about every switch, including a switch to the
		// workbench.
		for (BaseUiManager manager : managers.values()) {
			manager.onViewChange(viewId);
		}
		// The workbench has no manager: its view is reused, but its modules are fetched again
		// every time it is shown.
		if (viewId == VIEW_WORK) {
			setViewHolderView(getWorkView());
			http_get_workTab();
			return;
		}
		BaseUiManager manager = managers.get(viewId);
		if (manager == null) {
			// createManager returns MeUiManager for VIEW_ME and for any id it does not list.
			manager = createManager(viewId);
			manager.init(this);
			manager.setOnOpenListener(this);
			manager.onCreate();
			// The new manager was not in the map during the loop above, so it gets the view change
			// here.
			manager.onViewChange(viewId);
			managers.put(viewId, manager);
			// 主界面已在前台时补上生命周期；否则由onStart/onResume转给它
			if (isStarted) {
				manager.onStart();
			}
			if (isResumed) {
				manager.onResume();
			}
		}
		// A manager that already exists is not created again; only its view is shown.
		setViewHolderView(manager.getView());
	}

	private BaseUiManager createManager(int viewId) {
		switch (viewId) {
		case VIEW_SESSION:
			return MsgCenterUiManager.getInstance();
		case VIEW_TODAY:
			return TodayAndClaenderUiManager.getInstance();
		case VIEW_CONTACT:
			return ContactUiManager.getInstance();
		case VIEW_FIND:
			return FindUiManager.getInstance();
		default:
			return MeUiManager.getInstance();
		}
	}

	public int getCurrViewId() {
		return currViewId;
	}

	/**
	 * 设置容器中显示的视图（先从原来的父布局移出）
	 */
	public void setViewHolderView(View v) {
		if (v == null) {
			return;
		}
		// A view can have only one parent, so it is detached from its old one before addView.
		// Otherwise a view that is still attached elsewhere would make addView fail.
		mViewHolder.removeAllViews();
		ViewParent parent = v.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(v);
		}
		mViewHolder.addView(v);
	}

	/************************* 工作台 *************************/

	private View getWorkView() {
		// Built once; the title uses the enterprise name known at that moment, or "工作台" when the
		// name is null.
		if (workView == null) {
			workView = getLayoutInflater().inflate(R.layout.oa_main_view_workbench, null);
			lly_workbench = (LinearLayout) workView.findViewById(R.id.lly_workbench);
			tv_work_empty = (TextView) workView.findViewById(R.id.tv_work_empty);
			((TextView) workView.findViewById(R.id.bar_title_name)).setText(
					userModel.getEntName() == null ? "工作台" : userModel.getEntName());
			// 企业管理（企业信息、切换企业、工作台设置……）
			workView.findViewById(R.id.tv_work_company).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(CompanyActivityMainActivity.class);
				}
			});
		}
		return workView;
	}

	private void http_get_workTab() {
		Map<String, String> p = new HashMap<String, String>();
		// The request is identified only by this key with an empty value.
		p.put("getWorkTabListForUse", "");
		AsyncHttpTask.execute(httpHandler, p, HTTP_WORK_TAB_FOR_USE);
	}

	/**
	 * 每个分组一个标题和一组模块（每行4个）；有未添加的模块时最后一格是"更多"
	 */
	private void showWorkTabs(WtWorkTabForUseModel model) {
		// Each group gets a title and rows of four cells. Example: five modules plus a non-empty
		// not-added list gives 5 + "更多" = 6; 6 % 4 = 2, so two blank NoData cells are added,
		// making 8 cells in two full rows.
		lly_workbench.removeAllViews();
		List<WtWorkTabForUseTabModel> tabs = model.getWtWorkTabForUseTabModelList();
		// An empty group list shows the empty-state text instead of leaving a blank page.
		tv_work_empty.setVisibility(tabs.isEmpty() ? View.VISIBLE : View.GONE);
		for (final WtWorkTabForUseTabModel tab : tabs) {
			List<WtWorkTabForUseTabModuleModel> modules = tab.getWtWorkTabForUseTabModuleModelList();
			if (!tab.getNotAddedWtWorkTabForUseTabModuleModelList().isEmpty()) {
				modules.add(new WtWorkTabForUseTabModuleModel(-1, HomePageModelType.ModelMore, "更多",
						true, "", 0));
			}
			int noNum = modules.size() % 4;
			if (noNum > 0) {
				for (int i = 0; i < 4 - noNum; i++) {
					modules.add(new WtWorkTabForUseTabModuleModel(-2, HomePageModelType.NoData, "", true, "", 0));
				}
			}
			TextView title = (TextView) getLayoutInflater().inflate(R.layout.oa_main_workbench_title,
					lly_workbench, false);
			title.setText(tab.getDisplayName());
			lly_workbench.addView(title);

			WaitToWrokAdapter adapter = new WaitToWrokAdapter(this, tab, modules);
			adapter.setClickByTypeListener(new PublicClickByTypeListener() {
				@Override
				public <T> void onClick(int type, T obj, View view) {
					// Only plain clicks that carry a module are acted on.
					if (type == PublicClickByTypeListener.TYPE_CLICK && obj != null) {
						onModuleClick(tab, (WtWorkTabForUseTabModuleModel) obj);
					}
				}
			});
			LinearLayout row = null;
			for (int i = 0; i < adapter.getCount(); i++) {
				// A new horizontal row starts at every multiple of four, and each cell gets weight
				// 1, so the four cells share the width equally.
				if (i % 4 == 0) {
					row = new LinearLayout(this);
					row.setOrientation(LinearLayout.HORIZONTAL);
					lly_workbench.addView(row, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// No convertView is passed, so each cell is built fresh.
				View cell = adapter.getView(i, null, row);
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	private void onModuleClick(WtWorkTabForUseTabModel tab, WtWorkTabForUseTabModuleModel module) {
		// 企业没有开通的模块
		if (!module.isAvailableForMe()) {
			Intent intent = new Intent(this, ModulePayWarnActivity.class);
			intent.putExtra("code", "SA_Module_You_UnAuth_Mobile");
			intent.putExtra("warn", module.getNotAvailableMsg());
			startActivity(intent);
			AnimationUtil.rightIn(this);
			return;
		}
		Bundle bundle = new Bundle();
		// The "更多" cell also needs the whole group, so the tab model goes into the bundle; other
		// modules get an empty bundle.
		if (HomePageModelType.ModelMore.equals(module.getName())) {
			bundle.putSerializable("model", tab);
		}
		HomePageModelType.ModelToIntent(this, module, bundle);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			// Results that are null or carry any error text are dropped, and the current workbench
			// content stays.
			if (result == null || !"".equals(getError(msg))) {
				return;
			}
			if (msg.arg1 == HTTP_WORK_TAB_FOR_USE) {
				WtWorkTabForUseModel model = GsonUtil.getGson().fromJson(result, WtWorkTabForUseModel.class);
				// The work view must exist because showWorkTabs writes into its layouts.
				if (model != null && workView != null) {
					showWorkTabs(model);
				}
			}
		}
	};

	/************************* 消息数 *************************/

	/**
	 * 未读数更新：会话标签显示未读总数，各页面更新自己的消息数
	 */
	class UpdateCountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The session label shows the total capped at 99: 150 gives "会话(99)", and 0 gives
			// plain "会话". The other action skips this block and only reaches the per-manager
			// update below.
			if (BroadcastActionUtil.updateunreadcount.equals(intent.getAction())) {
				int count = UnReadCountReceiver.unReadCount;
				rb_main_session.setText(count > 0 ? "会话(" + (count > 99 ? 99 : count) + ")" : "会话");
				MsgCenterUiManager msgCenter = (MsgCenterUiManager) managers.get(VIEW_SESSION);
				if (msgCenter != null) {
					msgCenter.onMessage();
				}
				if (isOpenRemind) {
					RemindUiManager.getInstance().onMessage();
				}
			}
			for (BaseUiManager manager : managers.values()) {
				manager.updateMessageCount();
			}
		}
	}

	/************************* 生命周期转给页面管理类 *************************/

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is set before forwarding, so a manager created during this callback is not
		// started twice.
		isStarted = true;
		for (BaseUiManager manager : managers.values()) {
			manager.onStart();
		}
		if (isOpenRemind) {
			RemindUiManager.getInstance().onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (BaseUiManager manager : managers.values()) {
			manager.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Managers created after this point get onResume straight away from showTab.
		isResumed = true;
		for (BaseUiManager manager : managers.values()) {
			manager.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once cleared, managers created while paused wait for the next onResume.
		isResumed = false;
		for (BaseUiManager manager : managers.values()) {
			manager.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Once cleared, managers created while stopped wait for the next onStart.
		isStarted = false;
		for (BaseUiManager manager : managers.values()) {
			manager.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering the receiver and removing the handler from the static list stop them from
		// keeping this activity alive after it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateCountReceiver);
		EventHandler.mainMsgList.remove(mainMsgHandler);
		for (BaseUiManager manager : managers.values()) {
			manager.onDestroy();
		}
		if (isOpenRemind) {
			RemindUiManager.getInstance().onDestroy();
		}
		// The managers come from getInstance, so clearing the map only drops this activity's hold
		// on them after they have been destroyed.
		managers.clear();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (BaseUiManager manager : managers.values()) {
			manager.onActivityResult(requestCode, resultCode, data);
		}
		if (isOpenRemind) {
			RemindUiManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key goes to the reminder page or to the current tab's manager. The workbench has no
		// manager, so there the key always falls through to the inherited handling.
		BaseUiManager manager = isOpenRemind ? RemindUiManager.getInstance() : managers.get(currViewId);
		if (manager != null && manager.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
