/*
 * A customer search screen: the text in the search box is sent as searchText in a paged request,
 * and the results fill a pull-to-refresh list whose rows open the customer detail page. A search
 * from the button or the keyboard goes through oneOnRefersh, which resets paging and calls
 * one_http_List. Scrolling to the end calls one_http_List again for the next page. The fields
 * oneIsRun, onePageIndex and oneHasMore are shared by these calls and by httpHandler, which
 * appends rows, decides whether more pages exist and rolls the page index back on failure.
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
import com.eltatro.oa.ui.crmnew.customer.adapter.PublicSeaListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForNoInChargeManListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicSeaSearchActivity extends BaseCRMNewActivity {

	private EditText edit_search;
	private TextView tv_search_right;

	private PublicSeaListAdapter oneAdapter;

	private String chooseUserId;
	private List<NCrmClientForListModel> oneShowList;
	private UpOrDownRefreshListView one_ListView;

	private int pageSize = 10;

	private boolean oneIsRun = false;
	private int onePageIndex = 0;
	private boolean oneHasMore = true;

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

	/**
	 * A tap on the root layout that no child view consumes closes the page with its exit
	 * animation.
	 */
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
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setHint("输入客户名称");
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);

		// swallow clicks on the action bar so they don't close the page
		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		tv_search_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Doubles as a cancel button: with blank text it closes the page, otherwise it
				// hides the keyboard and runs the search.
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
				// Keeps the label in step with the click handler: 搜索 (search) for non-blank text,
				// 取消 (cancel) for blank.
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

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes the search action; any other action returns false and
				// falls through to default handling.
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					flag = true;
					if (TextUtils.isEmpty(edit_search.getText().toString()
							.trim())) {
						showShortMessage("请先输入搜索内容");
					} else {
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}

				}
				return flag;
			}
		});

	}

	private void startSearch(String text) {
		oneOnRefersh();
	}

	@Override
	protected void init() {
		chooseUserId = getIntent().getStringExtra("chooseUserId");
		if (TextUtils.isEmpty(chooseUserId)) {
			chooseUserId = userModel.getEntUserId();
		}
		initOneView();

	}

	/**
	 * The adapter holds oneShowList itself, so the handler changes that list and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private void initOneView() {
		oneShowList = new ArrayList<NCrmClientForListModel>();
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new PublicSeaListAdapter(PublicSeaSearchActivity.this, oneShowList);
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
				// Only one page request may run at a time, so a load-more while oneIsRun is set is
				// dropped. After the last page, the footer is just stopped and marked fully
				// loaded.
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
	 * Handles replies to one_http_List, matched by the request code passed to
	 * AsyncHttpTask.execute; any exception while parsing or updating views is caught and printed.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1512:
						hideNoBgLoadingDlg();
						NCrmClientForNoInChargeManListModel listModel = GsonUtil
								.getGson().fromJson(result,
										NCrmClientForNoInChargeManListModel.class);
						one_ListView.setVisibility(View.VISIBLE);
						if (listModel != null) {
							
							// one_http_List has already advanced onePageIndex, so 1 here means the
							// reply to pageIdx 0 (the first page), and old rows are dropped before
							// appending.
							if (onePageIndex == 1) {
								oneShowList.clear();
							}
							
							// A null list adds no rows; it is treated as the last page below.
							if (listModel.getCrmClientForNoInChargeManModelList() != null) {
								oneShowList.addAll(listModel.getCrmClientForNoInChargeManModelList());
							}
							oneAdapter.notifyDataSetChanged();
							// A short page ends paging: with pageSize 10, a reply of 7 rows sets
							// oneHasMore false, so later load-more calls stop at once.
							if (listModel.getCrmClientForNoInChargeManModelList() == null
									|| listModel.getCrmClientForNoInChargeManModelList().size() < pageSize) {
								oneHasMore = false; // be all load
								one_ListView.loadAll();
							}
						} else {
							oneHasMore = false; // be all load
							one_ListView.loadAll();
						}

						if (oneShowList == null || oneShowList.size() == 0) {
							showWarn(0,
									getString(R.string.search_noresult));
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
					case 1512:
						// Undoes the increment from one_http_List and clears oneIsRun, so a retry
						// asks for the same page again.
						onePageIndex--;
						oneStopRefresh();
						one_ListView.loadFail();
						oneIsRun = false;
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the index before advancing it: a fresh search sends pageIdx 0 and leaves
		// onePageIndex at 1, and the next load-more sends 1.
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", onePageIndex + "");
		params.put("getNoInChargeManClientListForSearch", "");
		onePageIndex += 1;
		AsyncHttpTask.execute(httpHandler, params,
				1512);
	}

	private void oneOnRefersh() {
		// Re-enables pull-to-load after an earlier search reached its last page. While a request
		// is still running, the rest of the reset is skipped so that request keeps its page index.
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

	/**
	 * Stops both spinners, since one reply can end either a pull-to-refresh or a load-more.
	 */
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
}
