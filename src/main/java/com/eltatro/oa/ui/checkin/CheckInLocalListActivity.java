/*
 * Shows the check-in locations stored on the device and lets the user open one in
 * CheckInCreateAcitvity to check in from it. init reads the stored list on the app's background
 * executor and posts it as message 1354; the handler replaces the contents of showList with it and
 * refreshes the adapter on the UI thread. Tapping a row records clickPosition and starts the
 * create screen for a result. An OK result deletes that entry from storage in the background and
 * reposts the reloaded list through the same 1354 path. onDestroy nulls showList and handler,
 * which the background tasks check before posting.
 */
package com.eltatro.oa.ui.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.adapter.CheckInLocalAdapter;
import com.eltatro.oa.ui.checkin.utils.CheckInLocalUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInListLocalModel;
import com.eltatro.oa.util.doman.checkin.CheckInLocalModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInLocalListActivity extends BaseCheckInActivity implements View.OnClickListener, PublicClickByTypeListener{
	
	private ListView listView1;
	private CheckInLocalAdapter adapter;
	/**
	 * The adapter holds this same list object, so it is only ever cleared and refilled, never
	 * reassigned, while the activity lives.
	 */
	private List<CheckInLocalModel> showList = new ArrayList<CheckInLocalModel>();
	private LinearLayout layout_list_title;
	private TextView tv_list_titletime;
	/**
	 * Index of the last tapped row, -1 until a tap; onActivityResult reads it to pick the entry to
	 * delete.
	 */
	private int clickPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_address);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("已获取的位置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "全部清除", 0);

		listView1 = (ListView) findViewById(R.id.listView1);
		layout_list_title = (LinearLayout)findViewById(R.id.layout_list_title);
		tv_list_titletime = (TextView)findViewById(R.id.tv_list_titletime);
		// Starts hidden; onScroll shows it once the first row has scrolled away.
		layout_list_title.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem counts header views too, so the header count is subtracted to
				// get the adapter index; with one header view and firstVisibleItem 3, adapter item
				// 2's time is shown.
				if (firstVisibleItem >= 1) {
					layout_list_title.setVisibility(View.VISIBLE);
					// Keeps the computed index inside 0 to getCount()-1 before asking the adapter
					// for the item.
					if (firstVisibleItem-listView1.getHeaderViewsCount() >= 0 && firstVisibleItem-listView1.getHeaderViewsCount() < listView1.getCount()){
					tv_list_titletime.setText(TimeUtil.getMyFormat_NoYear(adapter.getItem(firstVisibleItem
                                    - listView1.getHeaderViewsCount()).getT()));
					}
				} else {
					layout_list_title.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	protected void init() {
		adapter = new CheckInLocalAdapter(this, showList);
		listView1.setAdapter(adapter);
		adapter.setPublicClickByTypeListener(this);
		// This dialog is hidden by the handler when message 1354 arrives.
		showNoBgLoadingDlg();
		
		// load the locally stored check-in locations off the UI thread
		SysApp.getApp().getSignalThread().execute(new Runnable() {
			@Override
			public void run() {
				CheckInListLocalModel model = CheckInLocalUtil.getCheckInLocalData();
				// After onDestroy these fields are null, so the loaded list is dropped instead of
				// posted.
				if(showList != null){
					if(handler != null){
						// msg.obj carries the loaded list; the handler copies its items into
						// showList rather than keeping the reference.
						handler.sendMessage(handler.obtainMessage(1354, model.getList()));
					}
				}
			}
		});
	}

	@Override
	protected void clickBar(View v) {
		// 全部清除
		if(v.getId() == R.id.layout_right2){
			// On confirm, the visible list is emptied first and storage is then overwritten with a
			// new CheckInListLocalModel on the UI thread.
			new ChooseRemindDialog(CheckInLocalListActivity.this, "", "全部清除？", "确定", "取消"){
				@Override
				public void doBtn1Click() {
					super.doBtn1Click();
					dismiss();
					
					showList.clear();
					adapter.notifyDataSetChanged();
					CheckInLocalUtil.saveCheckInLocalData(new CheckInListLocalModel());
				}
			}.show();
		}
	}
	
	/**
	 * Created in a field initializer on the UI thread, so it runs on the main looper;
	 * dispatchMessage calls super first, then handles code 1354.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(1354 == msg.what){
				// A finishing activity is skipped, so no dialogs or views are touched while it
				// closes.
				if(CheckInLocalListActivity.this != null && !CheckInLocalListActivity.this.isFinishing()){
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					// Contents are copied in place so the adapter, which holds showList, sees the
					// new items.
					if(msg.obj != null && showList != null){
						showList.clear();
						showList.addAll((List<CheckInLocalModel>) msg.obj);
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// The exit animation is applied after finish so it plays for this transition.
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	private void Http_getData(){
		Map<String,String> urlParams = new HashMap<String, String>();
		urlParams.put("key", "value");
		AsyncHttpTask.execute(httpHandler, urlParams, 130);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 130:
						break;
					}
				} else {
					switch (msg.arg1) {
					case 130:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public <T> void onClick(int type, T t, View view) {
		// The adapter passes the row position as a String; Integer.valueOf throws
		// NumberFormatException if it is not numeric.
		if (t != null) {
			int position = Integer.valueOf((String) t);
			switch (type) {
			case TYPE_CLICK:// 进入打卡页面、修正上次打卡地点
				// Ignores positions beyond the current list, which can shrink after a reload.
				if(position < showList.size()){
					clickPosition = position;
					CheckInLocalModel model = showList.get(position);
					
					Intent intent = new Intent(this, CheckInCreateAcitvity.class);
					intent.putExtra("checkInTime", model.getT());
					intent.putExtra("longitude", model.getO());
					intent.putExtra("latitude", model.getA());
					intent.putExtra("street", model.getD2());
					intent.putExtra("placeName", model.getD());
					// This request code is the one onActivityResult accepts.
					startActivityForResult(intent, 151832);
					AnimationUtil.rightIn(this);
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			
		L.d("CheckIn", "onActivityResult--res:"+resultCode+",req:"+requestCode);
		// Only an OK result for the create-screen request goes on to delete the entry.
		if(Activity.RESULT_OK != resultCode || 151832 != requestCode){
			return;
		}
		
		if(clickPosition >= showList.size()){// 防止报错异常崩溃
			return;
		}
		
		// Read on the UI thread before the task is queued, so a later reload of showList cannot
		// change which entry is removed.
		final CheckInLocalModel clickModel = showList.get(clickPosition);
		showNoBgLoadingDlg();
		SysApp.getApp().getSignalThread().execute(new Runnable() {
			@Override
			public void run() {
				// Uses the entry taken when the task was queued; removal relies on
				// CheckInLocalModel equality against a freshly loaded copy.
				CheckInLocalModel model = clickModel;
				//delete
				CheckInListLocalModel model1 = CheckInLocalUtil.getCheckInLocalData();
				boolean reslt = model1.getList().remove(model);
				L.d("CheckIn", "remove--" + reslt);
				// The list is saved whether or not the removal succeeded, then reposted so the
				// screen matches storage.
				CheckInLocalUtil.saveCheckInLocalData(model1);
				
				//reload show
				if(showList != null){
					if(handler != null){
						handler.sendMessage(handler.obtainMessage(1354, model1.getList()));
					}
				}
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Together with handler = null, this makes pending background tasks skip posting, and
		// removeMessages drops 1354 messages already queued.
		showList = null;
		if(handler != null){
			handler.removeMessages(1354);
		}
		handler = null;
	}
	
	
}
