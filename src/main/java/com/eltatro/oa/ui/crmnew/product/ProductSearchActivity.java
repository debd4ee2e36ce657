/*
 * Searches products by the typed text and shows the results in a paged, pull-to-refresh list. The
 * search label and the keyboard's search action both call startSearch, which restarts paging
 * through onRefersh; pull-up asks for further pages. Http_getlist reads the query from edit_search
 * on every call. isRun, pageIndex and hasMore are shared with httpHandler in the same way as on
 * the product list screen. Tapping a result opens its details and closes the search screen, and
 * taps on the root layout outside the action bar close it too.
 */
package com.eltatro.oa.ui.crmnew.product;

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
import com.eltatro.oa.ui.crmnew.product.adapter.ProductListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSearchActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

	private EditText edit_search;
	private TextView tv_search_right;//右侧的 搜索|取消
	
	private ProductListAdapter adapter;
	private UpOrDownRefreshListView listView;
	private List<NCrmProductForListModel> showList = new ArrayList<NCrmProductForListModel>();
	private boolean isRun = false;
	private int pageIndex = 0;
	private int pageSize = 10;
	private boolean hasMore = true;// 是否还有更多，false表示没有

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated by hand so it can get its close-on-tap listener before it becomes
		// the content view.
		View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_publicsearchlist, null);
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
		edit_search.setHint("输入产品名称");
		
		tv_search_right = (TextView)findViewById(R.id.tv_search_right);
		
		// Without a listener of its own, a tap on the bar would reach the root layout and close
		// the screen.
		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//屏蔽父view的点击事件
			}
		});
		 
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		// The right-hand label also acts as cancel. Empty or whitespace-only text closes the
		// screen; otherwise the keyboard is hidden and a search starts.
		tv_search_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(edit_search.getText().toString().trim())){
					finishAndAnimation();
				}else{
					hideKeyboard();
					startSearch(edit_search.getText().toString());
				}
			}
		});
		
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s.toString().trim())){
					tv_search_right.setText("搜索");
				}else{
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
		
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the keyboard's search action and a hardware search key. Returning
				// true consumes the event even when only the empty-text toast is shown.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || 
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if(TextUtils.isEmpty(edit_search.getText().toString().trim())){
						showShortMessage("请先输入搜索内容");
					}else{
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
		
		adapter = new ProductListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-down reruns whatever the box holds, so with an empty box it sends an empty
				// searchText.
				onRefersh();
			}
			
			@Override
			public void onLoadMore() {
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getlist();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}
	
	/**
	 * Restarts from page 0; the query sent is whatever edit_search holds when Http_getlist runs.
	 */
	private void startSearch(String searchValue){
		onRefersh();
	}
	
	/**
	 * Same paging reset as on the list screen: it is ignored while a request runs, and re-enables
	 * pull-up if the end had been reached.
	 */
	private void onRefersh() {
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getlist();
		}
	}
	
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	protected void init() {
	}
	
	@Override
	protected void clickBar(View view) {
		if(view.getId()==R.id.layout_right2){
			Http_getlist();
		}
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
	
	private void Http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		// The raw text is sent, surrounding spaces included; only the emptiness checks trim it.
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIndex + "");
		pageIndex ++;

		AsyncHttpTask.execute(httpHandler, params, 1423);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				// On an error or null result the page counter is rolled back and isRun is cleared,
				// so the same page can be retried.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch ((Integer) msg.arg1) {
					case 1423:
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					default:
						break;
					}
					return;
				}
				switch ((Integer) msg.arg1) {
				case 1423:
					hideNoBgLoadingDlg();
					NCrmProductForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmProductForListListModel.class);
					if(listModel!=null){
						// pageIndex equals 1 only for the page-0 response, so a new search
						// replaces the old results.
						if(pageIndex==1)
							showList.clear();
						if (listModel.getCrmProductForListModelList() != null)
							showList.addAll(listModel.getCrmProductForListModelList());
						adapter.notifyDataSetChanged();
						if (listModel.getCrmProductForListModelList() == null || (listModel.getCrmProductForListModelList().size() < pageSize)) {
							hasMore = false;
							listView.loadAll(); 
						}
					}else{//没有数据
						hasMore = false;
						listView.loadAll();
					}
					// The list is shown after every parsed list response, even an empty one,
					// alongside the no-result warning.
					listView.setVisibility(View.VISIBLE);
					if(showList==null||showList.size()==0)
						showWarn(0, getString(R.string.search_noresult));
					else
						hideWarn();
					isRun = false;
					stopRefresh();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The isRun check keeps the rollback from running when the exception came after
				// the success path had already cleared isRun, for example from stopRefresh, so a
				// page that was already applied is not undone.
				if (msg.arg1 == 1423 && isRun) {
					pageIndex--;
					isRun = false;
					stopRefresh();
					listView.loadFail();
				}
			}
		}

	};
	
	
	@Override
	public <T> void onClick(int type, T model, View view) {
		if(model!=null){
			NCrmProductForListModel listModel=(NCrmProductForListModel)model;
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", listModel.getID());
    		startActivity(ProductInfoActivity.class, bundle);
    		// The search screen closes after opening details, so going back from details skips it.
    		finishAndAnimation();
		}
	}
}
