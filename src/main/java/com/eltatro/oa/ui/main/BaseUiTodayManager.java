/*
 * Base for screen managers that live inside a BaseActivity and hand it a View. It forwards
 * startActivity, broadcasts and resources to that activity and offers empty lifecycle hooks for
 * subclasses. A subclass is set up with init or initNormal, which store the activity and the
 * inflater, then builds its layout through setContentView. setContentView wraps the view in a
 * WarnManager when the warning overlay was enabled beforehand. findViewById and getView both work
 * on the resulting showView, so they need setContentView to have run. Warnings can be shown or
 * hidden at once or after 600 ms through a Handler.
 */
package com.eltatro.oa.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.desktop.MenuTouchManager;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;
import com.eltatro.oa.util.warn.WarnManager;
import com.eltatro.oa.util.warn.WarnViewSytleUtil;

import java.util.Map;

/**
*
 * 功能说明： Activity 包含 ui 管理类，减少真正Activity代码量
*/

public abstract class BaseUiTodayManager {
	/**
	 *  模块切换时相关ui响应变化的接口
	 * @see FlipperLayout.OnOpenListener
	 */
	protected FlipperLayout.OnOpenListener mOnOpenListener;

	protected LayoutInflater layoutInflater;

	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult; each constant
	 * has a distinct value.
	 */
	protected static final int REQUEST_EMEMBER = 50;

	protected static final int REQUEST_DEPT = 51;
	/** 初始化 数据 */
	protected static final int REQUEST_INFO = 53;
	/** 加载更多 */
	protected static final int REQUEST_LOAD_MORE = 54;
	/** 需要提醒数据 */
	protected static final int REQUEST_NOTICE_INFO = 56;

	protected static final int PROJECT_REQUEST_EMEMBER = 57;

	protected static final int PROJECT_REQUEST_DEPT = 58;

	protected static final int PROJECT_REQUEST_INFO = 59;

	protected static final int REQUEST_PROJECT_LIST = 60;

	protected static final int REQUEST_APPROVE_INFO = 61;

	/** 当前页 */
	protected int currPage = 0;
	/**
	 * Set by init or initNormal; every forwarding method dereferences it, so one of those must run
	 * first.
	 */
	protected BaseActivity mNormalActivity;
	// 提醒界面

