/*
 * Standalone activity that shows only the today view. It drives the TodayUiManager singleton,
 * attaching that manager's view to a holder layout and forwarding each lifecycle call and activity
 * result to it. The manager is set up inside findViewById, which onCreate calls before
 * setListener, so the view exists before any click can arrive.
 */
package com.eltatro.oa.ui.main.today;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.main.BaseUiTodayManager;

/**
 * 今天
 *
 */
public class TodayActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, BaseUiTodayManager.ActivityBack {

	public static int deviceWidth;
	public  Context context;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	public SharedPreferences preferences;

	private RelativeLayout mViewHolder;

	private boolean isFirstUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_main_view_today_and_calendar);
        findViewById();
        setListener();
        init();
    }

	@Override
	protected void findViewById() {
		context =this;
		preferences = context.getSharedPreferences("isFirstUseCalender",
				Activity.MODE_PRIVATE);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("今天");
		this.btn_back=(ImageView)findViewById(R.id.btn_back);
		
		mViewHolder = (RelativeLayout) findViewById(R.id.today_calender_viewholder);
        // The manager is given this activity, then created, then handed this activity as its back
        // callback, which does nothing here.
        TodayUiManager.getInstance().initNormal(this);
		TodayUiManager.getInstance().onCreate();
		TodayUiManager.getInstance().setBack(this);

		// Attaches the today view as soon as the manager exists.
		onViewToShow(R.id.rb_today);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int cheakedId) {
		switch (cheakedId) {
		case R.id.rb_today:
			onViewToShow(R.id.rb_today);
			break;
		// rb_calender reaches onViewToShow, which only attaches a view for rb_today, so choosing
		// it only notifies the manager.
		case R.id.rb_calender:
			onViewToShow(R.id.rb_calender);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Finishes first and then applies the AnimationUtil.LeftIn transition.
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	public void setViewHolderView(View v) {
		// Null views are ignored. A view still inside another parent is detached by clearing that
		// whole parent, because a view can have only one parent, so any siblings there are removed
		// too.
		if (v == null)
			return;
		mViewHolder.removeAllViews();
		ViewParent viewParent = v.getParent();
		if (viewParent != null) {
			ViewGroup rlyView = (ViewGroup) viewParent;
			rlyView.removeAllViews();
		}
		mViewHolder.addView(v);
	}

	private void onViewToShow(int type) {
        // The manager hears of the tab before its view is attached.
        TodayUiManager.getInstance().onViewChange(type);
		switch (type) {
		case R.id.rb_today:
			setViewHolderView(TodayUiManager.getInstance().getView());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results go to the manager after the default handling.
        TodayUiManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		super.onStop();
        TodayUiManager.getInstance().onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
        TodayUiManager.getInstance().onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        TodayUiManager.getInstance().onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
        TodayUiManager.getInstance().onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
        TodayUiManager.getInstance().onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
        TodayUiManager.getInstance().onStart();
	}

	@Override
	protected void clickBar(View view) {
		
	}

	@Override
	public void hideOrShow(boolean flag) {
		
	}
}
