/*
 * Shows a paged list of change records from the server, replacing the list with the first page and
 * appending each later page as the user pulls up to load more. onCreate finds the views, wires the
 * list listener and then requests the first page. Each request sends the current page index and
 * page size under request code 806, and the index is advanced before the reply arrives. The
 * handler uses that advanced index to decide between replace and append, and it stops paging when
 * a page is null or shorter than the page size. oneIsRun is checked by the refresh and load-more
 * callbacks and is cleared once a reply is handled.
 */
package com.eltatro.oa.ui.powerset;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.powerset.adapter.PowerDynamicListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.powerset.RightChangeRecordForListListModel;
import com.eltatro.oa.util.doman.powerset.RightChangeRecordForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态列表
 */
public class PowerDynamicListActivity extends BasePowerSetActivity implements View.OnClickListener {


	/************************** 动态 ************************/
	UpOrDownRefreshListView one_ListView;
	PowerDynamicListAdapter oneAdapter;
	/**
	 * Sent with every request; a reply with fewer rows than this is taken as the last page.
	 */
	private int						pageSize		= 20;								// 每页条数
	/**
	 * Zero-based and raised as soon as a request is sent, so a value of 1 in the handler means the
	 * reply is for page 0; a failed reply lowers it again.
	 */
	private int						onePageIndex	= 0;								// 下一次请求的页码
	/**
	 * Once false, load-more makes no request and only stops the indicators and calls loadAll; a
	 * refresh sets it back to true.
	 */
	private boolean					oneHasMore		= true;								// 是否还有更多数据
	/**
	 * Set by the refresh and load-more callbacks before they request, and cleared in the handler
	 * on both success and failure; the first request from init does not set it.
	 */
	private boolean					oneIsRun		= false;							// 是否正在获取更新
	View layout_data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powerset_activity_list_dynamic);
		// Order matters: setListener uses the views found here and creates the adapter that the
		// reply to init's request fills.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("变更动态");
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView_powerdetail);
		layout_data = findViewById(R.id.layout_data);
		layout_data.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// The adapter starts empty and is filled only by the 806 reply handler.
		oneAdapter = new PowerDynamicListAdapter(this, new ArrayList<RightChangeRecordForListModel>());
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(false);
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			// 刷新
			@Override
			public void onRefresh() {
				// If the previous pages reached the end, load-more is switched back on before
				// starting over.
				if (!oneHasMore) {
					one_ListView.setPullLoadEnable(true);
				}
				if (!oneIsRun) {
					oneIsRun = true;
					// Restarting at page 0 makes the handler see index 1, so the reply replaces
					// the list instead of being appended.
					onePageIndex = 0;
					oneHasMore = true;
					one_http_approve_List();
				}
			}

			// 加载更多
			@Override
			public void onLoadMore() {

				if (oneHasMore) {
					if (!oneIsRun) {
						oneIsRun = true;
						one_http_approve_List();
					}
				} else {
					oneStopRefresh();
					one_ListView.loadAll();
				}
			}
		});
	}
	
	/**
	 * Both indicators are stopped because either a refresh or a load-more may be showing.
	 */
	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}

	@Override
	protected void init() {
		one_http_approve_List();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	protected void one_http_approve_List() {
		Map<String, String> params = new HashMap<String, String>();
		// Example: the first call sends pageIndex 0 and pageSize 20 and leaves onePageIndex at 1.
		params.put("pageIndex", onePageIndex + "");
		params.put("pageSize", pageSize + "");
		onePageIndex++;
		// 806 comes back as msg.arg1, and the handler matches on it.
		AsyncHttpTask.execute(httpHandler, params, 806);
	}

	/********************** 回调 *********************************/
	/**
	 * 回调函数
	 */
	HttpHandler	httpHandler	= new HttpHandler(this) {

								@Override
								public void handleMessage(Message msg) {
									try {
										super.handleMessage(msg);
										String result = getResult(msg);
										String error = getError(msg);
										// A non-empty error or a null result is a failure: both
										// loading dialogs are hidden, and for 806 the list shows
										// loadFail.
										if (!"".equals(error) || result == null) {
											hideNoBgLoadingDlg();
											hideLoadingDlg();
											switch (msg.arg1) {
											case 806:
												oneStopRefresh();
												one_ListView.loadFail();
												// Example: a failed request for page 2 left the
												// index at 3; lowering it to 2 makes the next load
												// ask for page 2 again.
												onePageIndex--;
												oneIsRun = false;
												break;
											}
											return;
										}

										switch (msg.arg1) {
										// 动态
										case 806:
											RightChangeRecordForListListModel  resultModel = GsonUtil.getGson().fromJson(result, RightChangeRecordForListListModel.class);
											List<RightChangeRecordForListModel>oneList=resultModel.getRightChangeRecordForListModelList();
											// No list means no more data, and on the first page
											// the list is also cleared so rows from before a
											// refresh disappear.
											if (oneList == null) {// 暂无数据
												oneHasMore = false;
												one_ListView.loadAll();
												if (onePageIndex == 1) {//没有数据清空列表
													oneAdapter.notifyDataSetChanged(new ArrayList<RightChangeRecordForListModel>());
												}
											} else {
												// Example: page 0 returns 12 rows, the index is 1,
												// and 12 < 20, so the list is replaced and paging
												// ends; exactly 20 rows keeps paging on.
												if (onePageIndex == 1) {// 第一次获取数据
													if (oneList.size() < pageSize) {
														oneHasMore = false;
														one_ListView.loadAll();
														oneAdapter.notifyDataSetChanged(oneList);
													} else {
														oneAdapter.notifyDataSetChanged(oneList);
													}
												} else {
													// Later pages are appended, and a short page ends
													// paging in the same way.
													if (oneList.size() < pageSize) {
														oneHasMore = false;
														one_ListView.loadAll();
														oneAdapter.notifyDataAppendSetChanged(oneList);
													} else {
														oneAdapter.notifyDataAppendSetChanged(oneList);
													}
												}
											}
											// Runs after every successful 806 reply, whichever
											// branch was taken.
											oneStopRefresh();
											oneIsRun = false;
											break;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};

}
