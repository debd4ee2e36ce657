/*
 * Searches stopped customers by name, using the same list request (type 1539) with the typed text
 * as searchText. Results are paged the same way as the stopped list: oneIsRun, onePageIndex and
 * oneHasMore keep one request in flight and pick the next page. A new search is ignored while a
 * request is still running. Tapping the empty root area closes the screen, and choosing a result
 * opens CustomerInfoActivity and finishes this one.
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
import com.eltatro.oa.util.doman.crmnew.NCrmClientForStopListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerStopedListSearchActivity extends BaseCRMNewActivity {

	private EditText edit_search;
	private TextView tv_search_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = getLayoutInflater().inflate(
				R.layout.crmnew_activity_customersearch, null);
		// A tap on the root view closes the screen; the action bar below is made clickable so taps
		// on it are consumed and don't close it.
		setContentViewClick(inflate);
		setContentView(inflate);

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
		this.btn_back = (ImageView) this.findViewById(R.id.btn_back);
		this.edit_search = (EditText) this.findViewById(R.id.edit_search);
		edit_search.setHint("输入客户名称");
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);// 搜索/取消按钮
		View action_bar2 = findViewById(R.id.action_bar2);
		// This empty listener makes the action bar clickable, so its taps are consumed here.
		action_bar2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);

		this.tv_search_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or blank box means the button reads "取消", so the tap closes the screen
				// instead of searching.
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
				if (!TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("搜索");
				} else {
					tv_search_right.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Handles both the keyboard's search action and a hardware search key, and returns
				// true to consume the event even when the box is empty.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event
						.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {

					if (TextUtils.isEmpty(edit_search.getText().toString()
							.trim())) {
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

	/**
	 * 开始搜索
	 */
	private void startSearch(String str) {
		// The argument is not used: one_http_List reads the query from edit_search each time it
		// sends a request.
		oneOnRefersh();
	}

	@Override
	protected void init() {
		initOneView();
	}

	private List<NCrmClientForListModel> oneShowList;
	private UpOrDownRefreshListView one_ListView;
	private CustomerListAdapter oneAdapter;
	private int pageSize = 10;
	private boolean oneIsRun = false;
	private int onePageIndex = 0;
	private boolean oneHasMore = true;

	private void initOneView() {
		oneShowList = new ArrayList<NCrmClientForListModel>();
		one_ListView = (UpOrDownRefreshListView) this
				.findViewById(R.id.listView1);
		oneAdapter = new CustomerListAdapter(this, oneShowList);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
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
		oneAdapter
				.setPublicClickByTypeListener(new PublicClickByTypeListener() {

					@Override
					public <T> void onClick(int type, T T, View view) {
						if(T!=null){
							NCrmClientForListModel model = (NCrmClientForListModel) T;
							Bundle bundle = new Bundle();
							bundle.putString("clientId", model.getClientID()
									.getId());
							startActivity(CustomerInfoActivity.class, bundle);
							// The search screen is finished after opening the details, so going
							// back skips it.
							finish();
						}
					}
				});
	}

	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		// The query is read again for every page, so text edited after a search changes what later
		// pages match.
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + onePageIndex);
		params.put("getClientListForStop", "");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1539);
	}

	private void oneOnRefersh() {
		// 加载完了，无需监听后面的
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 网络回调
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String strResult = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && strResult != null) {
					switch (msg.arg1) {
					case 1539:
						hideNoBgLoadingDlg();
						NCrmClientForStopListModel model = GsonUtil.getGson()
								.fromJson(strResult,
										NCrmClientForStopListModel.class);
						one_ListView.setVisibility(View.VISIBLE);
						if (model != null) {
							// onePageIndex is 1 only for the reply to page 0, so a new search
							// replaces the old results and load-more appends to them.
							if (onePageIndex == 1) {
								oneShowList.clear();
							}
							if (model.getCrmClientForStopModelList() != null) {
								oneShowList.addAll(model
										.getCrmClientForStopModelList());
							}
							oneAdapter.notifyDataSetChanged();

							// A missing list or a short page, for example 4 of 10, ends paging for
							// this query.
							if (model.getCrmClientForStopModelList() == null
									|| model.getCrmClientForStopModelList()
											.size() < pageSize) {
								oneHasMore = false;
								one_ListView.loadAll();
							}
						} else {
							oneHasMore = false;
							one_ListView.loadAll();
						}
						if (oneShowList == null || oneShowList.size() == 0) {
							// An empty result shows the search "no result" warning instead of the
							// general no-data text.
							showWarn(0, getString(R.string.search_noresult));
						} else {
							hideWarn();
						}

						oneIsRun = false;
						oneStopRefresh();

						break;

					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1539:
						// Undoes the page increment so that a retry asks for the same page.
						onePageIndex--;
						oneStopRefresh();
						one_ListView.loadFail();// 请求失败，重新定位到原来的页码
						oneIsRun = false;
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
