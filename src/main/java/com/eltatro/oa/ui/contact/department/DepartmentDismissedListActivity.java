/*
 * Lists dismissed employees page by page in a pull-to-refresh list, fetching pageSize entries per
 * request with request code 860. pageIndex, hasMore and isRun are shared by the refresh, load-more
 * and response paths: a request goes out only while isRun is false, and pageIndex advances when a
 * request is sent and rolls back when it fails. A local "contactdismissedrefersh" broadcast, sent
 * after a restore or delete on the detail screen, triggers a reload from the first page.
 */
package com.eltatro.oa.ui.contact.department;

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
import com.eltatro.oa.ui.contact.department.adapter.DismissedAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.dept.DimissedUserModel;
import com.eltatro.oa.util.doman.dept.UserForDimissedUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentDismissedListActivity extends BaseDepartmemtActivity {

	DismissedAdapter adapter;
	UpOrDownRefreshListView listview;
	List<UserForDimissedUserModel> list = new ArrayList<UserForDimissedUserModel>();
	View layout_search;
	private HttpBroadCast httpBroadCast;

	/**
	 * True from sending a page request until its reply is handled, so overlapping pulls do not
	 * send duplicate requests.
	 */
	private boolean isRun = false;

	private int pageIndex = 0;
	private int pageSize = 20;

	/**
	 * Turned false when a page comes back short or empty; after that, load-more only stops the
	 * spinners.
	 */
	private boolean hasMore=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_activity_dimissedlist);
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_search:
				startActivity(DepartmentDismissedSearchListActivity.class, new Bundle());
				break;
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("离职人员");
		btn_back=(ImageView) findViewById(R.id.btn_back);
		listview = (UpOrDownRefreshListView) findViewById(R.id.listView1);

		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);

		layout_search = findViewById(R.id.layout_search);
		layout_search.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_search.setOnClickListener(this);

		listview.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				if(hasMore){
					if (!isRun) {
						isRun = true;
						http_get_dismissedList();
					}
				}else{
					// Once everything has loaded no request is made; the list just stops its
					// indicators and calls loadAll.
					stopRefresh();
					listview.loadAll();
				}
			}
		});
	}

	@Override
	protected void init() {
		initBroadCast();
		adapter = new DismissedAdapter(list, true, this);
		listview.setAdapter(adapter);
		onRefersh();
	}

	private void onRefersh() {
		if(!hasMore){
			// Re-enabled even when a request is already running and the reset below is skipped.
			listview.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			// Resetting to 0 makes the next request fetch page 0, after which pageIndex is 1 and
			// the reply replaces the list instead of appending to it.
			pageIndex = 0;
			hasMore=true;
			http_get_dismissedList();
		}
	}

	private void stopRefresh() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void initBroadCast() {
		httpBroadCast = new HttpBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("contactdismissedrefersh");
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpBroadCast != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
		}
	}

	public HttpHandler httpHandler=new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result=getResult(msg);
				String error=getError(msg);
				if("".equals(error) && result!=null){
					switch (msg.arg1) {
						case 860:
							DimissedUserModel model = GsonUtil.getGson().fromJson(result, DimissedUserModel.class);
							if (model != null) {
								// pageIndex was already incremented when the request went out, so
								// 1 means the first page: a refresh sends pageIdx 0, then
								// load-more sends 1 while pageIndex becomes 2.
								if (pageIndex == 1) {
									list.clear();
								}
								adapter.setCanEdit(model.isHasRight());
								if (model.getDimissedUserModelList() != null) {
									list.addAll(model.getDimissedUserModelList());
									// With pageSize 20, a reply of 15 entries marks the last page;
									// exactly 20 leaves hasMore true, and the next load may return
									// none.
									if (model.getDimissedUserModelList().size() < pageSize) {
										hasMore=false;
										listview.loadAll();
									}
								} else{
									hasMore=false;
									listview.loadAll();
								}
								adapter.notifyDataSetChanged();
							}
							if (list == null || list.size() == 0) {
								showWarn(0, "暂无数据");
							} else {
								hideWarn();
							}
							isRun = false;
							stopRefresh();
							break;
						default:
							break;
					}
				}else{
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
						case 860:
							// Rolling back pageIndex makes the next load-more request the same
							// page again.
							pageIndex--;
							stopRefresh();
							listview.loadFail();
							isRun = false;
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rolls back only if the success path had not yet cleared isRun, so a page already
				// added is not requested again.
				if (msg.arg1 == 860 && isRun) {
					pageIndex--;
					isRun = false;
					stopRefresh();
					listview.loadFail();
				}
			}
		}
	};

	class HttpBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored while the activity is finishing; otherwise reloads from the first page
			// unless a request is running.
			if (!isFinishing() && intent.getAction().equals("contactdismissedrefersh")) {
				onRefersh();
			}
		}

	}


	private void http_get_dismissedList(){
		HashMap<String, String> params = new HashMap<String, String>();
		// pageIdx is sent before the increment, so the sent value is one less than pageIndex by
		// the time execute is called.
		params.put("getDimissedUserListByPage","");
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIndex + "");
		params.put("searchText","");
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 860);
	}
}
