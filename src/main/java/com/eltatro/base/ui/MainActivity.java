/*
 * Shows a sliding side menu that lists the user's enterprises and switches the app to the chosen
 * one through an HTTP request. onCreate reads the stored personId and cached enterprise list,
 * builds the views and listeners, then getEntMenuList asks the server to switch to the last used
 * enterprise. changeEntInfo shows a loading dialog and starts the request; httpHandler parses the
 * reply, saves the user, token and list to BaseAppStore, and then queues showLeftMenuRunnable to
 * rebuild the header and list. Local broadcasts open or close the menu, switch enterprise or
 * reload the list. The fields switchEntId, personId, EntSideModels and isFresh are shared by all
 * of these paths, and several empty methods are called at fixed points in them.
 */
package com.eltatro.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltatro.base.R;
import com.eltatro.base.sliding.BaseSlidingFragmentActivity;
import com.eltatro.base.sliding.SlidingMenu;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.MyApplication;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.doman.EntLoginModel;
import com.eltatro.base.util.doman.EntSideModel;
import com.eltatro.base.util.doman.FriendModel;
import com.eltatro.base.util.doman.LoginComModel;
import com.eltatro.base.util.doman.UserModel;
import com.eltatro.base.util.httptask.HttpBaseTask;
import com.eltatro.base.util.httptask.HttpHandler;
import com.eltatro.base.util.ui.LoadingDlg;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseSlidingFragmentActivity implements
		SlidingMenu.OnOpenListener {

	/** 菜单切换左右移动距离 */
	protected float menuMoveWidth = 0;
	/** 自定义广播接收者 */
	protected ShowMenuReceiver receiver;
	public static final String changeEntInfo = "changeEntInfo";
	/** 菜单下拉可得到新数据标识 */
	protected boolean isFresh = false;
	/**
	 * Static, so every instance of this activity shares these two values; both are set in
	 * findViewById.
	 */
	protected static int headHeight = 0;
	protected static int mobileHeight = 0;

	/**
	 * Reassigned from the cache in onCreate and getEntMenuList, from the server reply in
	 * httpHandler, and on a worker thread in showLeftMenuRunnable. Item clicks index this field by
	 * position, while the adapter keeps the list it was built with.
	 */
	protected List<EntSideModel> EntSideModels;

	/** 菜单项适配器 */
	protected MenuAdapter adapter = null;

	/** 当前企业id；默认值为个人 */
	protected String switchEntId = "9999";

	/**
	 * Used as the suffix of the "lastEntId" setting key, so each person keeps a separate last
	 * enterprise.
	 */
	protected String personId = "";

	/** 单例线程池 */
	protected ExecutorService singleThreadExecutor = Executors
			.newScheduledThreadPool(3);

	/**
	 * Replaced on every changeEntInfo call; closeDialog only dismisses the current instance.
	 */
	protected LoadingDlg loadingDlg;
	protected Drawable itemBg;
	/** 更改后切换弹出提示 */
	DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Sends the switch request again with whatever switchEntId holds when the button is
			// pressed.
			changeEntInfo(switchEntId);
		}
	};
	protected FriendModel localModel;

	PictureCompressHelper picHelper = new PictureCompressHelper(250, 250);

	/**
	 * 切换到哪个changeTabHost()
	 */
	protected int changeTabHostNum = -1;

	/**
	 * Order matters: context and personId must be set before the cache reads, both layouts must
	 * exist before findViewById, listeners attach to the views it finds, and init then sends the
	 * first switch request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// The field is only filled if nothing set it earlier; setContext then stores the same
		// value again.
		if (context == null) {
			context = this;
		}
		setContext(context);
		personId = BaseAppStore.getSettingValue(context, "personId", "");
		EntSideModels = BaseAppStore.getUserEntsList(context, personId);

		setBehindContentView(R.layout.slidingmenu_menu);
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.slidingmenu_content, null);
		// Public, so a subclass can replace the content view that is set here.
		setMainActivityView(mainView);

		findViewById();
		setListener();
		init();
		afterOnCreateToDoOther(savedInstanceState);
	}

	protected Context context;

	/**
	 * @param context
	 *            The context to set.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setMainActivityView(View view) {
		setContentView(view);
	}

	/**
	 * Empty hook that runs last in onCreate and receives the saved state.
	 */
	public void afterOnCreateToDoOther(Bundle savedInstanceState) {

	}

	/** 侧滑菜单的view */
	private void findViewById() {
		// 获取侧滑菜单
		mSlidingMenu = getSlidingMenu();
		// 设置阴影宽度
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// 侧滑菜单本身的宽度
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置触摸模式
		mSlidingMenu.setTouchModeAbove(1);
		// 设置阴影的drawable
		mSlidingMenu.setShadowDrawable(R.drawable.sidebar_right_shadow);

		// 企业列表
		mElvMenu = (ListView) findViewById(R.id.menu);
		// 企业名字和头像
		liner_head_menu = (LinearLayout) findViewById(R.id.liner_head_menu);
		slid_head_img_ent = (ImageView) findViewById(R.id.slid_head_img_ent);

		slid_head_tv_title = (TextView) findViewById(R.id.slid_head_tv_title);
		slid_head_tv_money = (TextView) findViewById(R.id.slid_head_tv_money);
		slid_head_tv_addmoney = (TextView) findViewById(R.id.slid_head_tv_addmoney);
		slid_head_img_right_more = (ImageView) findViewById(R.id.slid_head_img_right_more);

		liner_menu_listview = (FrameLayout) findViewById(R.id.liner_menu_listview);

		// Relies on personId having been read in onCreate; falls back to "9999" when no last
		// enterprise is stored.
		switchEntId = BaseAppStore.getSettingValue(context, "lastEntId"
				+ personId, "9999");
		// 添加企业布局
		menu_add_company = (LinearLayout) findViewById(R.id.menu_add_company);

		btnAbout = (Button) findViewById(R.id.slid_btn_about);
		btnConfig = (Button) findViewById(R.id.slid_btn_config);
		btnJoinCompany = (Button) findViewById(R.id.menu_btn_joincompany);
		btnFresh = (Button) findViewById(R.id.menu_btn_fresh);

		mobileHeight = getWindowManager().getDefaultDisplay().getHeight();
		getWindowManager().getDefaultDisplay().getWidth();
		headHeight = liner_head_menu.getHeight();
		// The footer starts hidden; INVISIBLE keeps its layout space, unlike the GONE used in
		// setBtnAddCompanyShowOrHide.
		showLeft_FooterMenu(false);
	}

	/** 侧边栏底下隐藏 显示 */
	public void showLeft_FooterMenu(boolean isShow) {
		if (isShow) {
			btnJoinCompany.setVisibility(View.VISIBLE);
			findViewById(R.id.menu_bottom).setVisibility(View.VISIBLE);
		} else {
			btnJoinCompany.setVisibility(View.INVISIBLE);
			findViewById(R.id.menu_bottom).setVisibility(View.INVISIBLE);
		}
	}

	/** 设置按钮点击显示隐藏 */
	public void setBtnAddCompanyShowOrHide(boolean flag) {
		if (flag) {
			btnJoinCompany.setVisibility(View.VISIBLE);
		} else {
			btnJoinCompany.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after findViewById, because every listener here is attached to a view found there.
	 */
	private void setListener() {
		btnFresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置为刷新
				isFresh = true;

				// With isFresh true, changeEntInfo shows the refresh text and the reply handler
				// skips showContent, so the menu stays open.
				getEntMenuList();
			}
		});

		// 获得滑动的距离
		setOnTouchMove();
		btnAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initUpdateClick();
			}
		});

		btnConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initConfigClick();
			}
		});

		btnJoinCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initAddCompanyClick();
			}
		});

		// This activity receives menu open events, but onOpen does nothing.
		mSlidingMenu.setOnOpenListener(this);

		liner_head_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initEntHeadImgClick();
			}
		});

		mElvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// 滑动距离较小时视为点击，切换到所选企业
				if (menuMoveWidth < 50) {
					EntSideModel model = EntSideModels.get(position);
					switchEntId = new StringBuilder().append(model.getEntId()).toString();
					// Clearing isFresh makes the reply handler close the menu with showContent.
					isFresh = false;
					changeEntInfo(switchEntId);
				}
			}

		});

		// Sets the same handler again, replacing the one that setOnTouchMove installed earlier on
		// this view.
		menu_add_company.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkOnTouchMove(event);
				return false;
			}
		});
	}

	/**
	 * The switch request is sent before the broadcast receiver is registered, so broadcasts only
	 * arrive after the first request has started.
	 */
	private void init() {
		initRightContent();
		getEntMenuList();
		initRegistReceiver();
	}

	/**
	 * This method and the three empty click handlers below are called by the header and button
	 * listeners and do nothing here.
	 */
	public void initEntHeadImgClick() {

	}

	public void initConfigClick() {

	}

	public void initAddCompanyClick() {

	}

	public void initUpdateClick() {

	}

	/**
	 * Registered with LocalBroadcastManager, so only broadcasts sent inside this process arrive;
	 * onDestroy unregisters it.
	 */
	public void initRegistReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.base.menu"); // 开关
		intentFilter.addAction("com.eltatro.base.content");
		intentFilter.addAction("com.eltatro.base.entList"); // 单个企业设置
		intentFilter.addAction("com.eltatro.base.refreshEntList"); // ADD刷新企业列表
		receiver = new ShowMenuReceiver();
		LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(
				receiver, intentFilter);

	}

	/**
	 * Each handler returns false, so the view still receives the event and scrolling and clicks
	 * keep working while the drag distance is measured.
	 */
	private void setOnTouchMove() {
		liner_head_menu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkOnTouchMove(event);
				return false;
			}
		});
		liner_menu_listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkOnTouchMove(event);
				return false;
			}
		});
		mElvMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkOnTouchMove(event);
				return false;
			}
		});
		menu_add_company.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkOnTouchMove(event);
				return false;
			}
		});
		// Setting a click listener makes the frame clickable, so it takes the whole touch
		// sequence, including the ACTION_UP that checkOnTouchMove needs.
		liner_menu_listview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * 判断点击还是滑动
	 * 
	 * @param event
	 * @return
	 */
	private boolean checkOnTouchMove(MotionEvent event) {
		// DOWN records the start point and UP measures the move. For example, down at (100,200)
		// and up at (170,260) gives dx 70 and dy 60, which closes the menu. Under 6 px the result
		// is false, but every caller ignores the return value.
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			menuMoveWidth = Math.abs(x1 - x2);

			if (!(Math.abs(x1 - x2) >= 6)) {
				result = false;
			} else if ((Math.abs(x1 - x2) > 50)
					&& (Math.abs(y1 - y2) < 250)) {
				showContent();
			}
		}
		return result;
	}

	/**
	 * The dialog is closed first and lastEntId is stored before the request, so a later start uses
	 * this enterprise even if the request fails. The number 3 pairs with the arg1 == 3 branch of
	 * httpHandler.
	 */
	protected void changeEntInfo(String switchEntId) {
		closeDialog();
		BaseAppStore.putSettingValue(context, "lastEntId" + personId,
				switchEntId);
		L.d("开始切换企业：" + switchEntId);
		if (!isFresh) {
			loadingDlg = new LoadingDlg("切换企业中，请稍候...", context,
					R.style.CustomProgressDialog, true);
		} else {
			loadingDlg = new LoadingDlg("正在刷新企业...", context,
					R.style.CustomProgressDialog, true);
		}
		loadingDlg.setCancelable(true);
		loadingDlg.show();

		// A new map is built on each call and shared with the request that is started.
		params = new HashMap<String, String>();

		String softId = BaseAppStore.getSettingValue(this, "softId", "");
		params.put("switchEntId", switchEntId);
		params.put("softId", softId);
		HttpBaseTask task1 = new HttpBaseTask(this, "changeEntInfo",
				httpHandler, params, 3);
		task1.start();
	}

	public void initRightContent() {

	}

	protected void onDestoryAfter() {

	}

	/**
	 * 发送SoftId到服务器去获取token
	 * 
	 * @param softId
	 */
	public void reqServerGetTokenToApp(String softId) {
		params = new HashMap<String, String>();
		params.put("softId", softId);
		HttpBaseTask task1 = new HttpBaseTask(this, "AppsReqServerToGetToken",
				httpHandler, params, 5);
		task1.start();
	}

	/**
	 * Deletes cached image files whose image keys changed. The customer-service file is named by
	 * enterprise and user id, and each enterprise logo file is ent_<entId>; the logos are checked
	 * against the list that httpHandler has just replaced.
	 */
	public void checkHeadImgToUpdate(FriendModel model) {

		// 客服头像是否更新机制
		localModel = BaseAppStore.getKeFuModel(this);
		if (localModel != null) {
			if (null != model) {
				// Runs only when both the stored and the new model exist and their image keys
				// differ.
				if (!localModel.getImgKey().equals(model.getImgKey())) {
					File f = new File(Constants.sdCard + "/zht/imghead/"
							+ model.getEntId() + "_" + model.getEntUserId());
					if (f.exists()) {
						f.delete();
						L.d("客服头像更新，删除客服大图~~");
					}
				}
			}
		}

		String logoFile = Constants.sdCard + "/zht/imghead";
		for (int i = 0; i < EntSideModels.size(); i++) {
			EntSideModel entModel = EntSideModels.get(i);

			boolean isSame = BaseAppStore.checkLogoImgIsNewByImgKey(this,
					entModel.getEntId() + "", entModel.getEntUserId() + "",
					entModel.getImgKey());

			if (!isSame) {
				File f = new File(logoFile + "/ent_" + entModel.getEntId());
				if (null != f) {
					if (f.exists()) {
						f.delete();
						L.d("企业logo更新，删除企业logo大图~~" + entModel.getEntName());
					}
				}
			}
		}
	}

	@Override
	public void onOpen() {

	}

	// 显示菜单
	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	// 显示内容
	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	/**
	 * 隐藏等待条
	 */
	public void closeDialog() {
		try {
			if (loadingDlg != null && loadingDlg.isShowing()) {
				loadingDlg.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Unregisters the receiver from initRegistReceiver, then calls the empty onDestoryAfter hook.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注冊receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		onDestoryAfter();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 判断是否有新消息 */
	@Override
	protected void onStart() {
		super.onStart();
		// 如果有新消息，切换到消息界面
		String value = BaseAppStore
				.getSettingValue(this, "hasNewMsg", "false");
		if (value != null && "true".equals(value)) {
			Intent sessionIntent = new Intent();
			sessionIntent
					.setAction("com.eltatro.PocketPal_ZHT.sessionList");
			LocalBroadcastManager.getInstance(this).sendBroadcast(sessionIntent);

			changeTabHost(0);
			L.d("有新消息，切换到到消息界面》》》》》》：", "》》》》》》》");
		} else {
			singleThreadExecutor.execute(showLeftMenuRunnable);
		}
		onStartAfter();
	}

	/**
	 * Empty here; onStart calls it with tab 0.
	 */
	protected void changeTabHost(int i) {

	}

	protected void onStartAfter() {

	}

	/**
	 * 判断右边ui是否有红点气泡
	 */
	protected void checkRightHasRemindMsg() {

	}

	public void setHeadEntImgDrawable(Drawable drawable) {
		slid_head_img_ent.setImageDrawable(drawable);
	}

	/**
	 * Created on the thread that builds the activity. Any message calls changeEntInfoAfter, and
	 * the switch reply sends one 300 ms after success.
	 */
	Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			changeEntInfoAfter();
		}
	};

	public void changeEntInfoAfter() {
	}

	/**
	 * Reloads personId and the cached list, then re-requests the last stored enterprise (default
	 * "9999"), which shows the loading dialog again.
	 */
	public void getEntMenuList() {
		// 加载缓存列表
		personId = BaseAppStore.getSettingValue(context, "personId", "");
		EntSideModels = BaseAppStore.getUserEntsList(context, personId);
		String entId = BaseAppStore.getSettingValue(context, "lastEntId"
				+ personId, "9999");
		switchEntId = entId;
		changeEntInfo(switchEntId);
	}

	/**
	 * Runs on singleThreadExecutor, never on the UI thread. Every view change is posted back with
	 * runOnUiThread. EntSideModels is reassigned from this worker thread.
	 */
	Runnable showLeftMenuRunnable = new Runnable() {
		@Override
		public void run() {
			UserModel userModel = BaseAppStore.getUserModel(MainActivity.this);

			// The header uses the entId of the stored user model, not the lastEntId setting, and
			// leaves switchEntId to the pending request. If that id has no enterprise in the cached
			// list, lastModel is null and the header text is left as it is.
			String entId = userModel.getEntId();
			BaseAppStore.updateEntMsgCount(MainActivity.this,
					userModel.getEntId(), "0", userModel.getPersonId());
			final EntSideModel lastModel = BaseAppStore.getEntModelByEntId(
					MainActivity.this, personId, entId);
			L.d("加载企业列表--》entId:" + entId);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Every run resets the logo to the default drawable before any text is set.
					setHeadEntImgDrawable(getResources().getDrawable(
							R.drawable.logo_base));// 默认企业logo
					if (lastModel != null) {
						slid_head_tv_title.setText(lastModel.getEntName());
						slid_head_tv_money.setText("￥" + lastModel.getMoney());
					}
				}
			});

			// 从缓存重新读取企业列表并排序
			EntSideModels = BaseAppStore.getUserEntsList(context, personId);
			EntComparator comp = new EntComparator();
			// Sorts the list in place by ascending entId before it is handed to a new adapter.
			Collections.sort(EntSideModels, comp);
			// 显示企业列表
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter = new MenuAdapter(EntSideModels);
					mElvMenu.setAdapter(adapter);
				}
			});

		}
	};

	/**
	 * Orders by ascending entId and never returns 0: for ids 12 and 5, compare(12,5) gives 1, so
	 * 12 sorts after 5, and equal ids also give 1.
	 */
	public class EntComparator implements Comparator<EntSideModel> {
		@Override
		public int compare(EntSideModel o1, EntSideModel o2) {
			return o2.getEntId() > o1.getEntId() ? -1 : 1;
		}
	}

	/**
	 * Shows one row per enterprise; item ids are simply positions.
	 */
	private class MenuAdapter extends BaseAdapter {
		private List<EntSideModel> list;

		/**
		 * 构造方法
		 * 
		 * @param list
		 *            此adapter的所有组
		 */

		public MenuAdapter(List<EntSideModel> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder stored in the view tag, so each branch below
			// sets visibility both ways to clear any state left by a previous row.
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.slidingmenu_menu_child_item, null);
				holder = new ChildViewHolder();
				holder.mName = (TextView) convertView
						.findViewById(R.id.menu_child_name);
				holder.remind = (ImageView) convertView
						.findViewById(R.id.menu_child_img_remind);
				holder.liner_menu_child = (LinearLayout) convertView
						.findViewById(R.id.liner_menu_child);

				holder.menu_child_img_people = (ImageView) convertView
						.findViewById(R.id.menu_child_img_people);

				holder.liner_compinfo = (LinearLayout) convertView
						.findViewById(R.id.liner_compinfo);
				convertView.setTag(holder);

			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			EntSideModel sideModel = list.get(position);
			String entId = new StringBuilder().append(sideModel.getEntId())
					.toString();
			String name = sideModel.getEntName();
			String msgCount = new StringBuilder().append(
					sideModel.getMsgCount()).toString();
			// The personal row shows the people icon.
			if ("9999".equals(entId)) {
				holder.menu_child_img_people.setVisibility(View.VISIBLE);
			} else {
				holder.menu_child_img_people.setVisibility(View.GONE);
			}

			// The current enterprise gets the second background and hides its info block; every
			// other row shows it.
			if (switchEntId.equals(new StringBuilder().append(entId)
					.toString())) {
				itemBg = getResources().getDrawable(
						R.drawable.side_menu_child_bg2);
				holder.liner_menu_child.setBackgroundDrawable(itemBg);
				holder.liner_compinfo.setVisibility(View.GONE);
			} else {
				itemBg = getResources().getDrawable(
						R.drawable.side_menu_child_bg);
				holder.liner_menu_child
						.setBackgroundResource(R.drawable.side_menu_child_bg);
				holder.liner_compinfo.setVisibility(View.VISIBLE);
			}

			holder.mName.setText(name);
			// The count is turned into text, so 0 hides the reminder dot and 3 shows it.
			if (("0"
					.equals(msgCount) || ""
					.equals(msgCount))) {
				holder.remind.setVisibility(View.GONE);
			}

			else {
				holder.remind.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ChildViewHolder {
			TextView mName;
			ImageView remind;
			LinearLayout liner_menu_child;
			ImageView menu_child_img_people;
			LinearLayout liner_compinfo;
		}

	}

	/**
	 * 自定义广播接收者
	 * 
	 */
	public class ShowMenuReceiver extends BroadcastReceiver {

		/**
		 * The menu and content actions only open or close the menu. An entList broadcast switches
		 * enterprise only when isAdmin is "true" and entId is not empty. A refreshEntList
		 * broadcast reloads the list and checks the right side for reminders.
		 */
		@Override
		public void onReceive(Context mContext, Intent intent) {
			String action = intent.getAction();
			// 侧滑菜单
			if ("com.eltatro.base.menu".equals(action)) {
				showMenu();
			} else if ("com.eltatro.base.content".equals(action)) {
				showContent();
			}
			// 设置
			else if ("com.eltatro.base.entList".equals(action)) {
				String isAdmin = intent.getStringExtra("isAdmin");
				String entId = intent.getStringExtra("entId");
				String tabHostNum = intent.getStringExtra("changeTabHostNum");
				L.d("刷新企业列表：" + "isAdmin:" + isAdmin + "--entId:" + entId
						+ "--" + "tabHostNum:" + tabHostNum);
				if ("true".equals(isAdmin) && !"".equals(entId)) {
					// 刷新企业列表
					switchEntId = entId;

					changeEntInfo(switchEntId);
					// 切换到哪个tab？默认为2（操作页面），0（是消息界面）
					if (tabHostNum != null && !"".equals(tabHostNum)) {
						// Integer.parseInt throws on text that is not a number; an empty or
						// missing value falls back to 2.
						changeTabHostNum = Integer.parseInt(tabHostNum);
					} else {
						changeTabHostNum = 2;
					}

				}

			} else if ("com.eltatro.base.refreshEntList".equals(action)) {
				// 刷新企业列表
				singleThreadExecutor.execute(showLeftMenuRunnable);
				// 判断右边操作ui是否有气泡
				checkRightHasRemindMsg();
				L.d("重新加载左侧企业列表》》》");
			}
		}
	}

	/**
	 * A null result or a non-empty error only closes the dialog. Otherwise arg1 chooses the
	 * branch: 3 applies an enterprise switch, 4 compares the account with the server, and 5 closes
	 * the dialog.
	 */
	private HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if (null == result || !"".equals(error)) {
				closeDialog();
				return;
			}

			if (msg.arg1 == 3) {
				// 切换公司账号信息
				closeDialog();
				Gson gson = new Gson();
				LoginComModel loginComModel = gson.fromJson(result,
						LoginComModel.class);
				UserModel m = loginComModel.getUserInfo();

				FriendModel model = loginComModel.getCustomServicer();
				EntSideModels = loginComModel.getMyEntModels();
				checkHeadImgToUpdate(model);
				BaseAppStore.putSettingValue(context, "CustomServicer",
						new Gson().toJson(model));

				// 判断当前企业是否被解散，被解散删除企业信息，并返回个人账号
				int num = 0;
				for (EntSideModel entModel : EntSideModels) {
					if (switchEntId.equals(new StringBuilder().append(
							entModel.getEntId()).toString())) {
						num++;
					}
				}

				L.d("相等数量：" + num);
				if (num <= 0) {
					// 删除switchEntId企业
					BaseAppStore.delUserEnts(context, personId, switchEntId);
					switchEntId = "9999";
					// 替换lastEntId为个人
					BaseAppStore.putSettingValue(context, "lastEntId"
							+ personId, "9999");
				}

				// 保存切换企业的信息
				L.d("EntSideModels>EntSideModels.size()>"
						+ EntSideModels.size() + ">" + EntSideModels.toString());
				// Saved again because the block above may have changed switchEntId to "9999".
				BaseAppStore.putSettingValue(context,
						"lastEntId" + personId, switchEntId);
				BaseAppStore.putSettingValue(context, "tokenId", loginComModel
						.getTokenId() + "");
				BaseAppStore.putSettingValue(context, "userInfo", new Gson()
						.toJson(m));
				// Only the setting is updated; the personId field keeps its value, so the list
				// below is saved under the id the activity already held.
				BaseAppStore.putSettingValue(context, "personId", m.getPersonId() + "");
				BaseAppStore.saveUserEnts(context, personId, EntSideModels);
				BaseAppStore.updateEntMsgCount(MainActivity.this,
						m.getEntId(), "0", m.getPersonId());

				// 刷新企业列表
				singleThreadExecutor.execute(showLeftMenuRunnable);
				// A refresh keeps the menu open; a normal switch closes it.
				if (!isFresh) {
					showContent();
				}

				// Notifies observers of Constants.entChangeUri through the content resolver.
				getContentResolver().notifyChange(Constants.entChangeUri, null);// 更新小挂件信息
				startHandler.sendEmptyMessageDelayed(1, 300);

			} else if (msg.arg1 == 4) {

				// 检测企业与服务器是否最新
				EntLoginModel m = new Gson().fromJson(result,
						EntLoginModel.class);

				// Gson returns null for an empty string, so either check leads to the toast and
				// finish().
				if ("".equals(result) || m == null) {
					// 切换用户
					Toast.makeText(context, "检测到您已经切换用户，请您退出后重新登录",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					// Builds the account id as entUserId@entId, for example 15@7.
					String newAccountId = new StringBuilder().append(
							m.getEntUserId()).append("@").append(m.getEntId())
							.toString();

					L.d(context + "当前账户switchEntId:" + switchEntId + "  "
							+ "与服务器比对：" + newAccountId);
					// On a mismatch, personId becomes the combined account id, the new enterprise
					// is stored under that key, and a full switch request is sent.
					if (!switchEntId.equals(m.getEntId())) {
						// 切换个人或者企业信息(m.getEntId())

						personId = newAccountId;
						switchEntId = m.getEntId();

						// 保存切换企业的信息
						BaseAppStore.putSettingValue(context,
								"lastEntId" + personId, switchEntId);
						changeEntInfo(switchEntId);
					}
				}
			} else if (msg.arg1 == 5) {
				closeDialog();
			}

		}
	};
}
