/*
 * Lists the duplicate clients passed in the intent and lets the user tick several, then hands the
 * ticked ones to CustomerCheckMergeOneActivity to pick the main client. onCreate runs
 * findViewById, setListener and init in that order: views must exist before listeners and the
 * adapter are attached, and init fills showList, the same list object the adapter was built with.
 * Each selection change from the adapter updates the counter text on tv_next and enables it only
 * from two clients upward. A local broadcast receiver closes this screen once the next screen
 * reports a successful merge.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerCheckMergeListMoreAdapter;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedClientModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerCheckMergeMoreActivity  extends BaseCRMNewActivity implements PublicClickByTypeListener{

	//控件
	private ListView listView;
	//数据
	private List<NCrmClientRepeatNotProcessedClientModel> showList = new ArrayList<NCrmClientRepeatNotProcessedClientModel>();
	//合并相关
	private String clientCheckRepeatId;
	//控件
	protected TextView tv_next;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customercheck_mergechoosemore);
		findViewById();
		setListener();
		// Reads the intent extras after the adapter is bound, so showList is filled in place
		// rather than replaced.
		init();		
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("合并客户");
		layout_right2 =(ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right bar action is hidden here, and clickBar's case for it does nothing.
		initRightLayout_2(View.GONE,"",R.drawable.btn_bg_bar_true);
		
		listView = (ListView) findViewById(R.id.listView1);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	private CustomerCheckMergeListMoreAdapter adapter;
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		
		adapter = new CustomerCheckMergeListMoreAdapter(this, showList);
		// The adapter reports selection changes through onClick(int, T, View) below, which
		// refreshes the button state.
		adapter.setPublicClickByTypeListener(this);
		listView.setAdapter(adapter);	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		clientCheckRepeatId = getIntent().getStringExtra("clientCheckRepeatId");
		
		List<NCrmClientRepeatNotProcessedClientModel> clientList  = (List<NCrmClientRepeatNotProcessedClientModel>) getIntent().getSerializableExtra("list");
		// Without a "list" extra the screen closes and the receiver is never registered.
		if (clientList == null) {
			finish();
		}else {
			showList.clear();
			showList.addAll(clientList);	
			
			initBroadCast();
		}
	}
	
	protected void initBroadCast(){
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerchecklist");
		// The action string matches the one CustomerCheckMergeOneActivity sends after a successful
		// merge, so that screen's success also closes this one.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
	
	private RefreshListReceiver refreshListReceiver;
	
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips finish() when the activity is already closing.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerchecklist")) {
					finish();
				} 
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null when init finished early for a missing list, so there is nothing to
		// unregister.
		if (refreshListReceiver != null) {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);	
		}
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tv_next:
			Bundle bundle = new Bundle();
			// The cast needs the adapter's selection list to be a Serializable implementation;
			// otherwise a ClassCastException is thrown here.
			bundle.putSerializable("list", (Serializable) adapter.getChooseList());
			bundle.putString("clientCheckRepeatId", clientCheckRepeatId);
			startActivity(CustomerCheckMergeOneActivity.class, bundle);
			break;
		}
	}

	@Override
	public <T> void onClick(int which, T obj, View v) {
		// Callbacks with a null object leave the button untouched.
		if (obj != null) {
			int size = adapter.getChooseList().size();
			tv_next.setText("确认合并(已选客户"+size+")");
			
			// Example: one ticked client shows "确认合并(已选客户1)" in grey and is not clickable; a
			// second tick makes it green and clickable, since merging needs at least two.
			if (size>=2) {
				tv_next.setClickable(true);
				tv_next.setTextColor(getResources().getColor(R.color.c_1cbe83));
			}else {
				tv_next.setClickable(false);
				tv_next.setTextColor(getResources().getColor(R.color.c_ababab));
			}
		}
	}

	

}
