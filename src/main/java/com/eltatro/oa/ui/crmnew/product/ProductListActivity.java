/*
 * Shows a paged, pull-to-refresh product list filtered by a two-level category choice. init asks
 * for the category tree (request 1564) and the first page (request 1423). Pull-down, a category
 * pick and a local broadcast all go through onRefersh, which restarts paging; pull-up asks for the
 * next page. isRun, pageIndex and hasMore are shared by the request methods and httpHandler. The
 * handler appends pages to showList, shows or hides the bar buttons from the server's add-product
 * flag, and clears isRun when a list response ends. Tapping a row opens that product's details by
 * id.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.product.adapter.ProductListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductCatModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

	private View layout_search,layout_type_main,layout_type_item;
	private TextView tv_type_main,tv_type_item;
	private View topView;//listview顶部的布局
	
	private ProductListAdapter adapter;
	private UpOrDownRefreshListView listView;
	/**
	 * The adapter is built on this list, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<NCrmProductForListModel> showList = new ArrayList<NCrmProductForListModel>();
	/**
	 * Blocks overlapping list requests. It is set before each fetch and cleared only in
	 * httpHandler when a 1423 response finishes or throws.
	 */
	private boolean isRun = false;
	/**
	 * Index of the next page to request. Http_getlist sends the current value and then increments
	 * it, so after page 0 is requested it reads 1; the handler uses that to tell a fresh load from
	 * an append.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Set false when a page comes back shorter than pageSize (for example 7 of 10), and reset to
	 * true only by onRefersh.
	 */
	private boolean hasMore = true;// 是否还有更多，false表示没有

	private PopupWindow topPop;// 头部弹出窗
	private View view_pop;// 弹出窗布局

	private RefreshListReceiver refreshListReceiver;
	/**
	 * Filled by the 1564 response; a null parse leaves the previous contents in place.
	 */
	private List<NCrmProductCatModel> typeList = new ArrayList<NCrmProductCatModel>();//分类列表
	
	/**
	 * Subcategories of the chosen main category, copied from its getSubCats() on each main pick
	 * and emptied when the first, "全部" row is picked.
	 */
	private List<NCrmProductCatModel> typeItemList = new ArrayList<NCrmProductCatModel>();//子分类列表
	
	/**
	 * Current filter. itemchoose wins over mainchoose when catCode is built, and every main pick
	 * resets itemchoose to null.
	 */
	NCrmProductCatModel mainchoose,itemchoose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be found before setListener wires them, and init runs last because it starts
		// network requests that touch listView and adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_productlist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("产品");
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		// Both bar buttons start hidden; each list response shows or hides them from
		// isCanAddProduct.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
		
		
		layout_right1 = (ActionBarRightLayout)findViewById(R.id.layout_right1);
		initRightLayout_1(View.GONE, "", R.drawable.btn_bg_bar_add);
		
		
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		topView=getLayoutInflater().inflate(R.layout.product_layout_listtop, null);
		layout_search=topView.findViewById(R.id.layout_search);
		layout_type_main=topView.findViewById(R.id.layout_type_main);
		layout_type_item=topView.findViewById(R.id.layout_type_item);
		tv_type_main=(TextView)topView.findViewById(R.id.tv_type_main);
		tv_type_item=(TextView)topView.findViewById(R.id.tv_type_item);

		
		// The search box and category selectors live in a list header, so they scroll away with
		// the rows.
		listView.addHeaderView(topView);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		layout_type_main.setOnClickListener(this);
		layout_type_item.setOnClickListener(this);
		
		// The adapter reports row taps back through onClick(int, T, View) on this activity.
		adapter = new ProductListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				onRefersh();
			}
			
			@Override
			public void onLoadMore() {
				// A pull-up that arrives while a request is running is dropped; that request's
				// handler stops the spinner when it ends.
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
	 * Restarts from page 0. If loading had been marked finished, pull-up is enabled again first.
	 * While a request is running nothing else happens, so a refresh asked for mid-request is not
	 * queued.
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
		// The two requests are independent: the category response only touches typeList and the
		// list response only touches showList and the bar.
		Http_getTypes();
		onRefersh();
		initBroadCast();
	}
	
	/**
	 * Any local broadcast with this action reloads the list from page 0; the receiver is
	 * unregistered in onDestroy.
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.productlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver,intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
	}
	
	@Override
	protected void clickBar(View view) {
		// The "more" button opens the category-settings popup and the "add" button opens product
		// creation.
		if(view.getId()==R.id.layout_right2){
			showPopChoose();
		}else if(view.getId()==R.id.layout_right1){
			startActivity(ProductCreateActivity.class);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_search:
			startActivity(ProductSearchActivity.class);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.layout_type_main:
			// With no categories loaded yet, the tap only starts the 1564 fetch and does not open
			// the dialog, so the user must tap again once it returns.
			if(typeList==null||typeList.size()==0){
				showShortMessage("正在获取分类信息...");
				Http_getTypes();
				break;
			}
				// Dialog rows are "全部" followed by each category name, so dialog position p maps
				// to typeList.get(p-1) and position 0 clears both filters.
				List<String> stringList=new ArrayList<String>();
				stringList.add("全部");
				if (typeList == null)
					typeList=new ArrayList<NCrmProductCatModel>();
				for(NCrmProductCatModel catModel:typeList){
					stringList.add(catModel.getName());
				}
				ListChooseDialog list=new ListChooseDialog(this, "请选择", stringList);
				list.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
					
					@Override
					public void itemClick(ListChooseDialog dialog, int position) {
						if(position==0){
							mainchoose=null;
							itemchoose=null;
							typeItemList.clear();
						}else{
							mainchoose=typeList.get(position-1);
							itemchoose=null;
							typeItemList.clear();
							typeItemList.addAll(mainchoose.getSubCats());
						}
						initType();
						dialog.dismiss();
					}
				});
				list.show();
			break;
		// This dialog opens even when no main category is chosen, in which case it offers only the
		// "全部" row.
		case R.id.layout_type_item:
				List<String> stringList_item=new ArrayList<String>();
				stringList_item.add("全部");
				if (typeItemList == null)
					typeItemList=new ArrayList<NCrmProductCatModel>();
				for(NCrmProductCatModel catModel:typeItemList){
					stringList_item.add(catModel.getName());
				}
				ListChooseDialog list_item=new ListChooseDialog(this, "请选择", stringList_item);
				list_item.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
					
					@Override
					public void itemClick(ListChooseDialog dialog, int position) {
						if(position==0){
							itemchoose=null;
						}else{
							// Same offset as the main dialog: position 2 picks
							// typeItemList.get(1).
							itemchoose=typeItemList.get(position-1);
						}
						initType();
						dialog.dismiss();
					}
				});
				list_item.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows "全部" when there is no choice or the name is empty, then reloads from page 0 with the
	 * new filter. If a request is already running, onRefersh skips the reload.
	 */
	private void initType(){
		tv_type_main.setText((mainchoose==null||TextUtils.isEmpty(mainchoose.getName()))?"全部":mainchoose.getName());
		tv_type_item.setText((itemchoose==null||TextUtils.isEmpty(itemchoose.getName()))?"全部":itemchoose.getName());
		onRefersh();
	}
	
	/**
	 * catCode is the subcategory code if set, else the main category code, else an empty string.
	 * For example, a main category with no subcategory choice sends the main category's code. The
	 * page counter advances before the response arrives.
	 */
	private void Http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", "");
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIndex + "");
		params.put("catCode", 
				itemchoose!=null&&!TextUtils.isEmpty(itemchoose.getCode())?
				itemchoose.getCode():
				mainchoose!=null&&!TextUtils.isEmpty(mainchoose.getCode())?
				mainchoose.getCode():"");
		pageIndex ++;
		AsyncHttpTask.execute(httpHandler, params, 1423);
	}
	
	private void Http_getTypes() {
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 1564);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				// A non-empty error or a null result counts as failure. For a list request the
				// counter is rolled back so the same page is asked for again, and isRun is cleared
				// so retries are allowed; category failures change nothing.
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
						if(listModel.isCanAddProduct()){
							layout_right2.setVisibility(View.VISIBLE);
							layout_right1.setVisibility(View.VISIBLE);
						}else{
							layout_right2.setVisibility(View.GONE);
							layout_right1.setVisibility(View.GONE);
						}
						// pageIndex is 1 only for the response to page 0, so a fresh load replaces
						// the rows and later pages append.
						if(pageIndex==1)
							showList.clear();
						if (listModel.getCrmProductForListModelList() != null)
							showList.addAll(listModel.getCrmProductForListModelList());
						adapter.notifyDataSetChanged();
						// A missing or short page marks the end. With pageSize 10, a page of 4
						// rows sets hasMore false and shows the all-loaded footer.
						if (listModel.getCrmProductForListModelList() == null || (listModel.getCrmProductForListModelList().size() < pageSize)) {
							hasMore = false;
							listView.loadAll(); 
						}
					}else{//没有数据
						hasMore = false;
						listView.loadAll();
					}
					// The empty-state warning reflects the whole accumulated list, not just the
					// last page.
					if(showList==null||showList.size()==0)
						showWarn(0, getString(R.string.http_nodata));
					else
						hideWarn();
					isRun = false;
					stopRefresh();
					break;
				case 1564:
					// TypeToken keeps the generic element type so Gson builds NCrmProductCatModel
					// objects rather than maps.
					List<NCrmProductCatModel> CrmTagModelList = GsonUtil.getGson().fromJson(result, new TypeToken<List<NCrmProductCatModel>>(){}.getType());
					if(CrmTagModelList!=null){
						typeList.clear();
						typeList.addAll(CrmTagModelList);
					}
					break;
				}
			} catch (Exception e) {
				// Releases isRun for list requests even when parsing or UI updates throw, so later
				// refreshes are not blocked forever.
				e.printStackTrace();
				if (msg.arg1 == 1423) {
					isRun = false;
					stopRefresh();
				}
			}
		}

	};
	
	
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.crmnew.productlist")) {
					onRefersh();
				}
			}
		}
	}

	@Override
	public <T> void onClick(int type, T model, View view) {
		if(model!=null){
			NCrmProductForListModel listModel=(NCrmProductForListModel)model;
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", listModel.getID());
    		startActivity(ProductInfoActivity.class, bundle);
		}
	}
	
	public void click(View v) {
		// Dismisses the popup before acting. Its first button opens category settings with request
		// code 1009, and an OK result from that screen reloads the categories.
		if (topPop != null) {
			topPop.dismiss();
		}
		switch (v.getId()) {
		case R.id.popwindow_btn_1:
			startActivityForResult(new Intent(this,
					ProductSetTypeMainActivity.class), 1009);
			AnimationUtil.rightIn(this);
			break;
		}
	}

	/**
	 * 弹出窗
	 */
	private void showPopChoose() {
		// The popup is built once on first use and reused; it is re-shown below the "more" button
		// and scaled in vertically over 250 ms.
		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}

		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(View.VISIBLE);
		btn1.setText("分类设置");
		if (topPop.isShowing()) {
			topPop.dismiss();
		}

		topPop.setFocusable(true); // 设置允许获取焦点
		topPop.setTouchable(true);
		topPop.setBackgroundDrawable(new BitmapDrawable()); // 设置背景后方可点击外部可取消
		// showAsDropDown会把里面的view作为参照物
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250L, false, null,
				null);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == RESULT_OK) {// 请求成功
    		switch (requestCode) {
			case 1009:
				Http_getTypes();
				break;
			}
    	}
    }
	
}
