/*
 * Runs an opportunity search screen: the text typed in edit_search is sent, together with a user
 * id and paging values, as request 1534, and the paged results fill a pull-to-refresh list. A
 * search starts from the right-hand button, the keyboard search key or a pull-down refresh, and
 * more pages load on pull-up. The fields oneIsRun, onePageIndex and oneHasMore are shared between
 * the request builder and httpHandler. They allow only one request at a time, tell a first page
 * from later pages, and stop paging once a short page arrives.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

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
import com.eltatro.oa.ui.crmnew.opportunity.adapter.OpportunityListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商机搜索
 */
public class OpportunitySearchActivity extends BaseCRMNewActivity {

	private UpOrDownRefreshListView one_ListView;

	private EditText edit_search;
	private TextView tv_search_right;

	private String chooseUserId;

	private OpportunityListAdapter oneAdapter;

	private List<NCrmOpportunityForListModel> oneShowList;
	private int pageSize = 10;

	private boolean oneIsRun = false; // 是否在查询中
	private int onePageIndex = 0; // 当前页码
	private boolean oneHasMore = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_publicsearchlist, null);
		// Tapping the bare root layout closes the screen.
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
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setHint("输入客户名称");
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);
		// An empty listener makes the bar clickable, so taps on it are consumed there instead of
		// reaching the root layout's close-on-tap listener.
		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// 右侧按钮 搜索
		tv_search_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With blank text the button shows "取消" (set by the watcher below), so here it
				// closes the screen instead of searching.
				if (TextUtils.isEmpty(edit_search.getText().toString().trim()))
					finishAndAnimation();
				else {
					/** 关闭软键盘 */
					hideKeyboard();
					startSearch(edit_search.getText().toString());
				}
			}
		});
		// 输入
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The label tracks trimmed text, so input made only of spaces still counts as
				// empty and shows cancel.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("搜索"); // 搜索
				} else {
					tv_search_right.setText("取消"); // 取消
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 键盘搜索的回车
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the soft keyboard's search action and a hardware search key.
				// Returning true consumes the event so the keyboard does not act on it again.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
					if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
						showShortMessage("请先输入搜索内容");
					} else {
						/** 关闭软键盘 */
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
	}

	// 开始搜索
	private void startSearch(String str) {
		// The argument is not used; one_http_List reads the query from edit_search again when it
		// builds the request.
		oneOnRefersh();
	}

	@Override
	protected void init() {
		chooseUserId = getIntent().getStringExtra("chooseUserId");
		// Without a "chooseUserId" extra, the search runs for the logged-in user.
		if(TextUtils.isEmpty(chooseUserId))chooseUserId = userModel.getEntUserId();
		initOneView();
	}

	// =============================================
	private void initOneView() {
		oneShowList = new ArrayList<NCrmOpportunityForListModel>();
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new OpportunityListAdapter(this, oneShowList);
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
				// Loads the next page only if the last page was full and no request is in flight;
				// otherwise the list is shown as fully loaded.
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
				// Opens the detail screen for the tapped opportunity by its ID and closes the
				// search, so going back skips the result list.
				if (model != null) {
					NCrmOpportunityForListModel opportunityForListModel = (NCrmOpportunityForListModel) model;
					Bundle bundle = new Bundle();
					bundle.putSerializable("id", opportunityForListModel.getID());
					startActivity(OpportunityInfoActivity.class, bundle);
					finish();
				}
			}
		});
	}

	// =============================================
	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", chooseUserId);
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", "" + pageSize);
		// The page index is sent first and then incremented. A refresh sends pageIdx=0 and leaves
		// onePageIndex at 1, which the handler uses to spot the first page.
		params.put("pageIdx", "" + onePageIndex);
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1534);
	}

	// =============================================
	private void oneOnRefersh() {
		if(oneHasMore)one_ListView.loadAll();
		// A refresh during a running request is ignored; otherwise paging restarts at page 0 with
		// more pages assumed.
		if (!oneIsRun) {
			oneIsRun = true;
			onePageIndex = 0;
			oneHasMore = true;
			one_http_List();
		}
	}

	// =============================================
	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {

			// Any exception while parsing or updating the views is printed and swallowed, and the
			// message is dropped.
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1534:
						hideNoBgLoadingDlg();
						NCrmOpportunityForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmOpportunityForListListModel.class);
						one_ListView.setVisibility(View.VISIBLE);
						if (listModel != null) {
							// onePageIndex is 1 only after a page-0 request, so a refresh replaces
							// the old rows while later pages are appended.
							if (onePageIndex == 1) oneShowList.clear();
							if (listModel.getCrmOpportunityForListModelList() != null)
								oneShowList.addAll(listModel.getCrmOpportunityForListModelList());
							oneAdapter.notifyDataSetChanged();

							// A page shorter than pageSize marks the end. For example, 7 rows with
							// pageSize 10 sets oneHasMore to false and shows the list as fully
							// loaded.
							if (listModel.getCrmOpportunityForListModelList() == null || listModel.getCrmOpportunityForListModelList().size() < pageSize) {
								oneHasMore = false;
								one_ListView.loadAll();
							}
						} else {
							oneHasMore = false;
							one_ListView.loadAll();
						}
						//data empty
						if(oneShowList == null || oneShowList.size()==0) showWarn(0, getString(R.string.search_noresult));
						else hideWarn();
						//stop refresh
						oneIsRun = false;
						oneStopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1534:
						// On error the page index is rolled back, so the next load-more asks for
						// the same page again.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// Back closes the screen with a left-in transition.
			AnimationUtil.LeftIn(this);
			break;
		}
	}

}
