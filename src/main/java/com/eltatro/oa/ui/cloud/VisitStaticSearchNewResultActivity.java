/*
 * Shows a paged, pull-to-refresh list of visitors matching the criteria map from the "searchMap"
 * extra. Refresh resets pageIndex to 0 and load-more asks for the next page; both go through
 * Http_getList. Http_getList copies the criteria, adds the paging keys and advances pageIndex
 * before sending the request tagged 2330. httpHandler appends each page to showList, which the
 * adapter displays, clears the list when the reply is for the first page, and marks the end of
 * data when a page comes back short. isRun blocks a new request while one is running, and row taps
 * open VisitStaticInfoActivity, dial the phone or open the chat.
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
import com.eltatro.oa.ui.cloud.adapter.VisitStaticAllAdapter;
import com.eltatro.oa.ui.cloud.util.CloudUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.PhoneUtils;
import com.eltatro.oa.util.doman.cloud.WxUserBindForDetailListListModel;
import com.eltatro.oa.util.doman.cloud.WxUserBindForDetailListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitStaticSearchNewResultActivity extends BaseCloudActivity implements PublicClickByTypeListener {

	private UpOrDownRefreshListView listView;

	private List<WxUserBindForDetailListModel> showList = new ArrayList<WxUserBindForDetailListModel>();

	private VisitStaticAllAdapter adapter;

	/**
	 * hasMore turns false once a page returns fewer than pageSize rows; isRun blocks overlapping
	 * requests and is cleared on every reply path.
	 */
	private boolean hasMore = true;
	private boolean isRun = false;

	/** 当前每页显示数据条数 */
	private int pageSize = 10;
	/**
	 * Index of the next page to request; it is already advanced while a request is in flight.
	 */
	private int pageIndex = 0;

	private HashMap<String, String> screendata;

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
		title_name.setText("关注");
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		listView.setPadding(0, (int) getResources().getDimension(R.dimen.dp10), 0, 0);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// The adapter is given showList itself, so replies change that list in place and then only
		// call notifyDataSetChanged.
		adapter = new VisitStaticAllAdapter(this, showList);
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
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getList();
					}
				} else {
					// With no more data, a pull-up just stops the spinners and shows the
					// all-loaded footer again.
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	private void onRefersh() {
		// A footer left at all-loaded is reset here, before the reset, so it is right before the first
		// page loads again.
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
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
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra("searchMap");
		// A missing extra becomes an empty map, so the search then sends only the paging keys.
		if (screendata == null) {
			screendata = new HashMap<String, String>();
		}
		startSearch();
	}

	private void startSearch() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		onRefersh();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// # 标题栏
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:

			break;
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 2330:
						hideNoBgLoadingDlg();
						WxUserBindForDetailListListModel listModel = GsonUtil.getGson().fromJson(result, WxUserBindForDetailListListModel.class);
						if (listModel != null) {
							// Http_getList has already incremented pageIndex, so the reply to the
							// page-0 request sees 1 here; that is when the old rows are dropped
							// and the title count is updated, and a zero total leaves the title
							// unchanged.
							if (pageIndex == 1) {
								showList.clear();
								if (listModel.getTotalCount()!=0) {
									title_name.setText("关注("+listModel.getTotalCount()+")");
								}
							}
							if (listModel.getWxUserBindForDetailListModelList() != null) {
								showList.addAll(listModel.getWxUserBindForDetailListModelList());
							}
							adapter.notifyDataSetChanged();
							// With pageSize 10, a page of 7 rows sets hasMore false, while a full
							// page of 10 leaves it true; an exact multiple therefore needs one
							// more, empty, request before the footer shows all-loaded.
							if (listModel.getWxUserBindForDetailListModelList() == null || (listModel.getWxUserBindForDetailListModelList().size() < pageSize)) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						// The empty-state warning appears whenever the combined list has no rows,
						// and it is hidden otherwise.
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						isRun = false;
						stopRefresh();
						break;

					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 2330:
						// Undoes the increment from Http_getList, so the next load-more asks for
						// the same page again.
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;

					default:
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Clearing isRun here keeps a parse failure from blocking later refreshes and
				// loads.
				isRun = false;
				stopRefresh();
			}
		};
	};

	private void Http_getList() {
		Map<String, String> paramst = new HashMap<String, String>();
		paramst.putAll(screendata);
		paramst.put("pageSize", pageSize + "");
		paramst.put("pageIdx", pageIndex + "");
		paramst.put("getUserBindDetailListForSearch", "");
		// Incremented before sending; both the first-page check in the handler and the rollback on
		// failure depend on this order.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, paramst, 2330);
	}


	@Override
	public <T> void onClick(int type, T model, View view) {
		if (model != null) {
			WxUserBindForDetailListModel listModel = (WxUserBindForDetailListModel) model;
			// TYPE_CLICK opens the detail screen; TYPE_CLICK_ONEVIEW is a tap on a child view
			// inside the row, told apart by its view id.
			if (type == TYPE_CLICK) {
				Bundle bundle = new Bundle();
				// Concatenating with "" turns the id into a String, which is the type
				// VisitStaticInfoActivity reads from the extras.
				bundle.putString("wxUserId", listModel.getWxUserId() + "");
				startActivity(VisitStaticInfoActivity.class, bundle);
			} else if (type == TYPE_CLICK_ONEVIEW) {
				if (view.getId() == R.id.img_callphone) {
					// Rows with no phone number ignore the call button.
					if (!TextUtils.isEmpty(listModel.getMobilePhone())) {
						PhoneUtils.callPhone(listModel.getMobilePhone(), this);
					}
				} else if (view.getId() == R.id.img_tochat) {
					CloudUtils.ToWXChatGroup(VisitStaticSearchNewResultActivity.this, listModel.getGroupId(), listModel.getWxUserId() + "");
				}
			}
		}
	}
}
