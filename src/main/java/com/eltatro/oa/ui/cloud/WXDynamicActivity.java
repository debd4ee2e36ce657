/*
 * Shows a paged, pull-to-refresh list of WeChat dynamic entries, either for all users or for one
 * client when started with a "type" extra of 1 and a non-empty "clientId". onCreate binds the
 * views, wires the list and adapter, and then calls init, which reads the extras and starts the
 * first load. Each load goes through Http_getList, which sends the page parameters and advances
 * pageIndex before the reply arrives. httpHandler then fills showList, the same list instance the
 * adapter renders. isRun blocks overlapping requests, and hasMore stops load-more once a short or
 * empty page comes back.
 */
package com.eltatro.oa.ui.cloud;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.cloud.adapter.WXDynamicAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.cloud.WxUserDynamicForListListModel;
import com.eltatro.oa.util.doman.cloud.WxUserDynamicForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXDynamicActivity extends BaseCloudActivity implements
		View.OnClickListener, PublicClickByTypeListener {

	/**
	 * Value of the "type" extra that selects the per-client query; any other value, or a missing
	 * clientId, gives the all-users query.
	 */
	public static int TYPE_CUSTOMERDYNAMIC = 1;
	private View layout_search;
	private View listTopView;
	
	private UpOrDownRefreshListView listView;
	private WXDynamicAdapter adapter;
	private List<WxUserDynamicForListModel> showList = new ArrayList<WxUserDynamicForListModel>();

//刷新  
	private boolean isRun = false;
	/**
	 * Index of the next page to request, starting at 0. It is incremented when a request is sent,
	 * so when a reply arrives it is one past the page received: the first page's reply sees 1.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Cleared when a page has fewer than pageSize items or cannot be parsed, and set again only by
	 * onRefersh.
	 */
	private boolean hasMore = true;

	private int type = 0;
	private String clientId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicclass_activity_publiclist);
		// Must run first, because setListener and init use listView and title_name.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("微信动态");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "",
				R.drawable.btn_bg_bar_true);
		
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		// The adapter keeps this exact list, so the handler must mutate showList in place rather
		// than replace it.
		adapter = new WXDynamicAdapter(WXDynamicActivity.this, showList);
		adapter.setPublicClickByTypeListener(this);
		// 设置加载更多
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
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getList();
					} else {
						showShortMessage(getString(R.string.oa_data_loading));
					}
				} else {
					// With no more pages, the load-more footer is closed and marked as fully
					// loaded instead of sending another request.
					stopRefresh();
					listView.loadAll();
				}
			}
		});

	}

	private void onRefersh() {
		// Re-enables pull-up loading, which may have been turned off after all pages were loaded.
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			// Resets paging so the reply to this request is seen with pageIndex 1 and replaces the
			// old rows.
			pageIndex = 0;
			hasMore = true;
			Http_getList();
		} else {
			showShortMessage(getString(R.string.oa_data_loading));
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 0);
		clientId = getIntent().getStringExtra(
				"clientId");
		// Without a client id the per-client query cannot be built, so the screen falls back to
		// all users.
		if(TextUtils.isEmpty(clientId)){
			type = 0;
		}
		if (type == TYPE_CUSTOMERDYNAMIC) {
			title_name.setText("客户微信动态");
		}else{
			title_name.setText("微信动态");
		}

		onRefersh();
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	

	/** 获取微信动态 */
	private void Http_getList() {
		// The query is chosen by which flag key is present; the flag values are empty strings.
		Map<String, String> params = new HashMap<String, String>();
		if (type == TYPE_CUSTOMERDYNAMIC) {
			params.put("clientId", clientId);
			params.put("getUserDynamicByClientId", "");
		}else{
			params.put("getAllUserDynamicList", "");
		}
		
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", pageIndex + "");
		// Advanced before the reply so the handler can tell the first page by pageIndex == 1; the
		// failure path rolls it back.
		pageIndex++;
		// 2335 tags this request and comes back in msg.arg1, where the handler matches it.
		AsyncHttpTask.execute(httpHandler, params, 2335);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				// A non-empty error or a null result is treated as a failed request.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 2335:
						// Undoes the increment made in Http_getList, so the next pull asks for the
						// same page again.
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					default:
						break;
					}
				} else {
					switch (msg.arg1) {
					case 2335:
						hideNoBgLoadingDlg();
						WxUserDynamicForListListModel model = GsonUtil.getGson().fromJson(result,
								WxUserDynamicForListListModel.class);
						if (model != null) {
							// Only the first page's reply clears old rows. For example, after a
							// refresh, pageIdx 0 is sent and pageIndex becomes 1, so the rows are
							// replaced; later pages are appended.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (model.getWxUserDynamicForListModelList() != null) {
								showList.addAll(model.getWxUserDynamicForListModelList());
							}
							adapter.notifyDataSetChanged();
							// A short page ends paging. With pageSize 10, a page of 7 sets hasMore
							// to false, while a full page of 10 leaves it true.
							if (model.getWxUserDynamicForListModelList() == null
									|| model.getWxUserDynamicForListModelList()
											.size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						// The empty-state warning is based on all accumulated rows, not just the
						// last page.
						if (showList == null || showList.size() == 0) {
							showWarn(0, "暂无数据");
						} else {
							hideWarn();
						}
						isRun = false;
						stopRefresh();

						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while handling the reply releases the busy flag, so refresh or
				// load-more can be tried again.
				isRun = false;
				stopRefresh();
			}
		}
	};

	@Override
	public <T> void onClick(int type, T obj, View v) {

	}

}
