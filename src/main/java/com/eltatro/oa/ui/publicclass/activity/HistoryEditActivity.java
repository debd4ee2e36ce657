/*
 * Shows a paged, pull-to-refresh list of edit records for the sourceType and sourceId that
 * ToHistoryEditActivity passes in. Refresh and load-more both go through Http_getList, which sends
 * the current pageIdx, advances pageIndex and fires request 2300. httpHandler parses the reply
 * into showList, decides whether more pages exist, and moves pageIndex back on failure. isRun
 * keeps only one page request in flight. Tapping a record opens HistoryEditInfoActivity with that
 * record's id.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.activity.adapter.HistoryEditAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.publicmodel.EditRecordForListListModel;
import com.eltatro.oa.util.doman.publicmodel.EditRecordForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryEditActivity extends BaseActivity implements
		View.OnClickListener,PublicClickByTypeListener {

	private UpOrDownRefreshListView listView;
	private HistoryEditAdapter adapter;
	private List<EditRecordForListModel> showList = new ArrayList<EditRecordForListModel>();
	/**
	 * True while a page request is outstanding. It is set before Http_getList and cleared on the
	 * success, failure and exception paths of request 2300 in httpHandler.
	 */
	private boolean isRun = false;

	/**
	 * pageIndex is the next page to request, counted from 0.
	 */
	private int pageIndex = 0, pageSize = 10;
	private boolean hasMore = true;

	private String sourceId, sourceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicclass_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		adapter = new HistoryEditAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				if (hasMore) {
					// Ignored while a request is running, so scrolling cannot fetch the same page
					// twice.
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

	/**
	 * 下拉刷新
	 */
	private void onRefersh() {
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}

		// A refresh that arrives while a request is running is dropped, not queued.
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getList();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		sourceType = getIntent().getStringExtra("sourceType");
		sourceId = getIntent().getStringExtra("sourceId");
		String titlename = getIntent().getStringExtra("titlename");
		if (TextUtils.isEmpty(titlename))
			titlename = "修改记录";
		title_name.setText(titlename);
		onRefersh();
		// The dialog is shown after the request has been sent; the 2300 reply hides it.
		showNoBgLoadingDlg();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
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

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String content = getResult(msg);
				String errorStr = getError(msg);
				if ("".equals(errorStr) && content != null) {
					switch (msg.arg1) {
					// 修改记录列表
					case 2300: {
						hideNoBgLoadingDlg();
						EditRecordForListListModel listListModel = GsonUtil
								.getGson().fromJson(content,
										EditRecordForListListModel.class);
						if (listListModel != null) {
							// Http_getList has already advanced pageIndex, so a value of 1 means
							// this reply is page 0. Page 0 replaces the list instead of adding to
							// it.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (listListModel.getEditRecordForListModelList() != null) {
								showList.addAll(listListModel
										.getEditRecordForListModelList());
							}
							adapter.notifyDataSetChanged();

							// A short page ends paging. With pageSize 10, a reply of 7 records
							// sets hasMore to false, while exactly 10 leaves it true and the next
							// load asks for the following page.
							if (listListModel.getEditRecordForListModelList() == null
									|| listListModel
											.getEditRecordForListModelList()
											.size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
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
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 2300: {
						// Undoes the advance made in Http_getList so the next attempt asks for the
						// same page. A failed pageIdx 2 request left pageIndex at 3, and this sets
						// it back to 2.
						pageIndex -= 1;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rolls back only if the request is still marked running. Once the success path
				// has cleared isRun, the page counts as received.
				if (msg.arg1 == 2300 && isRun) {
					pageIndex -= 1;
					isRun = false;
					stopRefresh();
					listView.loadFail();
				}
			}
		};
	};

	private void Http_getList() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("sourceType", sourceType);
		map.put("sourceId", sourceId);

		map.put("pageSize", pageSize + "");
		map.put("pageIdx", pageIndex + "");
		// Advanced as soon as the request is sent, before its reply arrives; httpHandler relies on
		// this order.
		pageIndex++;

		AsyncHttpTask.execute(httpHandler, map, 2300);

	}

	public static void ToHistoryEditActivity(Activity mActivity,
			String sourceType, String sourceId, String titlename) {
		Intent intent = new Intent(mActivity, HistoryEditActivity.class);
		intent.putExtra("sourceType", sourceType);
		intent.putExtra("sourceId", sourceId);
		intent.putExtra("titlename", titlename);
		mActivity.startActivity(intent);
		AnimationUtil.rightIn(mActivity);
	}

	@Override
	public <T> void onClick(int type, T model, View v) {
		if (model != null && model instanceof EditRecordForListModel) {
			EditRecordForListModel m = (EditRecordForListModel) model;
			switch (type) {
			case TYPE_CLICK:// 点击跳转
				Bundle bundle =new Bundle();
				// Passes the record id under the key id, which HistoryEditInfoActivity reads in
				// init.
				bundle.putString("id", m.getEditRecordID().getId());
				startActivity(HistoryEditInfoActivity.class, bundle);
				break;
			}
		}
		
	}
}
