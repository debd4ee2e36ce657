/*
 * Runs a paged customer name search: the query in edit_search is sent 10 rows at a time under
 * request code 1550, and httpHandler adds each page to oneShowList, which backs the
 * CustomerListAdapter in the pull-to-refresh list. A search from the right-hand button or the
 * keyboard's search action restarts at page 0 through oneOnRefersh, and pulling up loads the next
 * page through one_http_List. The listeners and the handler share oneIsRun, onePageIndex and
 * oneHasMore: a request starts only while oneIsRun is false, and the handler clears it on a
 * response, an error or an exception. Tapping a result opens CustomerInfoActivity for that client.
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
import com.eltatro.oa.util.doman.crmnew.NCrmClientForWx2ListListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerWXListSearchActivity extends BaseCRMNewActivity {

	// 列表控件
	private CustomerListAdapter oneAdapter;
	private List<NCrmClientForListModel> oneShowList;
	private UpOrDownRefreshListView one_ListView;
	private int pageSize = 10;
	/**
	 * True while a list request is outstanding; refresh and load-more both check it, so only one
	 * request runs at a time.
	 */
	private boolean oneIsRun = false;
	/**
	 * Index of the next page to request; one_http_List sends the current value and then increments
	 * it, so it is 1 once the first page has been sent.
	 */
	private int onePageIndex = 0;
	private boolean oneHasMore = true;

	private EditText edit_search;
	private TextView tv_search_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layoutAll = getLayoutInflater().inflate(
				R.layout.crmnew_activity_customersearch, null);
		setContentViewClick(layoutAll);
		setContentView(layoutAll);

		initWarn();
		findViewById();
		setListener();
		init();
	}

	private void setContentViewClick(View inflate) {
		inflate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAndAnimation();
			}
		});

	}

	@Override
	protected void findViewById() {
		this.btn_back = (ImageView) findViewById(R.id.btn_back);

		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setHint("输入客户名称");
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);
		View action_bar2 = findViewById(R.id.action_bar2);
		// The empty listener makes the search bar clickable, so taps on it are consumed there
		// instead of reaching the root layout's close handler.
		action_bar2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);

		tv_search_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, so the button then acts as cancel and
				// closes the screen.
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
				if (TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("取消");
				} else {
					tv_search_right.setText("搜索");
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
						// Handles both the IME search action and a hardware search key; event is
						// null for a plain IME action, hence the null check before reading its key
						// code.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event
								.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
							if (TextUtils.isEmpty(edit_search.getText()
									.toString().trim())) {
								showShortMessage("请先输入搜索内容");
							} else {
								hideKeyboard();
								startSearch(edit_search.getText().toString());
							}
							return true;
						}
						return false;
					}
				});
	}

	private void startSearch(String searchText) {
		// Restarts at page 0; one_http_List reads the query from edit_search itself when it builds
		// the request.
		oneOnRefersh();
	}

	@Override
	protected void init() {
		initOneView();
	}

	private void initOneView() {
		this.oneShowList = new ArrayList<NCrmClientForListModel>();
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new CustomerListAdapter(CustomerWXListSearchActivity.this,
				oneShowList);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
		one_ListView
				.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						oneOnRefersh();
					}

					@Override
					public void onLoadMore() {
						// A load-more while a request is running is dropped, not queued; once the
						// last page is known it only stops the spinner and shows the all-loaded
						// footer.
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
		oneAdapter
				.setPublicClickByTypeListener(new PublicClickByTypeListener() {
					@Override
					public <T> void onClick(int type, T model, View view) {
						if (model != null) {
							NCrmClientForListModel tmodel = (NCrmClientForListModel) model;
							Bundle bund = new Bundle();
							bund.putString("clientId", tmodel.getClientID()
									.getId());
							startActivity(CustomerInfoActivity.class, bund);
						}
					}
				});
	}

	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		// pageIdx takes the value before the increment below, so a fresh search sends page 0 and
		// leaves onePageIndex at 1.
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + onePageIndex);
		params.put("getClientListForWx2ForSearch", "");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1550);
	}

	/**
	 * Resets paging to page 0 only when no request is running. A refresh during a load is ignored
	 * apart from the footer reset.
	 */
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

	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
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

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1550:
						hideNoBgLoadingDlg();
						NCrmClientForWx2ListListModel allModel = GsonUtil
								.getGson().fromJson(result,
										NCrmClientForWx2ListListModel.class);
						one_ListView.setVisibility(View.VISIBLE);
						if (allModel != null) {
							// onePageIndex is 1 only for the response to page 0, because it was
							// incremented at send time; the previous results are dropped then, and
							// later pages are appended.
							if (onePageIndex == 1) {
								oneShowList.clear();
							}
							if (allModel.getCrmClientForWxListModelList() != null) {
								oneShowList.addAll(allModel
										.getCrmClientForWxListModelList());
							}
							oneAdapter.notifyDataSetChanged();
							// With pageSize 10, a null list or a page of 7 rows ends paging, while
							// exactly 10 rows keeps oneHasMore true, so the next load-more asks
							// for the following page even if it comes back empty.
							if (allModel.getCrmClientForWxListModelList() == null
									|| allModel
											.getCrmClientForWxListModelList()
											.size() < pageSize) {
								oneHasMore = false;
								one_ListView.loadAll();
							}
						} else {
							oneHasMore = false;
							one_ListView.loadAll();
						}
						if (oneShowList == null || oneShowList.size() == 0) {
							showWarn(0, getString(R.string.search_noresult));
						} else {
							hideWarn();
						}

						oneIsRun = false;
						oneStopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1550:
						// Undoes the increment from one_http_List so the next attempt asks for the
						// same page; a failed page 1 leaves onePageIndex at 1, not 2.
						onePageIndex--;
						oneStopRefresh();
						one_ListView.loadFail();
						oneIsRun = false;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Without this reset, an exception while parsing would leave oneIsRun true and
				// block every later refresh and load-more.
				if (msg.arg1 == 1550) {
					oneIsRun = false;
					oneStopRefresh();
				}
			}
		}
	};
}
