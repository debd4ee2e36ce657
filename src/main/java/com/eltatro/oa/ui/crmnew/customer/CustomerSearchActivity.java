/*
 * Searches CRM customers by name and shows the matches in a paged, pull-to-refresh list. Typing
 * switches the right-hand button between cancel and search. Submitting through that button or the
 * keyboard's search action calls startSearch, which restarts paging at page 0. one_http_List sends
 * the current edit text with request code 1512, and httpHandler parses the reply into oneShowList;
 * refresh, load-more and the handler share oneIsRun, onePageIndex and oneHasMore. Tapping blank
 * space closes the screen, and tapping a result opens the customer detail screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSearchListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CustomerSearchActivity
 * @Description:搜索客户页
 **/
public class CustomerSearchActivity extends BaseCRMNewActivity {

	/** 被选择的员工id **/
	private String chooseUserId;

	private EditText edit_search;
	private TextView tv_search_right;

	private int pageSize = 10;

	/*********************** 成员 -- Start **************************/

	/** listView **/
	private UpOrDownRefreshListView one_ListView;

	/** oneshowList **/
	private List<NCrmClientForListModel> oneShowList;

	/** one适配器 **/
	private CustomerListAdapter oneAdapter;

	/** one是否正在请求数据 **/
	private boolean oneIsRun = false;
	
	/** one接口参数至 **/
	private int onePageIndex = 0;

	/** one是否还有更多数据 **/
	private boolean oneHasMore = true;

	/*********************** 成员 -- End **************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated by hand so a click listener can be attached to it before it becomes
		// the content view.
		View ll_all =getLayoutInflater().inflate(R.layout.crmnew_activity_customersearch, null);
		// 点击布局空白处结束界面
		setContentViewClick(ll_all);
		setContentView(ll_all);
		initWarn();
		// Views are bound before setListener and init, because both use edit_search,
		// tv_search_right and btn_back.
		findViewById();
		setListener();
		init();
	}


	/**
	 * 给整个布局设置一个点击监听，点击后结束界面
	 */
	private void setContentViewClick(View inflate) {
		// Only taps that no clickable child consumes reach this root listener, so tapping blank
		// space closes the screen.
		inflate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 结束界面
				finishAndAnimation();
			}
		});
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setHint("输入客户名称");
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);
		// An empty listener makes the action bar clickable, so taps on it are consumed there and
		// do not reach the root listener that closes the screen.
		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_search_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With empty or whitespace-only text the button acts as cancel and closes the
				// screen, matching the 取消 label set by the text watcher.
				if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
					finishAndAnimation();
				} else {
					hideKeyboard();
					startSearch(edit_search.getText().toString());
				}
			}
		});

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The label follows the trimmed text, so input of only spaces still shows 取消.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("搜索");
				} else {
					tv_search_right.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Handles both the IME search action and a hardware search key; returning
						// true consumes the event even when only the empty-input toast is shown.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
							if (TextUtils.isEmpty(edit_search.getText().toString()
									.trim())) {
								showShortMessage("请先输入搜索内容");
							} else {
								hideKeyboard();
								startSearch(edit_search.getText().toString());
							}
							handled = true;
						}
						return handled;
					}
				});
	}
	
	/**
	 * 开始搜索
	 * @param s 搜索关键字
	 */
	private void startSearch(String s){
		// Every search, repeated ones included, goes through the refresh path, so it starts from
		// page 0 and replaces the list; a search made while a request is running is dropped.
		oneOnRefersh();
	}

	@Override
	protected void init() {
		
		// Falls back to the logged-in user's id when the extra is missing or empty.
		chooseUserId = getIntent().getStringExtra("chooseUserId");
		if (TextUtils.isEmpty(chooseUserId)) {
			chooseUserId = userModel.getEntUserId();
		}
		
		initOneView();
	}

	/**
	 * 初始化one列表
	 */
	private void initOneView() {
		// 初始化数据
		oneShowList = new ArrayList<NCrmClientForListModel>();

		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new CustomerListAdapter(this, oneShowList);
		// 设置可加载
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
		// Pull-down restarts the current search from page 0; pull-up fetches the next page only
		// when more data exists and nothing is running.
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				oneOnRefersh();
			}

			@Override
			public void onLoadMore() {
				if (oneHasMore) {
					if (!oneIsRun) {
						oneIsRun = true;
						one_http_List();
					}
				} else {
					oneStopRefresh();
					one_ListView.loadAll();
				}
			}
		});

		oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
					@Override
					public <T> void onClick(int type, T model, View view) {
						if (model != null) {
							NCrmClientForListModel listModel = (NCrmClientForListModel) model;
							Bundle bundle = new Bundle();
							bundle.putString("clientId", listModel.getClientID().getId());
							startActivity(CustomerInfoActivity.class, bundle);
						}
					}
				});
	}

	/**
	 * 【获取one列表】
	 */
	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", "0");
		// The search text is read from the field on every page, so editing the field before
		// loading more changes the query for later pages.
		params.put("searchText",edit_search.getText().toString());
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", onePageIndex + "");
		// Incremented after the request is built, so the handler sees onePageIndex == 1 for a
		// first-page reply.
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params,1512);
	}

	/** 自动刷新第一页数据 **/
	private void oneOnRefersh() {
		if (!oneHasMore) {
			one_ListView.setPullLoadEnable(true);
		}
		if (!oneIsRun) {
			oneIsRun = true;
			onePageIndex = 0;
			oneHasMore = true;
			one_http_List();
		}
	}

	/** 停止刷新 **/
	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// 返回
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	// 接口回调
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On failure onePageIndex is decremented to undo the increment, so the next load
				// retries the same page.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1512:// 搜索客户信息,错误处理
						onePageIndex--;
						oneStopRefresh();
						one_ListView.loadFail();
						oneIsRun = false;
						break;
					}
					return;
				}
				switch (msg.arg1) {
				case 1512:
					hideNoBgLoadingDlg();
					NCrmClientForSearchListModel listModel = GsonUtil
							.getGson()
							.fromJson(result,
									NCrmClientForSearchListModel.class);
					// The list is made visible on every successful reply, even one with no
					// results.
					one_ListView.setVisibility(View.VISIBLE);
					if (listModel != null) {
						// Only the reply to pageIdx=0 clears earlier results; later pages append.
						if (onePageIndex == 1) {
							oneShowList.clear();
						}
						if (listModel.getCrmClientForSearchModelList() != null) {
							oneShowList.addAll(listModel.getCrmClientForSearchModelList());
						}
						oneAdapter.notifyDataSetChanged();
						// A reply with fewer than pageSize items, for example 4 of 10, or with no
						// list at all, ends paging.
						if (listModel.getCrmClientForSearchModelList() == null
								|| listModel.getCrmClientForSearchModelList().size() < pageSize) {
							oneHasMore = false;
							one_ListView.loadAll();
						}
					} else {
						oneHasMore = false;
						one_ListView.loadAll();
					}

					// The no-result warning depends on the accumulated list, so it appears only
					// when no page returned anything.
					if (oneShowList == null || oneShowList.size() == 0) {
						showWarn(0, getString(R.string.search_noresult));
					} else {
						hideWarn();
					}
					oneIsRun = false;
					oneStopRefresh();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
