/*
 * Base for attendance pages that are not activities themselves: each builds a view for a host
 * BaseActivity and passes lifecycle, navigation and broadcast calls on to it. The host must call
 * init first, which stores the activity and the inflater that setContentView, startActivity and
 * the other helpers rely on. setContentView then stores the page view, wrapped in a WarnManager
 * overlay when the warn flag is on, and getView hands that view back after onShow. Two WarnManager
 * overlays share the isOpenWarnView flag: one wraps the content for normal warnings, and the other
 * is attached on demand around a given view to show an error message.
 */
package com.eltatro.oa.ui.dbattendance;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.desktop.MenuTouchManager;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;
import com.eltatro.oa.util.warn.WarnManager;
import com.eltatro.oa.util.warn.WarnViewSytleUtil;

import java.util.Map;

public abstract class BaseUiAttendanceManager {
    protected BaseActivity mActivity;
    protected LayoutInflater layoutInflater;
    protected View showView;
    private boolean isOnShow = false;
    protected FlipperLayout.OnOpenListener mOnOpenListener;
    protected int currPage = 0;

    private WarnManager warnManager_showerror;// 用于warnmanager为空或
    // warnmanager.setcontentview为空时；
    protected abstract void findViewById();
     public abstract void setOnOpenListener(FlipperLayout.OnOpenListener openListener);

    protected abstract void init();

    protected abstract void setListener();

    /*************** warn提示层相关start *******************/
    private WarnManager warnManager;

    /**
     * Shows only the content overlay, and does nothing until warnManager exists, which takes
     * setWarnViewOpenOrClose(true) or setContentView with the flag on.
     */
    protected void showWarn() {
        if (warnManager != null) {
            warnManager.showWarn();
        }
    }

    /**
     * Hides both overlays, so it also clears an error shown by the four-argument showWarn.
     */
    protected void hideWarn() {
        if (warnManager != null)
            warnManager.hideWarn();
        if(warnManager_showerror!=null){
            warnManager_showerror.hideWarn();
        }
    }

    // 错误提示warn
    protected void showWarn(Context mContext,int resDrawId, String warn, View view) {
        // The error overlay is created once and reused by later calls.
        if(warnManager_showerror==null){
            warnManager_showerror = new WarnManager(mContext);
        }
        // The view must still have a ViewGroup parent here, because it is taken out and re-added
        // inside the overlay at that same parent. Setting the flag afterwards stops a second call
        // from detaching it again. The same flag also makes later setContentView calls wrap their
        // view in warnManager.
        if(!isOpenWarnView){
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            warnManager_showerror.attachToView(parent, view);
        }
        isOpenWarnView = true;
        // The message view is built from this fixed drawable and the warn text.
        View v = WarnViewSytleUtil.getViewWarn(mContext,
                R.drawable.rizhi_zwnricn, warn);
        warnManager_showerror.setWarnView(v);
        warnManager_showerror.showWarn();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the manager. What 2 shows the content overlay and what 3 hides it, and both are
     * skipped while warnManager is null.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (warnManager != null) {
                        warnManager.showWarn();
                    }
                    break;
                case 3:
                    if (warnManager != null) {
                        warnManager.hideWarn();
                    }
                    break;
            }
        }
    };

    /**
     * Runs 600 ms later. Calling this and then hideWarnDelayed at once queues both, and they run
     * in that order.
     */
    protected void showWarnDelayed() {
        uiHandler.sendEmptyMessageDelayed(2, 600);
    }

    protected void hideWarnDelayed() {
        uiHandler.sendEmptyMessageDelayed(3, 600);
    }

    /**
     * Unlike showWarn, this has no null check, so warnManager must already exist.
     */
    protected void setWarnView(int resDrawId, String warn) {
        View v = WarnViewSytleUtil.getViewWarn(mActivity, resDrawId, warn);
        warnManager.setWarnView(v);
    }

    private boolean isOpenWarnView = false;//默认没打开

    public boolean isOpenWarnView(){
        return isOpenWarnView;
    }
    /**
     * Passing false only clears the flag; an existing warnManager is kept.
     */
    public void setWarnViewOpenOrClose(boolean b){
        if(b){
            if(warnManager==null){
                warnManager = new WarnManager(mActivity);
            }
        }
        isOpenWarnView = b;
    }

    /*************** warn提示层相关end *******************/

    /******************** 跳转相关start ***********************************/
    public void init(BaseActivity mainMenuActivity) {
        // Must run before anything else, because setContentView(int), startActivity, getResources
        // and onCreate all use the activity or the inflater stored here. initHttpHandler runs
        // before the inflater is set, so an override of it must not inflate.
        this.mActivity = mainMenuActivity;
        initHttpHandler();
        layoutInflater = LayoutInflater.from(mainMenuActivity);
    }

    protected void initHttpHandler(){

    }


    protected void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * onShow runs on every call, before the view is returned. showView is null until
     * setContentView has run.
     */
    public View getView() {
        onShow();
        return showView;
    }

    /******************** 跳转相关end ***********************************/

    /****************************************
     *
     * 创建date等操作相关
     *
     ****************************************/
    private MenuTouchManager menuTouchManager;

    public void onCreate() {
        menuTouchManager = new MenuTouchManager(mActivity);
    }

    /**
     * Inflated with a null parent, so the root's layout params are not resolved against a
     * container.
     */
    protected void setContentView(int resId) {
        setContentView(layoutInflater.inflate(resId, null));
    }

    protected void setContentView(View view) {

        // The flag must be set before this call for the page to be wrapped. showView is then the
        // overlay, which holds the view.
        if(isOpenWarnView){
            if(warnManager==null) {
                warnManager = new WarnManager(mActivity);
            }
            warnManager.setContentView(view);
            showView = warnManager;
        }else{
            showView = view;
        }
    }

    /**
     * Searches showView, so with the overlay on it also reaches the overlay's own children.
     * setContentView must come first.
     */
    protected View findViewById(int resId) {
        return showView.findViewById(resId);
    }
    public void onStart() {

    }
    public void onRestart() {

    }
    public void onResume() {
        isOnShow = true;
    }
    public void onDestroy() {

    }

    public void onPause() {
        isOnShow = false;
    }

    public void onStop() {

    }

    protected Resources getResources(){
        return mActivity.getResources();
    }

    protected BaseActivity getContext() {
        return mActivity;//优先使用getContext()，如果派生类需要用到Activity的相关,使用mActivity
    }

    /**
     * Returning false leaves the key unconsumed, so the host goes on handling it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void sendBroadcast(Intent intent) {
        mActivity.sendBroadcast(intent);
    }

    /**
     * The receiver is registered on the host activity, and unregisterReceiver removes it there.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter){
        mActivity.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver){
        mActivity.unregisterReceiver(receiver);
    }

    public void onShow() {

    }

    /**
     * Stays -1 until onViewChange first records an id.
     */
    protected int currViewId = -1;

    public void onViewChange(int viewId) {
        currViewId = viewId;
    }

    protected Map params ;

    public void onBasePageSelected(int arg0) {
    }

    /**
     * Each page implements its reaction to a date change and receives the date as two strings.
     */
    public abstract void dateChange(String date, String numDate);
}
