/*
 * Shows the full paged list of customers that match the batch filter passed in the intent extras,
 * with pull-to-refresh and pull-to-load-more. Each request sends the same filter as the preview
 * screen, with pageSize 20, and increments pageIndex as soon as the request is built. The handler
 * reads pageIndex to decide between replacing and appending the list. A short page clears
 * isHasMore, while isOnRun blocks overlapping pulls. A failed reply rolls pageIndex back so the
 * same page can be requested again.
 */
package com.eltatro.oa.ui.crm.piliang;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.piliang.adapter.CrmPlCustomerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmClientForBatchOpListListModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.HashMap;
import java.util.List;

public class PiliangMoreCustomerActivity extends BaseCRMActivity implements
		UpOrDownRefreshListView.IXListViewListener,View.OnClickListener{
	public CrmPlCustomerAdapter adapter;
	public UpOrDownRefreshListView mListView;
	public ImageButton btn_right;
	public HttpHandler httpHandler;

	/**
	 * Page number for the next request. Once a request is sent, it is one above the page that
	 * request asked for.
	 */
	public int pageIndex = 0;
	public int pageSize = 20;
	/**
	 * Cleared when a reply holds fewer than pageSize items; load-more then stops requesting.
	 */
	public boolean isHasMore = true;
	/**
	 * Set while a pulled request is pending and cleared on every reply, failure or exception.
	 */
	public boolean isOnRun = false;

	public String proId,ciId;
	public List<UserModel> userList; // 负责人
	public List<StringStringPairModel> tagList;// 标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_piliang_more);

		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("批量筛选");
		
		btn_right = (ImageButton)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		
		mListView = (UpOrDownRefreshListView)findViewById(R.id.pullToRefreshListView1);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		proId = getIntent().getStringExtra("proId");
		ciId = getIntent().getStringExtra("ciId");
		tagList = (List<StringStringPairModel>) getIntent().getSerializableExtra("getTagList");
		userList = (List<UserModel>) getIntent().getSerializableExtra("getUserList");

		adapter = new CrmPlCustomerAdapter(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(adapter);
		
		showLoadingDlg("正在加载中...", false);
		
		http_get_plcustomer_list();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void http_get_plcustomer_list() {
		params = new HashMap<String, String>();

		// A null or empty list sends one empty key; otherwise each user id gets an indexed key,
		// e.g. inChargeManUserIds[0].
		if (userList == null || userList.size() == 0) {
			params.put("inChargeManUserIds", "");
		} else {
			for (int i = 0; i < userList.size(); i++) {
				params.put("inChargeManUserIds[" + i + "]", userList.get(i)
						.getId());
			}
		}
		if (tagList == null || tagList.size() == 0) {
			params.put("filterTagList", "");
		} else {
			for (int i = 0; i < tagList.size(); i++) {
				params.put("filterTagList[" + i + "].Key", tagList.get(i)
						.getKey());
				params.put("filterTagList[" + i + "].Value", tagList.get(i)
						.getValue());
			}
		}

		params.put("sortType", "1");
		// The sentinel "000" is sent as an empty area id, the same as on the preview screen.
		if (proId.equals("000")) {
			params.put("areaProvinceId", "");
		} else {
			params.put("areaProvinceId", proId);
		}
		if (ciId.equals("000")) {
			params.put("areaCityId", "");
		} else {
			params.put("areaCityId", ciId);
		}
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "" + pageSize);
		// Incremented right after being put, so the handler sees one more than the requested page.
		// The first request sends 0 and its reply sees 1; the next sends 1 and its reply sees 2.
		this.pageIndex++;

		AsyncHttpTask.execute(httpHandler, params,
				676);
	}
	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 676:
							hideLoadingDlg();
							CrmClientForBatchOpListListModel cModel = null;
							cModel = GsonUtil.getPLCustomerList(result);
							
				
							// A value of 1 means page 0 just arrived, so the list is replaced; any
							// later page is appended.
							if (pageIndex == 1) {
								adapter.notifyDataSetChanged(cModel.getCrmClientForBatchOpListModelList());
							} else {
								adapter.notifyDataSetChangedAppend(cModel.getCrmClientForBatchOpListModelList());
							}

							// A null list or a short page, e.g. 12 items with pageSize 20, means
							// nothing more follows.
							if (cModel.getCrmClientForBatchOpListModelList() == null
									|| cModel.getCrmClientForBatchOpListModelList().size() < pageSize) {
								isHasMore = false;
							}

							isOnRun = false;
							StopRefresh();

							break;
						}

					} else {
						hideLoadingDlg();
						if (msg.arg1 == 676) {
							// Undoes the increment made when the request was built, so the next
							// pull asks for the same page again; the value is clamped at 0.
							pageIndex--;
							if (pageIndex < 0) {
								pageIndex = 0;
							}
							isOnRun = false;
							StopRefresh();
						}
					}
				} catch (Exception e) {
					// Unlocks pulling and ends the indicators even when parsing or updating the
					// list throws.
					isOnRun = false;
					StopRefresh();
				}
			}
		};
	}

	@Override
	public void onRefresh() {
		// If the end of the list had been reached, pull-to-load is enabled again before the
		// reload.
		if (!isHasMore) {
			mListView.setPullLoadEnable(true);

		}
		// Ignored while a request is pending. Otherwise the list restarts from page 0 and more
		// pages are assumed until a reply proves otherwise.
		if (!isOnRun) {
			isOnRun = true;
			pageIndex = 0;
			isHasMore = true;
			http_get_plcustomer_list();

		}
	}

	@Override
	public void onLoadMore() {
		// Requests the next page only if more are expected and none is pending. Once the end is
		// reached, it stops the indicators and marks the list as fully loaded.
		if (isHasMore) {
			if (!isOnRun) {
				isOnRun = true;
				http_get_plcustomer_list();
			}
		} else {
			StopRefresh();
			mListView.loadAll();
		}
	}

	/**
	 * Ends both pull indicators; called after each page reply, failure or exception.
	 */
	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

}
