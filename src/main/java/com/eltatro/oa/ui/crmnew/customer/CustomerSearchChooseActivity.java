/*
 * Shows customer search results in a pull-to-refresh list and lets the user pick one. The search
 * fields come from the intent's "searchMap": with a "clientId" key, one request fetches that
 * client directly; otherwise results are fetched page by page. Tapping a row either opens the
 * customer's detail page (module-link mode) or returns the chosen customer to the caller.
 * Module-link picks are toggled through ModuleLinkChooseUtils, then the list and bottom view are
 * redrawn and a change broadcast is sent. The oneIsRun flag keeps one request in flight at a time,
 * and onePageIndex is incremented when a request is sent, so the handler sees 1 for the first
 * page.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChooseListAdapter;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForWxListListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户搜索选择
 */
public class CustomerSearchChooseActivity extends BaseCRMNewActivity implements ModuleLinkBaseAdapter.MLClick{
	
	private CustomerChooseListAdapter oneAdapter;				//第一个列表的Adapter
	
	private UpOrDownRefreshListView one_ListView;				//第一个刷新列表

	private List<NCrmClientForSelectNewModel> oneShowList;		//第一个列表数据

	private int pageSize = 10;
	
	private ModuleLinkChooseBottomView ModuleLinkChooseBottomView1;
	
	private boolean oneIsRun = false;			//是否发送正在刷新网络请求
	private int onePageIndex = 0;
	private boolean oneHasMore = true;			//是否还有更多
	
