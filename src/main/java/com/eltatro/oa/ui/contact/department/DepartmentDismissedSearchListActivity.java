/*
 * Searches dismissed users page by page and shows them in a pull-to-refresh list. The keyboard
 * search key or the right-hand button starts a refresh, which resets paging and sends request 860
 * with the current edit text as searchText. The handler then appends each returned page to
 * showList, which backs the adapter. The flags isRun, pageIndex and hasMore are shared by refresh,
 * load-more, the local broadcast receiver and the handler, so a new request starts only when none
 * is running, and a failed page is asked for again with the same index. A
 * "contactdismissedrefersh" local broadcast starts the same refresh.
 */
package com.eltatro.oa.ui.contact.department;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.department.adapter.DismissedAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.dept.DimissedUserModel;
import com.eltatro.oa.util.doman.dept.UserForDimissedUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录 离职人员 搜索
 */
public class DepartmentDismissedSearchListActivity extends BaseDepartmemtActivity implements OnClickListener {

	private ClearEditText filter_edit;
	private InputMethodManager imm;
	private TextView tv_search_right;
	private HttpBroadCast httpBroadCast;

	private UpOrDownRefreshListView mListView;
	private List<UserForDimissedUserModel> showList = null;
	private DismissedAdapter mAdapter;

	// 网络控制
	private boolean isRun = false;
	/**
	 * Advanced as each request is sent, so it is 1 once the first page has gone out; the handler
	 * uses that to know a response is the first page.
	 */
	private int pageIndex = 0;// 请求的页面数
	private int pageSize = 10;
	/**
	 * Cleared when a page comes back short or without a list; while false, load-more only stops
	 * the spinners and marks the list as complete.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_activity_dimissedlist_search);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		mListView = (UpOrDownRefreshListView) findViewById(R.id.project_list_view);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		filter_edit = (ClearEditText) findViewById(R.id.edit_search);
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_search_right.setOnClickListener(this);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the list still scroll and handle clicks after the keyboard
				// is hidden.
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
				return false;
			}
		});

		// 监听edit输入框字符的变化
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Trimmed so that text made only of spaces shows "cancel", which matches onClick
				// finishing the screen on trimmed-empty input.
				String trim = s.toString().trim();
				if (!TextUtils.isEmpty(trim)) {
					tv_search_right.setText("搜索");
				} else {
					tv_search_right.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 搜索框的键盘搜索键 监听
		filter_edit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				// The event can be null when the IME reports an action, hence the null check
				// before reading its key code; returning true consumes the search action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if (TextUtils.isEmpty(filter_edit.getText().toString().trim())) {
						showShortMessage("请先输入搜索内容");
					} else {
						filterData(filter_edit.getText().toString());
					}
					return true;
				}
				return false;
			}
		});

		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				// A second load-more while a request is in flight only shows a loading message, so
				// pages are never requested twice at once.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						http_get_dismissedList();
					} else {
						showShortMessage(getString(R.string.oa_data_loading));
					}
				} else {
					stopRefresh();
					mListView.loadAll();
				}
			}
		});
	}

	/** 下拉刷新 */
	private void onRefersh() {
		// Re-enables pulling up after an earlier page had marked the list complete.
		if (!hasMore) {
			mListView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			// Paging restarts from 0, but rows are not cleared here; the old rows stay visible
			// until the first new page arrives and the handler clears them.
			pageIndex = 0;
			hasMore = true;
			http_get_dismissedList();
		} else {
			showShortMessage(getString(R.string.oa_data_loading));
		}
	}

	private void stopRefresh() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	protected void init() {
		initBroadCast();
		showList = new ArrayList<UserForDimissedUserModel>();
		mAdapter = new DismissedAdapter(showList, false, this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The argument is not read; the request takes its search text straight from the edit box.
	 */
	protected void filterData(String filterStr) {
		onRefersh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(DepartmentDismissedSearchListActivity.this);
			break;
		case R.id.tv_search_right:
			hideKeyboard();
			String toString = filter_edit.getText().toString();
			if (TextUtils.isEmpty(toString.trim())) {
				finishAndAnimation();
			} else {
				filterData(toString);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void clickBar(View view) {

	}

	protected void initBroadCast() {
		httpBroadCast = new HttpBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("contactdismissedrefersh");
		// Registered here in init and unregistered in onDestroy; the action string must match the
		// one the receiver checks.
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
	}

	class HttpBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores refresh requests that arrive while the screen is closing.
			if (isFinishing())
				return;

			String action = intent.getAction();
			if (action.equals("contactdismissedrefersh")) {
				onRefersh();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpBroadCast != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
		}
	}

	/** 请求 离职人员列表 */
	private void http_get_dismissedList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("getDimissedUserListByPage", "");
		params.put("pageSize", pageSize + "");
		// pageIdx is sent before the increment: the first request sends 0 and leaves pageIndex at
		// 1, the next sends 1 and leaves 2.
		params.put("pageIdx", pageIndex + "");
		params.put("searchText", filter_edit.getText().toString());
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 860);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {

				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				DimissedUserModel model = null;
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 860:
						model = GsonUtil.getGson().fromJson(result, DimissedUserModel.class);
						mListView.setVisibility(View.VISIBLE);
						if (model != null) {
							// After a refresh the first response sees pageIndex 1, so the list is
							// replaced rather than appended to.
							if (pageIndex == 1) {
								showList.clear();
							}
							mAdapter.setCanEdit(model.isHasRight());
							if (model.getDimissedUserModelList() != null) {
								showList.addAll(model.getDimissedUserModelList());
								// With pageSize 10, a page of 7 rows sets hasMore false and shows
								// the list as fully loaded; a full page of 10 leaves more loading
								// possible.
								if (model.getDimissedUserModelList().size() < pageSize) {
									hasMore = false;
									mListView.loadAll();
								}
							} else {
								hasMore = false;
								mListView.loadAll();
							}
							mAdapter.notifyDataSetChanged();
						}
						// The empty-data warning is decided on the whole list after merging, not
						// on the page just received.
						if (showList == null || showList.size() == 0) {
							showWarn(0, "暂无数据");
						} else {
							hideWarn();
						}
						isRun = false;
						stopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 860:
						// Undoes the increment made when sending, e.g. sending pageIdx 2 left
						// pageIndex at 3, and this puts it back to 2 so the next load-more retries
						// that page.
						pageIndex--;
						stopRefresh();
						mListView.loadFail();
						isRun = false;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rewinds only while the request is still marked running, so an exception raised
				// after the success path has already cleared isRun does not roll back a page that
				// was processed.
				if (msg.arg1 == 860 && isRun) {
					pageIndex--;
					isRun = false;
					stopRefresh();
					mListView.loadFail();
				}
			}
		}
	};

}