	private WarnManager warnManager;
	private boolean isInitSameView = false;
	private boolean isOpenWarnView = false;
	/**
	 * -1 until onViewChange records a view id.
	 */
	protected int currViewId = -1;
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the manager. Message 2 shows the warning and message 3 hides it, each only if a WarnManager
	 * exists by then.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					if(warnManager != null){
						warnManager.showWarn();
					}
					break;
				case 3:
					if(warnManager != null){
						warnManager.hideWarn();
					}
					break;
			}
		}
	};

	protected void showWarn(){
		if(warnManager != null){
			warnManager.showWarn();
		}
	}
	protected void hideWarn(){
		if(warnManager != null){
			warnManager.hideWarn();
		}
	}
	protected void showWarnDelayed(){
		// Example: called at time t, showWarn runs at about t + 600 ms, or does nothing if
		// warnManager is still null then.
		uiHandler.sendEmptyMessageDelayed(2,600);
	}

	protected void hideWarnDelayed(){
		uiHandler.sendEmptyMessageDelayed(3,600);
	}

	/**
	 * Requires setWarnViewOpenOrClose(true) to have run first, because warnManager is only created
	 * there.
	 */
	protected void setWarnView(int drawId,String message){
		View view = WarnViewSytleUtil.getViewWarn(mNormalActivity,drawId,message);
		warnManager.setWarnView(view);
	}

	public boolean isOpenWarnView() {
		return isOpenWarnView;
	}

	/**
	 * The WarnManager is created on the first enabling call and kept when the flag is later turned
	 * off. Call this before setContentView so the content gets wrapped.
	 */
	public void setWarnViewOpenOrClose(boolean isOpenWarnView) {
		if(isOpenWarnView && warnManager == null){
			warnManager = new WarnManager(mNormalActivity);
		}
		this.isOpenWarnView = isOpenWarnView;
	}

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void init();

	public abstract void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener);

	/**
	 * @param mainMenuActivity
	 * 		 初始化
	 */
	public void init(BaseActivity mainMenuActivity) {
		// init and initNormal run the same three steps. initHttpHandler runs before layoutInflater
		// is set, so an override must not inflate layouts.
		mNormalActivity = mainMenuActivity;
		initHttpHandler();
		layoutInflater = LayoutInflater.from(mainMenuActivity);
	}
	public void initNormal(BaseActivity mainMenuActivity) {
		mNormalActivity = mainMenuActivity;
		initHttpHandler();
		layoutInflater = LayoutInflater.from(mainMenuActivity);
	}
	/**
	 * Empty hook for subclasses; called from init and initNormal.
	 */
	protected void initHttpHandler(){
	}

	protected void startActivity(Intent intent){
		mNormalActivity.startActivity(intent);
	}

	protected void startActivityForResult(Intent intent, int requestCode){
		mNormalActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * @return View
	 * 		该管理类的显示view
	 */
	public View getView(){
		// onShow runs on every request, before showView is returned, so subclasses can refresh the
		// view each time it is shown.
		onShow();
		return showView;
	}
	protected View showView;

	public void onCreate(){
		// The touch manager exists only after onCreate, not after init.
		menuTouchManager = new MenuTouchManager(mNormalActivity);
	}

	protected void setContentView(int resId){
		// Needs layoutInflater from init or initNormal. Inflating with a null parent drops the
		// layout params of the resource's root.
		View view = layoutInflater.inflate(resId,null);
		setContentView(view);
	}

	protected void setContentView(View view){
		// With the overlay on, the WarnManager itself becomes the shown view, with the content
		// inside it, so findViewById still reaches the content through it.
		if(isOpenWarnView){
			warnManager.setContentView(view);
			showView = warnManager;
		}else{
			showView = view;
		}

	}

	protected View findViewById(int resId){
		// Returns null for ids outside the layout and throws if setContentView has not run.
		return showView.findViewById(resId);
	}

	protected BaseActivity getContext(){
		return mNormalActivity;
	}

	public void onStart(){

	}
	public void onRestart(){

	}
	/**
	 * True between onResume and onPause.
	 */
	private boolean isOnShow = false;
	public void onResume(){
		isOnShow = true;
	}

	public void onDestroy(){

	}

	public void onPause(){
		isOnShow = false;
	}

	public void onStop(){

	}

	/**
	 * 只有同一界面布局才可以调用此方法
	 */
	protected void initTopBarSameView(){
		// Requires the current layout to contain all six top-bar ids; any missing id leaves its
		// field null.
		isInitSameView = true;
		tv_name_btn = (TextView)findViewById(R.id.tv_name_btn);
		bar_title_name = (TextView)findViewById(R.id.bar_title_name);
		bar_btn = (LinearLayout)findViewById(R.id.bar_btn);
		bar_search_btn = (ImageButton)findViewById(R.id.bar_search_btn);
		bar_more_btn = (ImageButton)findViewById(R.id.bar_more_btn);
		bar_add_btn = (ImageButton)findViewById(R.id.bar_add_btn);
	}
	//判断 显示时间按钮		bar_btn
	protected TextView tv_name_btn;
	//切换显示标题		bar_title_name
	protected TextView bar_title_name;
	//显示时间控件		bar_btn
	protected LinearLayout bar_btn;
	// 搜索按钮 bar_search_btn
	protected ImageButton bar_search_btn;
	// 次附加功能按钮 bar_more_btn
	protected ImageButton bar_more_btn;
	// 主附加功能按钮bar_add_btn
	protected ImageButton bar_add_btn;
	protected Resources getResources(){
		return mNormalActivity.getResources();
	}
	/**
	 * 当前模块key-value数据
	 */
	protected Map params;

	/**
	 * 点击back 返回事件
	 */
	public interface ActivityBack {
		/**
		 * 点击back事件
		 */
		public void hideOrShow(boolean isShow);
	}
	/**
	 * 返回事件回调监听
	 */
	protected ActivityBack back;

	public void onShow(){

	}

	/**
	 * Returning false leaves the key to the activity; subclasses return true to consume it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}

	private MenuTouchManager menuTouchManager;

	public void onActivityResult(int requestCode, int resultCode, Intent data){

	}

	public void sendBroadcast(Intent intent){
		mNormalActivity.sendBroadcast(intent);
	}
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter){
		mNormalActivity.registerReceiver(receiver, filter);
	}
	public void unregisterReceiver(BroadcastReceiver receiver){
		mNormalActivity.unregisterReceiver(receiver);
	}

	protected void initNavigView(MainNavigTopView view){
		view.setBackgroundResource(R.drawable.oa_selecter_navig_task_info_top);
		// Normal and pressed colors come from resources, so they follow the current configuration.
		view.setColor(getResources().getColor(R.color.oa_task_info_navig_normal),getResources().getColor(R.color.oa_task_info_navig_press));
	}

	public void onViewChange(int viewId){
		this.currViewId = viewId;
	}

	public void onBasePageSelected(int position) {

	}

	public void setBack(ActivityBack back) {
		this.back = back;
	}

	/**
	 * 获得月份总天数
	 * @param year 年
	 * @param month 月
	 * @return
	 */
	public int getDay(int year,int month){
		int day = 0;
		// A year counts as leap when it divides by 4. Example: getDay(2024, 2) gives 29 and
		// getDay(2023, 2) gives 28.
		int yearX = year % 4;
		boolean isLeapyear = false;
		switch (yearX) {
			case 0:
				isLeapyear = true;
				break;
			default:
				isLeapyear = false;
				break;
		}
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				if(isLeapyear){
					day = 29;
				}else{
					day = 28;
				}
				break;
			// Every other month value gives 30, including 4, 6, 9, 11 and out-of-range numbers
			// such as 0 or 13.
			default:
				day = 30;
				break;
		}
		return day;
	}
}
