/*
 * Shows notices in a pull-to-refresh list loaded page by page, six items per request (request 31),
 * and asks the server whether the user may add notices (request 62) to show or hide the add
 * button. Paging state (pageIdx, hasMoreDate, isOnRuning) is shared by the list callbacks, the
 * local broadcast receiver and the response handler. A refresh starts on every onResume, on a
 * create broadcast, and when the detail screen returns isUpdate true. Tapping an item opens the
 * detail screen for its id.
 */
package com.eltatro.oa.ui.noticeinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.adapter.NoticeAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.notice.NoticeForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description  公告列表页面
 */
public class NoticeListActivity extends BaseNoticeActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {

	private static final int REQUEST_NOTICE_INFO = 2;
	private ImageButton bar_add_btn;
	private ImageButton bar_more_btn;
	private ImageButton bar_search_btn;
	private UpOrDownRefreshListView mListView;
	private NoticeAdapter mAdapter;
	private RefreshListReceiver refreshListReceiver;
	private int runCount = 1;
	private List<NoticeForListModel> showList = new ArrayList<NoticeForListModel>();
	/**
	 * Set while a list request is outstanding so refresh and load-more do not overlap; the handler
	 * clears it on both success and error of request 31.
	 */
	private boolean isOnRuning = false;
	/**
	 * Index of the next page to request; it is advanced as the request is built, so a value of 1
	 * when a reply arrives means the first page was loaded.
	 */
	private int pageIdx = 0;
	private int pageSize = 6; // 每页加载的条数
	/**
	 * Cleared when a page returns null or fewer than pageSize items; load-more then only stops the
	 * spinner.
	 */
	private boolean hasMoreDate = true;
	public HttpHandler httpHandler;
	public boolean isManager = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_notice);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		mListView = (UpOrDownRefreshListView) findViewById(R.id.task_lv_notice);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		bar_search_btn = (ImageButton) findViewById(R.id.bar_search_btn);
		bar_add_btn = (ImageButton) findViewById(R.id.bar_add_btn);
		bar_more_btn = (ImageButton) findViewById(R.id.bar_more_btn);
		// The add button starts visible and is hidden only once the permission reply says the user
		// is not a manager; if that request fails it stays visible.
		bar_add_btn.setVisibility(View.VISIBLE);
		title_name.setText("公告");
	}

	@Override
	protected void setListener() {
		bar_add_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		initBroadCast();
		httpHandler = new MHttpHandler(this);
		mAdapter = new NoticeAdapter(this, showList);
		mAdapter.setOnItemClickListener(new NoticeAdapter.OnNoticeItemClickListener() {
			@Override
			public void onItemClick(NoticeForListModel model) {
				// 跳转要看详情
				startNoticeInfo(model.getNoticeId(), model.isUnRead());
			}
		});
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setEnablePullLoad(true);
		// The permission request runs once per creation, while the list itself is loaded by the
		// refresh started in onResume.
		http_get_notice_permiss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mListView.startRefresh();
	}
	public void changePermiss() {
		if (isManager) {
			bar_add_btn.setVisibility(View.VISIBLE);
		} else {
			bar_add_btn.setVisibility(View.GONE);
		}
	}

	// 初始化广播
	private void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Create broadcasts arrive through LocalBroadcastManager, registered here and unregistered
		// in onDestroy.
		intentFilter.addAction("com.eltatro.oa.ui.main.notice.TaskUiManager.create");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	@Override
	public void onRefresh() {
		// Resets to page 0 and re-enables load-more before requesting; while a request is running,
		// only a loading hint is shown.
		if (!isOnRuning) {
			isOnRuning = true;
			pageIdx = 0;
			hasMoreDate = true;
			http_notice_get_List();
		} else {
			com.eltatro.oa.util.app.T.showShort(this, R.string.oa_data_loading);
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMoreDate) {
			if (!isOnRuning) {
				isOnRuning = true;
				http_notice_get_List();
			} else {
				com.eltatro.oa.util.app.T.showShort(this, R.string.oa_data_loading);
			}
		} else {
			stopLoad();
		}
	}

	/**
	 * 获取公告列表
	 */
	public void http_notice_get_List() {
		params = new HashMap<String, String>();
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIdx + "");
		// For example, a refresh sends pageIdx 0 and leaves 1; the next load-more sends 1 and
		// leaves 2.
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 31);
	}
	/**
	 * 获取公告权限
	 */
	public void http_get_notice_permiss() {
		params = new HashMap<String, String>();
		params.put("withVice", "true");
		AsyncHttpTask.execute(httpHandler, params, 62);
	}
	public void stopLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.bar_add_btn: // 增加公告
			Intent intent = new Intent(this, NoticeCreateActivity.class);
			startActivity(intent);
			AnimationUtil.lowerIn(this);
			break;
		default:
			break;
		}
	}

	public void startNoticeInfo(String noticeId, boolean isUnRead) {
		Intent intent = new Intent(NoticeListActivity.this,
				NoticeInfoActivity.class);
		intent.putExtra("noticeId", noticeId);
		// The unread flag is passed under the key "isUpdate".
		intent.putExtra("isUpdate", isUnRead);
		startActivityForResult(intent, REQUEST_NOTICE_INFO);
		AnimationUtil.rightIn(NoticeListActivity.this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_NOTICE_INFO:
			if (data != null) {
				// The detail screen's isUpdate result triggers a refresh; a missing extra counts
				// as false.
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate) {
					mListView.startRefresh();
				}
			}
			break;

		default:
			break;
		}
	}

	// ---------------网络请求-----------
	class MHttpHandler extends HttpHandler {
		public MHttpHandler(Context context) {
			super(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 31:
					L.d("公告列表》"+result);
					Type mapType = new TypeToken<List<NoticeForListModel>>() {}.getType();
					// Gson gives null for an empty body, which is treated as no more data and, on
					// the first page, clears the list.
					List<NoticeForListModel> tempList = new Gson().fromJson(result, mapType);
					if (tempList == null) {
						hasMoreDate = false;
						if (pageIdx == 1) {
							// 擦除
							mAdapter.notifyDataSetChanged(new ArrayList<NoticeForListModel>());
						}
					} else {
						// The first page replaces the adapter's data and later pages append; in
						// both cases fewer than six items (say 4) ends paging.
						if (pageIdx == 1) {// 刷新
							if (tempList.size() < pageSize) {
								hasMoreDate = false;
								mAdapter.notifyDataSetChanged(tempList);
							} else {
								mAdapter.notifyDataSetChanged(tempList);
							}
						} else { // 加载更多
							if (tempList.size() < pageSize) {
								hasMoreDate = false;
								mAdapter.notifyAppendDataSetChanged(tempList);
							} else {
								mAdapter.notifyAppendDataSetChanged(tempList);
							}
						}
					}
					stopLoad();
					isOnRuning = false;
					List<NoticeForListModel> temp = mAdapter
							.getShowList();
					// The empty-state hint follows the adapter's whole list, not just this page.
					if (temp.size() > 0) {
						hideWarn();
					} else {
						showWarn(R.drawable.icon_homepage_notice, "暂无公告");
					}
					break;
				case 62:
					// The body is parsed as a JSON boolean that decides whether the add button is
					// shown.
					isManager=GsonUtil.getGson().fromJson(result, Boolean.class);
					changePermiss();
					break;
				default:
					break;
				}
			} else {
				switch (msg.arg1) {
				// On a failed list request only the spinner and the running flag are reset;
				// pageIdx keeps the value it was advanced to.
				case 31:
					stopLoad();
					isOnRuning = false;
					break;
				default:
					break;
				}
			}
		}
	}

	// 广播接收类
	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("com.eltatro.oa.ui.main.notice.TaskUiManager.create")) {
				// Reloads from the first page directly, without checking or setting isOnRuning.
				pageIdx = 0;
				hasMoreDate = true;
				http_notice_get_List();
			} 
		}
	}
}