	/**
	 * Replaced in init() by the intent's "type" extra, keeping this value as the default.
	 */
	private int type = 1356;
	private HashMap<String, String> screendata; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置页面布局
		View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_publiclist, null);
		setContentViewClick(layoutAll);
		setContentView(layoutAll);
		initWarn();
		// Must run before init(), because it reads the isMLChoose and isChooseMore extras that
		// initOneView() then passes to the adapter.
		findViewById();
		setListener();
		//初始化数据
		init();
	}
	
	/**
	 * 页面布局的点击事件，直接关闭页面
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
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("搜索结果");
		ModuleLinkChooseBottomView1 = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		// The bottom view takes the intent so it can read the caller's choice settings itself.
		ModuleLinkChooseBottomView1.init("CrmNew_Customer", this, getIntent(), true);
		//是否是关联页面
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
		// In multi-choose mode the bottom view is refreshed at once so it reflects picks already
		// held.
		if(isShowModuleLinkChooseMore){
			ModuleLinkChooseBottomView1.changeData();
		}
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}
	
	private void startSearch(){
		oneOnRefersh();
	}

	@Override
	protected void init() {

		type = getIntent().getIntExtra("type", 1356);
		// A missing map becomes an empty one, so later containsKey and putAll calls always have a
		// map to work on.
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra("searchMap");
		if(screendata == null){
			screendata = new HashMap<String, String>();
		}

		//第一个列表
		initOneView();
		
		//初始化广播
		initBroadCast();		

		startSearch();  //进行搜索
	}
	
	/************************** http start****************************/
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@SuppressWarnings("incomplete-switch")
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as success only when the error text is empty and a result is
				// present; otherwise the error branch below runs.
				if("".equals(error) && result != null){
					// The switch uses the same codes passed to AsyncHttpTask.execute in
					// one_http_List, so 1452 is a paged reply and 1451 a by-id reply.
					switch (msg.arg1) {
					case 1452:				//列表
						NCrmClientForSelectNewListModel oneModel = GsonUtil.getGson().fromJson(result, NCrmClientForSelectNewListModel.class);
						List<NCrmClientForSelectNewModel> oneList = oneModel.getCrmClientForSelectModelList();
						one_ListView.setVisibility(View.VISIBLE);
						if(oneList == null){
							oneHasMore = false; 
							one_ListView.loadAll();
							// A null list on the first page means no matches, so rows left from an
							// earlier search are cleared.
							if(onePageIndex == 1){ //最后一页并且是第一页
								oneShowList.clear();
								oneAdapter.notifyDataSetChanged();
							}
						}else{
							// onePageIndex is already one past the page requested, so 1 here means
							// page 0 came back. Example: a refresh sends pageIdx=0 and the index
							// becomes 1; seven rows arrive, 7 < 10, so the list is replaced and
							// marked fully loaded.
							if(onePageIndex == 1){ //第一页
								oneShowList.clear();
								oneShowList.addAll(oneList);
							  //判断是否最后一页
								if(oneList.size() < pageSize){
									oneHasMore = false; 
									one_ListView.loadAll();
									oneAdapter.notifyDataSetChanged();
								}else{
									oneAdapter.notifyDataSetChanged();
								}
							}else{ //其它页
								oneShowList.addAll(oneList);
								//判断是否最后一页
								if(oneList.size() < pageSize){
									oneHasMore = false; 
									one_ListView.loadAll();
									oneAdapter.notifyDataSetChanged();
								}else{
									oneAdapter.notifyDataSetChanged();
								}
							}
						}
						if(oneShowList == null || oneShowList.size() == 0){
							showWarn(0, getString(R.string.search_noresult));
						}else{
							hideWarn();
						}
						oneStopRefresh();
						oneIsRun = false;
						break;
					case 1451:				//按客户ID查询
						// The by-id reply is complete in one response, so the list is always
						// replaced and marked fully loaded, with no paging.
						NCrmClientForWxListListModel oneModel2 = GsonUtil.getGson().fromJson(result, NCrmClientForWxListListModel.class);
						List<NCrmClientForSelectNewModel> oneList2 = oneModel2.getCrmClientForWxListModelList();
						one_ListView.setVisibility(View.VISIBLE);
						if(oneList2 == null){
							oneHasMore = false; 
							one_ListView.loadAll();
							oneShowList.clear();
							oneAdapter.notifyDataSetChanged();
						}else{						
							oneShowList.clear();
							oneShowList.addAll(oneList2);
							oneHasMore = false; 
							one_ListView.loadAll();
							oneAdapter.notifyDataSetChanged();
						}
						if(oneShowList == null || oneShowList.size() == 0){
							showWarn(0, getString(R.string.search_noresult));
						}else{
							hideWarn();
						}
						oneStopRefresh();
						oneIsRun = false;
						break;
					}
				}else{
					// Only this error branch hides the loading dialogs.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1452:				//列表
						oneStopRefresh();
						one_ListView.loadFail();
						// On error the list shows a failed load, and the page index is stepped
						// back so the next load asks for the same page again.
						onePageIndex --;
						oneIsRun = false;
						break;
					case 1451:				//按客户ID查询
						// The by-id request never changed onePageIndex, so nothing is stepped back
						// here.
						oneStopRefresh();
						one_ListView.loadFail();
						oneIsRun = false;
						break;
					}
				}
			} catch (Exception e) {
				// Any exception, including a JSON parse failure, is printed and dropped without
				// updating the list.
				e.printStackTrace();
			}
		};
	};
	
	private void initOneView(){
		oneShowList = new ArrayList<NCrmClientForSelectNewModel>();
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new CustomerChooseListAdapter(this, oneShowList);
		one_ListView.setPullLoadEnable(true); 	//false禁用上拉
		one_ListView.setAdapter(oneAdapter);
		oneAdapter.setClick(this);
		oneAdapter.setModuleLinkShowChoose(isShowModuleLink);
		oneAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
		one_ListView.setPullRefreshEnable(true); 	//false禁用下拉
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				oneOnRefersh();
			}
			@Override
			public void onLoadMore() {
				// Once the last page is known, a pull-up just stops the spinner and shows the
				// all-loaded state instead of sending a request.
				if (!oneHasMore) {
					oneStopRefresh();
					one_ListView.loadAll();
				} else {
					// Skips the request while one is already running, so pages are not fetched
					// twice or out of order.
					if(oneIsRun == false){
						oneIsRun = true;
						one_http_List();
					}
				}
			}
		});
		//列表点击事件
		oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onClick(int type, T model, View view) {
				if(model != null){
					// In module-link mode a tap opens the detail page for the row's client id and
					// this page stays open.
					if(isShowModuleLink){
						NCrmClientForSelectNewModel item = (NCrmClientForSelectNewModel) model;
						Intent intent = new Intent(CustomerSearchChooseActivity.this,
								CustomerInfoActivity.class);
						intent.putExtra("clientId", item.getClientID().getId());
						startActivity(intent);
						AnimationUtil.rightIn(CustomerSearchChooseActivity.this);
					}else{
						// Otherwise the tapped model goes back to the caller under
						// "ChooseCustomer" with RESULT_OK and this page closes.
						Intent intent = new Intent();
						intent.putExtra("ChooseCustomer", (NCrmClientForSelectNewModel)model);
						setResult(RESULT_OK, intent);
						finishAndAnimation();
					}
				}
			}
		});
	}
	
	//列表请求
	private void one_http_List(){
		Map<String, String> params = new HashMap<String, String>();
		// The whole search map is sent as request parameters, along with a key that has an empty
		// value naming the request.
		if(screendata.containsKey("clientId")){
			params.putAll(screendata);
			params.put("getClientListWithDetailByIdForSelect", "");
			AsyncHttpTask.execute(httpHandler, params, 1451);
		}else{
			params.putAll(screendata);
			params.put("pageSize", pageSize+"");
			params.put("pageIdx", onePageIndex+"");
			params.put("getClientListWithTagSearchForSelectView", "");
			// Incremented after pageIdx is put in the map, so the request asks for the old value
			// and the handler sees the new one.
			onePageIndex ++;
			AsyncHttpTask.execute(httpHandler, params, 1452);
		}
	}
	private void oneOnRefersh(){
		// Pull-up is turned back on in case an earlier search had loaded everything.
		if(!oneHasMore){
			one_ListView.setPullLoadEnable(true);
		}
		// A refresh while a request is running is ignored; otherwise paging restarts from page 0
		// with more results assumed.
		if(oneIsRun == false){
			oneIsRun = true;
			onePageIndex = 0;
			oneHasMore = true;
			one_http_List();
		}
	}
	private void oneStopRefresh(){
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}
	
	/************************** http end  ****************************/

	/**
	 * 初始化广播
	 */
	protected void initBroadCast() {
		receiver = new ModuleLinkReceiver();  
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
		// onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}
	
	
	private ModuleLinkReceiver receiver;
	class ModuleLinkReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {	
			// Broadcasts that arrive while the page is already closing are ignored.
			if(!isFinishing()){
				String action = intent.getAction();
			    if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {
				}else if("com.eltatro.oa.ui.modulecorrel.back".equals(action) && isShowModuleLink){
					new Handler().postDelayed(new Runnable(){
                        public void run() {
                        	finishAndAnimation();
                        }
                    }, 50);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			 LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver); 
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// The back button closes with the left animation; a tap on the page background closes
			// through finishAndAnimation() instead.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onMLClick(Object object, int Type) {
		switch (Type) {
		case 1:
			// The keyboard is hidden when the tapped object is not yet among the picks, that is,
			// when it is about to be added.
			if(!ModuleLinkChooseUtils.isHasModel(object)){ //如果没打开
				hideKeyboard();
			}                          
			//选中model
			if(ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)){
				oneAdapter.notifyDataSetChanged();
				ModuleLinkChooseBottomView1.changeData();
				BroadcastActionUtil.sendmodulecorrelChange(this); 
			}
			break;
		case 2:
			//删除model
			if(ModuleLinkChooseUtils.removeModel(object)){
				oneAdapter.notifyDataSetChanged();
				ModuleLinkChooseBottomView1.changeData();
				BroadcastActionUtil.sendmodulecorrelChange(this); 
			}
			break;
		}
	}
	
}
