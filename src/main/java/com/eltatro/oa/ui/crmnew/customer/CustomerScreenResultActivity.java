/*
 * Shows a paged, pull-to-refresh list of CRM customers that match the filter criteria passed in
 * through the intent extra "screendata". onCreate binds the views and wires the adapter and list
 * listeners. init then loads the filter map, registers a local refresh broadcast and requests the
 * first page. Http_getList sends the filters plus paging values under request code 1511, and
 * httpHandler parses the reply into showList; refresh, load-more and the handler share isRun,
 * pageIndex and hasMore to keep one request in flight and track paging. Tapping a row opens the
 * customer detail screen, and the bar action opens a popup with two ways to add a contact.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactByContactImportActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactCreateActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CustomerScreenResultActivity
 * @Description:客户列表页（显示从筛选页面得到的筛选结果）
 **/
public class CustomerScreenResultActivity extends BaseCRMNewActivity implements
		PublicClickByTypeListener {

	/** listView **/
	private UpOrDownRefreshListView listView;

	/** listView显示的列表 **/
	private List<NCrmClientForListModel> showList = new ArrayList<NCrmClientForListModel>();

	/** 适配器 **/
	private CustomerListAdapter adapter;

	/** 是否正在请求数据 **/
	private boolean isRun = false;

	/** 接口参数至 **/
	private int pageIndex = 0;
	/**
	 * Serves both as the request's pageSize and, in the handler, as the threshold: a reply shorter
	 * than this ends paging.
	 */
	private int pageSize = 10;

	/** 是否还有更多数据 **/
	private boolean hasMore = true;

	/** 刷新列表广播 **/
	private RefreshListReceiver refreshListReceiver;

	/** 从筛选页面带过来的筛选条件 **/
	private HashMap<String, String> screendata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		// Order matters: setListener uses listView bound here, and init starts a request whose
		// reply updates the adapter created in setListener.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("客户");
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new CustomerListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		// Pull-down always restarts from page 0; pull-up asks for the next page only when more
		// data exists and no request is running, otherwise it just ends the loading indicator.
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getList();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	/** 自动刷新第一页数据 **/
	private void onRefersh() {
		// Re-enables pull-up loading after an earlier load reached the end of the data.
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		// If a request is already running, the refresh is dropped rather than queued, and the list
		// keeps the running request's result.
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getList();
		}
	}

	/** 停止刷新 **/
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// A missing extra becomes an empty map, so Http_getList can fill in defaults without a
		// null check.
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra(
				"screendata");
		if(screendata==null)
			screendata = new HashMap<String, String>();
		// The receiver is registered before the first load so later refresh broadcasts are caught;
		// onDestroy unregisters it.
		initBroadCast();
		onRefersh();
	}

	/**
	 * 注册广播（刷新列表）
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver,
				intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onDestroy running before init registered the receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			// 弹出pop窗口--crm客户添加方式
			showPopChoose();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 【获取crm客户列表】
	 */
	private void Http_getList() {
		// Defaults are filled in only for keys the filter screen did not supply, and they are
		// written into screendata itself, so they stay for later pages.
		if(!screendata.containsKey("entUserId"))
			screendata.put("entUserId", "0");
		if(!screendata.containsKey("areaProvinceId"))
			screendata.put("areaProvinceId", "");
		if(!screendata.containsKey("areaCityId"))
			screendata.put("areaCityId", "");
		if(!screendata.containsKey("type"))
			screendata.put("type", "0");
		
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIndex + "");
		// Incremented right after the request is built: the first call sends pageIdx=0 and leaves
		// pageIndex at 1, which is how the handler recognises a first-page reply.
		pageIndex++;
		// The handler reads the request code 1511 back from msg.arg1 to route the reply.
		AsyncHttpTask.execute(httpHandler, params, 1511);
	}

	// 接口回调
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result counts as failure; decrementing pageIndex
				// undoes the increment from Http_getList, so a failed pageIdx=2 leaves pageIndex
				// at 2 and the next load asks for that page again.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1511:// 客户列表,错误处理
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					}
					return;
				}
				switch (msg.arg1) {
				case 1511:
					hideNoBgLoadingDlg();
					NCrmClientForListListModel listModel = GsonUtil
							.getGson()
							.fromJson(result,
									NCrmClientForListListModel.class);
					if (listModel != null) {
						// pageIndex is 1 only for the reply to pageIdx=0, so only a refresh
						// replaces the list; later pages append.
						if (pageIndex == 1) {
							showList.clear();
						}
						if (listModel.getCrmClientForListModelList() != null) {
							showList.addAll(listModel.getCrmClientForListModelList());
						}
						adapter.notifyDataSetChanged();
						// A missing or short page ends paging: with pageSize 10, a reply of 7
						// items sets hasMore to false.
						if (listModel.getCrmClientForListModelList() == null
								|| listModel.getCrmClientForListModelList().size() < pageSize) {
							hasMore = false;
							listView.loadAll();
						}
					} else {
						hasMore = false;
						listView.loadAll();
					}

					// The no-data warning depends on the accumulated list, not the latest page, so
					// an empty later page keeps earlier rows visible.
					if (showList == null || showList.size() == 0) {
						showWarn(0, getString(R.string.http_nodata));
					} else {
						hideWarn();
					}
					isRun = false;
					stopRefresh();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isRun = false;
				stopRefresh();
			}
		}
	};

	/**
	 * The adapter sends row taps here; the model is cast to a list item, and its client id is
	 * passed to the detail screen.
	 */
	@Override
	public <T> void onClick(int type, T model, View view) {
		if (model != null) {
			NCrmClientForListModel listModel = (NCrmClientForListModel) model;
			Bundle bundle = new Bundle();
			bundle.putString("clientId", listModel.getClientID().getId());
			startActivity(CustomerInfoActivity.class, bundle);
		}
	}

	/**
	 * Dismisses the popup first, then opens the manual-create or address-book import screen with a
	 * right-in transition.
	 */
	public void click(View v) {
		if(topPop!=null)
            topPop.dismiss();
		switch (v.getId()) {
		case R.id.popwindow_btn_1:
			// 手动创建
			Intent intent = new Intent(CustomerScreenResultActivity.this, ContactCreateActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(CustomerScreenResultActivity.this);
			break;
		case R.id.popwindow_btn_2:
			// 通讯录导入
			intent = new Intent(CustomerScreenResultActivity.this,	ContactByContactImportActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(CustomerScreenResultActivity.this);
			break;
		}
	}
	
	/** pop窗口 **/
	private View view_pop;
	private PopupWindow topPop;
    /**
     * 【显示appaction的pop窗口】
     */
    private void showPopChoose(){
        // The popup and its view are created once and reused; button text and visibility are set
        // again on each open.
        if(topPop==null){
            view_pop=LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
            topPop=new PopupWindow(view_pop,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Button btn=(Button) view_pop.findViewById(R.id.popwindow_btn_1);
        btn.setVisibility(View.VISIBLE);
        btn.setText("手动创建");
        btn=(Button) view_pop.findViewById(R.id.popwindow_btn_2);
        btn.setVisibility(View.VISIBLE);
        btn.setText("通讯录导入");

        if(topPop.isShowing()){
            topPop.dismiss();
        }
        topPop.setFocusable(true);
        topPop.setTouchable(true);
        // A background drawable lets the focusable popup be dismissed by outside taps and the back
        // key.
        topPop.setBackgroundDrawable(new BitmapDrawable());
        topPop.showAsDropDown(layout_right2, 0, 0);
        AnimationUtil.scaleYAnimation(view_pop, 0, 1f, 250, false, null, null);
    }
    
   

	/**
	 * @ClassName: RefreshListReceiver
	 * @Description: 刷新列表（广播）
	 **/
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes only while the activity is not finishing, and only for this list's action.
			if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerlist")) {
				// 停留在本页面、广播action为自己同类页面、
				// 自动下拉新页面入口
				onRefersh();
			}
		}
	}
}
