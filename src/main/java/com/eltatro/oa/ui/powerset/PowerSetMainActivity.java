/*
 * Hosts two content views, each supplied by a singleton UI manager, and swaps them into one
 * container as the user picks a radio button. findViewById sets up the title bar, hands this
 * activity to both managers and calls their onCreate. setListener then checks rb_today and shows
 * the detail view. rb_today shows the PowerDetailUiManager view and rb_calender shows the
 * MyPowerUiManager view, and both managers are told of every switch. Lifecycle callbacks and
 * onActivityResult are passed on to both managers, and the right action-bar item opens the change
 * list screen.
 */
package com.eltatro.oa.ui.powerset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.powerset.view.MyPowerUiManager;
import com.eltatro.oa.ui.powerset.view.PowerDetailUiManager;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限查询主页
 */
public class PowerSetMainActivity extends BasePowerSetActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/** 切换视图的容器 */
	private RelativeLayout		mViewHolder;

	/**
	 * By the switch in onViewToShow, rb_today selects the permission detail view and rb_calender
	 * selects the my-permissions view.
	 */
	private RadioButton			rb_today, rb_calender;
	private RadioGroup			radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powerset_activity_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("权限");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The labelled right-hand item is the one clickBar checks for, and tapping it opens
		// PowerDynamicListActivity.
		initRightLayout_2(0, "变更动态", 0);

		mViewHolder = (RelativeLayout) findViewById(R.id.layout_viewholder);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb_today = (RadioButton) findViewById(R.id.rb_today);
		rb_calender = (RadioButton) findViewById(R.id.rb_calender);

		// An OutOfMemoryError while loading these backgrounds is printed rather than thrown, so
		// screen setup carries on.
		try {
			rb_today.setBackgroundResource(R.drawable.radio_topic_powerset_selector_left);
			rb_calender.setBackgroundResource(R.drawable.radio_topic_powerset_selector_right);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Both managers get this activity and run onCreate here, before setListener calls
		// onViewToShow, which asks them for their views.
		MyPowerUiManager.getInstance().initNormal(this);
		PowerDetailUiManager.getInstance().initNormal(this);
		MyPowerUiManager.getInstance().onCreate();
		PowerDetailUiManager.getInstance().onCreate();

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(this);
		// A RadioGroup reports only changes, so onViewToShow is also called directly to make sure
		// the detail view is shown on start; if the check does fire, the view is simply set twice.
		rb_today.setChecked(true);
		onViewToShow(R.id.rb_today);

	}

	@Override
	protected void init() {
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {// 点击 查看变更动态
			Intent intent = new Intent(this, PowerDynamicListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 获取权限数据
	 */
	private void http_getdata() {
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 493);
	}

	/********************** 回调 *********************************/
	/**
	 * 回调函数
	 */
	HttpHandler	httpHandler	= new HttpHandler(this) {

								@Override
								public void handleMessage(Message msg) {
									try {
										super.handleMessage(msg);
										String result = getResult(msg);
										String error = getError(msg);
										// As on the other screens, a non-empty error or a null
										// result only hides the dialogs.
										if (!"".equals(error) || result == null) {
											hideNoBgLoadingDlg();
											hideLoadingDlg();
											return;
										}

										switch (msg.arg1) {

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};

	/**
	 * 设置容器中显示的视图
	 */
	public void setViewHolderView(View v) {
		if (v != null) {

			// The container is cleared first so it holds just one view at a time.
			mViewHolder.removeAllViews();

			// An Android view can have only one parent, so if v is still attached, for example to
			// this container from an earlier switch, all children of that parent are removed
			// before addView.
			ViewParent viewParent = v.getParent();
			if (viewParent != null) {
				ViewGroup rlyView = (ViewGroup) viewParent;
				rlyView.removeAllViews();
			}
			mViewHolder.addView(v);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int cheakedId) {
		switch (cheakedId) {
		case R.id.rb_today:
			onViewToShow(R.id.rb_today);
			break;

		case R.id.rb_calender:
			onViewToShow(R.id.rb_calender);
			break;

		default:
			break;
		}

	}

	private void onViewToShow(int type) {

		// Both managers hear of every switch, whichever view ends up shown.
		MyPowerUiManager.getInstance().onViewChange(type);
		PowerDetailUiManager.getInstance().onViewChange(type);

		// Any other id leaves the container as it was.
		switch (type) {
		case R.id.rb_today:
			setViewHolderView(PowerDetailUiManager.getInstance().getView());
			break;

		case R.id.rb_calender:
			setViewHolderView(MyPowerUiManager.getInstance().getView());
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both managers regardless of request code.
		MyPowerUiManager.getInstance().onActivityResult(requestCode, resultCode, data);
		PowerDetailUiManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		// This and the lifecycle callbacks below call super first, then MyPowerUiManager, then
		// PowerDetailUiManager.
		super.onStop();
		MyPowerUiManager.getInstance().onStop();
		PowerDetailUiManager.getInstance().onStop();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MyPowerUiManager.getInstance().onPause();
		PowerDetailUiManager.getInstance().onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyPowerUiManager.getInstance().onDestroy();
		PowerDetailUiManager.getInstance().onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MyPowerUiManager.getInstance().onResume();
		PowerDetailUiManager.getInstance().onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		MyPowerUiManager.getInstance().onRestart();
		PowerDetailUiManager.getInstance().onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
		MyPowerUiManager.getInstance().onStart();
		PowerDetailUiManager.getInstance().onStart();
	}

}
