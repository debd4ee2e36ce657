/*
 * Shows a paged, pull-to-refresh list of deals for the client id passed in the intent, and returns
 * the deal the user taps. onCreate binds the views, builds the adapter and starts the first load.
 * Refresh and load-more both go through Http_getlist, and its reply comes back on httpHandler,
 * which fills showList and decides whether more pages exist. isRun, pageIndex and hasMore are
 * shared by the list callbacks and the handler, and they keep at most one request in flight.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealChooseListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForSelectListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForSelectModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealChooseActivity extends BaseCRMNewActivity implements View.OnClickListener,PublicClickByTypeListener {

	private UpOrDownRefreshListView listView;
	private DealChooseListAdapter adapter;
	/**
	 * The adapter holds this same list, so the handler changes it in place and then notifies the
	 * adapter.
	 */
	private List<NCrmDealForSelectModel> showList = new ArrayList<NCrmDealForSelectModel>();

	private String clientId;
	private String chooseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		// findViewById must come first because setListener uses btn_back and listView. setListener
		// must come before init because it creates the adapter that init configures.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择订单");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new DealChooseListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				// A request is sent only while more pages may exist and none is running; once the
				// end is reached, this just stops the spinners and shows the end state.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getlist();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	private void onRefersh() {
		// Turns load-more back on after an earlier short page set hasMore to false, then restarts
		// from page 0. A refresh that arrives while a request is running is ignored.
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getlist();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// If the clientId extra is absent, the string concatenation in Http_getlist sends the text
		// "null". chooseId reaches the adapter only when it is non-empty.
		clientId = getIntent().getStringExtra("clientId");
		chooseId = getIntent().getStringExtra("chooseId");
		if (!TextUtils.isEmpty(chooseId)) {
			adapter.setChooseId(chooseId);
		}
		onRefersh();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Back closes without calling setResult, so the caller gets the default cancelled
			// result.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/***************************** 按客户ID请求可选订单列表 ******************************/
	private boolean isRun = false;
	/**
	 * The next page to request; it stays at 0 until the first request is sent.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Becomes false when a reply has no rows or fewer than pageSize rows, for example 7 of 10.
	 */
	private boolean hasMore = true;

	private void Http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", "" + clientId);
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + pageIndex);
		params.put("getBoardViewClients", "");
		// The counter moves up before the reply arrives, and the error branch moves it back so a
		// retry asks for the same page. Example: a refresh sets 0, pageIdx=0 is sent and pageIndex
		// becomes 1; a failure puts it back to 0.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1435);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String returnData = getResult(msg);
				String errormes = getError(msg);
				// Success means an empty error string and non-null data. Both branches match
				// msg.arg1 against 1435, the code that Http_getlist passed to AsyncHttpTask.
				if ("".equals(errormes) && returnData != null) {
					switch (msg.arg1) {
					case 1435:
						hideNoBgLoadingDlg();
						// 解析数据
						NCrmDealForSelectListModel listModel = GsonUtil.getGson().fromJson(returnData,
								NCrmDealForSelectListModel.class);
						if (listModel != null) {
							// pageIndex equals 1 only while the first page's reply is handled, so
							// only that page replaces the list and later pages append.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (listModel.getCrmDealForSelectModelList() != null) {
								showList.addAll(listModel.getCrmDealForSelectModelList());
							}
							adapter.notifyDataSetChangedInitChoose();
							if (listModel.getCrmDealForSelectModelList() == null
									|| listModel.getCrmDealForSelectModelList().size() < pageSize) {// 服务器没有数据了,设置hasMore为false,显示"加载全部"
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						// The no-data warning depends on the whole list, not on this page alone.
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						// isRun is cleared on both the success and the error path, so the next
						// refresh or load-more can start.
						isRun = false;
						stopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1435:
						// On error, rows already loaded stay on screen, and the warning shows only
						// if nothing was loaded.
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public <T> void onClick(int type, T model, View view) {
		// The tap type is ignored. The tapped model goes back to the caller under chooseDeal with
		// RESULT_OK.
		if (model != null) {
			NCrmDealForSelectModel tagValueModel = (NCrmDealForSelectModel) model;
			Intent intent = new Intent();
			intent.putExtra("chooseDeal", tagValueModel);
			setResult(RESULT_OK, intent);
			finishAndAnimation();
		}
	}

}
