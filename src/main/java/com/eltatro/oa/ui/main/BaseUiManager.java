/*
 * Base for the screens shown inside MainActivity. Each screen builds its view, talks to the
 * activity and can optionally wrap its content in a warning overlay. The activity must call
 * init(MainActivity) first to set the activity and inflater and to run the initHttpHandler hook.
 * onCreate then reads the user's enterprise ids, and a subclass sets its view through
 * setContentView. getView runs the onShow hook and then returns showView. The lifecycle, key and
 * result methods are no-op hooks that subclasses override as needed.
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

import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.desktop.MenuTouchManager;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;
import com.eltatro.oa.util.warn.WarnManager;
import com.eltatro.oa.util.warn.WarnViewSytleUtil;

import java.util.Map;

public abstract class BaseUiManager{

	/**
	 * Request codes that subclasses pass to startActivityForResult; each has its own value, so
	 * onActivityResult can tell which screen returned.
	 */
	protected static final int REQUEST_EMEMBER=50;
	protected static final int REQUEST_DEPT=51;
	protected static final int REQUEST_INFO=53;
	protected static final int REQUEST_LOAD_MORE=54;
	protected static final int REQUEST_NOTICE_INFO=56;
	protected static final int PROJECT_REQUEST_EMEMBER=57;
	protected static final int PROJECT_REQUEST_DEPT=58;
	protected static final int PROJECT_REQUEST_INFO=59;
	protected static final int REQUEST_PROJECT_LIST=60;
	protected LayoutInflater layoutInflater;
	protected MainActivity mActivity;
	// 具体处理的Activity

	protected View showView;
	// 最终要显示的视图

	protected FlipperLayout.OnOpenListener mOnOpenListener;
	// 初始化参数

	protected LoginComModel userModel=null;
	protected LinearLayout bar_btn;
	protected ImageButton bar_more_btn;
	protected TextView tv_name_btn;
	protected ImageButton bar_add_btn;
	protected ImageButton bar_search_btn;
	protected TextView bar_title_name;
	protected Map params;
	protected String entId;
	protected String entUserId;

	/**
	 * True between onResume and onPause.
	 */
	private boolean isOnShow=false;
	private MenuTouchManager menuTouchManager;
	protected int currPage=0;
	private boolean isInitSameView=false;

	public boolean isOpenWarnView() {
		return isOpenWarnView;
	}
	/**
	 * Turning the overlay on lazily creates the WarnManager, and turning it off keeps any existing
	 * one. Call this before setContentView, because setContentView reads the flag to decide
	 * whether to wrap the content.
	 */
	public void setWarnViewOpenOrClose(boolean isOpenWarnView) {
		if(isOpenWarnView==true){
			if(this.warnManager==null){
				warnManager = new WarnManager(mActivity);
			}
		}
		this.isOpenWarnView = isOpenWarnView;
	}

	private boolean isOpenWarnView=false;//是否启用警告提示视图

	private WarnManager warnManager;

	protected void showWarn(){
		if(warnManager!=null){
			warnManager.showWarn();	
		}
	}
	protected void hideWarn(){
		if(warnManager!=null){
			warnManager.hideWarn();	
		}
	}
	/**
	 * Posts message 2 to uiHandler, so the warning appears about 600 ms later on the handler's
	 * thread.
	 */
	protected void showWarnDelayed(){
		uiHandler.sendEmptyMessageDelayed(2, 600);
	}
	/**
	 * Same as showWarnDelayed, but with message 3, which hides the warning.
	 */
	protected void hideWarnDelayed(){
		uiHandler.sendEmptyMessageDelayed(3, 600);
	}
	/**
	 * Builds the warning view from a drawable id and text and hands it to the WarnManager, so the
	 * overlay must be enabled first.
	 */
	protected void setWarnView(int resDrawId,String warn){
		View v=WarnViewSytleUtil.getViewWarn(mActivity,resDrawId,warn);
		warnManager.setWarnView(v);
		return;	
	}

	protected int currViewId=-1;

	/**
	 * Created when the object is built, so it is bound to the looper of the constructing thread.
	 * It handles only the delayed warning messages, 2 for show and 3 for hide; both do nothing if
	 * no WarnManager exists.
	 */
	private Handler uiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2:
				if(warnManager!=null){
					warnManager.showWarn();

				}
				break;
			case 3:
				if(warnManager!=null){
					warnManager.hideWarn();										
				}
				break;
			default:
				break;
			}
		}

	};

	public void init(MainActivity mainMenuActivity) {
		mActivity = mainMenuActivity;
		initHttpHandler();
		layoutInflater=LayoutInflater.from(mainMenuActivity);
	}

	public abstract void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener);

	protected void initHttpHandler() {

	}

	/**
	 * findByid初始化
	 */
	protected abstract void findViewById();


	/**
	 * 页面属性值初始化 
	 */
	protected abstract void init();

	/**
	 * 初始化控件监听
	 */
	protected abstract void setListener();


	protected void  startActivity(Intent intent){
		mActivity.startActivity(intent);		
	}

	protected void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);

	}

	public View getView() {
		onShow();
		return showView;
	}

	/**
	 * Needs mActivity, so it runs after init(MainActivity). Null enterprise ids become empty
	 * strings, so later request code can use entId and entUserId without null checks.
	 */
	public void onCreate() {
		userModel=mActivity.getUserModel();
		entId=userModel.getEntId();
		entUserId=userModel.getEntUserId();
		if (entId==null) {
			entId="";
		}
		if (entUserId==null) {
			entUserId="";
		}

		menuTouchManager=new MenuTouchManager(mActivity);
	}

	protected void setContentView(int resId){
		setContentView(layoutInflater.inflate(resId,null));
	}

	/**
	 * With the overlay enabled, the content goes inside the WarnManager, and the manager itself
	 * becomes the view that getView returns.
	 */
	protected void setContentView(View view){
		if(this.isOpenWarnView==true){
			//启用WarnView。

			this.warnManager.setContentView(view);
			this.showView=this.warnManager;
		}else{
			//多数情况下，直接跳过这种情况，直接返回给父类视图
			this.showView = view;
		}

	}

	/**
	 * Searches showView, so it works only after setContentView. With the overlay on, the search
	 * starts at the WarnManager wrapper.
	 */
	protected View findViewById(int resId) {
		return showView.findViewById(resId);
	}

	public void onStart() {

	}

	public void onRestart() {

	}

	public void onResume() {
		isOnShow=true;
	}

	public void onDestroy() {

	}

	public void onPause() {
		isOnShow=false;
	}

	public void onStop() {

	}

	protected Resources getResources() {
		return mActivity.getResources();
	}

	protected MainActivity getContext() {
		return mActivity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void sendBroadcast(Intent intent) {
		mActivity.sendBroadcast(intent);
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		mActivity.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		mActivity.unregisterReceiver(receiver);
	}

	public void onShow() {

	}

	/**
	 * 主界面收到消息数更新时调用
	 */
	public void updateMessageCount() {

	}
	/**
	 * Looks up the shared top-bar widgets by id inside the current content view. Call it after
	 * setContentView, or the lookups have no view to search.
	 */
	protected void initTopBarSameView(){
		isInitSameView=true;
		tv_name_btn=(TextView) findViewById(R.id.tv_name_btn);
		bar_title_name=(TextView) findViewById(R.id.bar_title_name);
		bar_btn=(LinearLayout) findViewById(R.id.bar_btn);
		bar_search_btn=(ImageButton) findViewById(R.id.bar_search_btn);
		bar_more_btn=(ImageButton) findViewById(R.id.bar_more_btn);
		bar_add_btn=(ImageButton) findViewById(R.id.bar_add_btn);
	}
	protected void initNavigView(final MainNavigTopView navigView){
		navigView.setBackgroundResource(R.drawable.oa_selecter_navig_task_info_top);
		navigView.setColor(getResources().getColor(R.color.oa_task_info_navig_normal), getResources().getColor(R.color.oa_task_info_navig_press));
	}
	/**
	 * Only records the id here; subclasses can override it to react to the switch.
	 */
	public void onViewChange(int currViewId){
		this.currViewId=currViewId;

	}
	public void onBasePageSelected(int currViewId){

	}
}
