/*
 * Shows the per-user target list for one year, fetched from the server with request code 1526 and
 * the chosen year. The year starts as the current year and changes through a year dialog on the
 * right bar button, which relabels the button and reloads. Every reload trigger (first start,
 * pull-to-refresh, the year dialog and a local broadcast) goes through onRefersh, then
 * Http_getlist, then AsyncHttpTask, and finally httpHandler, which refills showList for the
 * adapter. onCreate needs its order: views are found before listeners use them, and init starts
 * the first load last. Tapping a row opens UserYearTargetActivity for that user and year.
 */
package com.eltatro.oa.ui.crmnew.target;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.target.adapter.TargetAssignmentListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmTargetByUserForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTargetByUserForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目标分配列表
 */
public class TargetAssignmentActivity extends BaseCRMNewActivity implements
		View.OnClickListener, PublicClickByTypeListener {

	private TargetAssignmentListAdapter adapter;

	/**
	 * This same instance is shared with the adapter; the handler clears and refills it rather than
	 * replacing it, so notifyDataSetChanged shows the new rows.
	 */
	private List<NCrmTargetByUserForListModel> showList = new ArrayList<NCrmTargetByUserForListModel>();
	private UpOrDownRefreshListView listView;

	private RefreshListReceiver refreshListReceiver;
	/**
	 * Serves as the bar label, the request parameter and the extra passed to the user detail
	 * screen, so all three stay in step.
	 */
	private String year = TimeUtil.getTimeYear(new Date());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("目标分配");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, year+"年", 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new TargetAssignmentListAdapter(TargetAssignmentActivity.this,
				showList);
		adapter.setPublicClickByTypeListener(this);
		// Only pull-to-refresh is active; with load-more disabled, the empty onLoadMore is never
		// needed.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
	}

	private void onRefersh() {
		Http_getlist();
	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// The first load is sent before the broadcast receiver is registered.
		onRefersh();
		initBroadCast();
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.yeartargetlist");
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app with this
		// action trigger a reload.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy may run without init having registered a receiver, so unregister only when one
		// exists.
		if (refreshListReceiver!=null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	@Override
	protected void clickBar(View v) {
		int vid = v.getId();
		if (vid == R.id.layout_right2) {
            // 2: year picker
            new TimeDialog(this, year, 2, "选择时间") {
                @Override
                public void doBtn1Click(String str) {
                    // The picked string replaces the year; the label is redrawn and the list
                    // reloaded before the dialog closes.
                    year = str;
                    initRightLayout_2(0, year+"年", 0);
                    onRefersh();
                    dismiss();
                }
            }.show();

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 列表
	 */
	private void Http_getlist(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("year", year+"");
		// Sent with an empty value; only the key's presence is passed.
		params.put("getAllMyUserTarget", "");
		// The request code comes back as msg.arg1 and picks the branch in httpHandler.
		AsyncHttpTask.execute(httpHandler, params,
				1526);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);

				// Failure means a non-empty error or no result; a null err also counts, because
				// "".equals(null) is false.
				if (!"".equals(err) || null == result) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1526:
						// On failure the refresh spinner stops and the list shows its load-failed
						// state.
						stopRefresh();
						listView.loadFail();
						break;
					}
					return;
				}
				
				switch (msg.arg1) {
				case 1526:{
					hideNoBgLoadingDlg();
					NCrmTargetByUserForListListModel listModel=GsonUtil.getGson().fromJson(result,
							NCrmTargetByUserForListListModel.class);
					// Cleared before parsing is checked, so stale rows are dropped even when the
					// parsed model is null.
					showList.clear();
					if (listModel!=null) {
						showList.addAll(listModel.getCrmTargetByUserForListModelList());
					}
					adapter.notifyDataSetChanged();
					stopRefresh();	
					if(showList != null&&showList.size()!=0){
						// An empty result shows the no-data warning instead of a blank list.
						hideWarn();
					}else{
						showWarn(0, getString(R.string.http_nodata));
					}
					break;
				}
				}
			} catch (Exception e) {
				// Any exception in handling, such as malformed JSON, is only printed, and the
				// refresh is not stopped on that path.
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public <T> void onClick(int clickType, T model, View view) {
		// A null model is ignored and clickType is not used; the cast expects the adapter to pass
		// NCrmTargetByUserForListModel rows.
		if (model!=null) {
			NCrmTargetByUserForListModel userTarget=(NCrmTargetByUserForListModel) model;
			Bundle bundle=new Bundle();
			bundle.putSerializable("usermodel", userTarget.getUser());
			// Passes the year that is selected now, so the user screen opens on the same year as
			// this list.
			bundle.putString("year", year);
			startActivity(UserYearTargetActivity.class, bundle);
		}
	}
	
	class RefreshListReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing do not start a request.
			if (isFinishing()) {
				return;
			}
			if (intent.getAction().equals("com.eltatro.oa.crmnew.yeartargetlist")) {
				onRefersh();
			}
		}
	}	
	
}
