/*
 * Shows a monthly sales board in two pager tabs: one ranks per-user items by sales amount, the
 * other ranks by product. onCreate binds the views, then init inflates both pages, gives each its
 * own list and adapter, and selects the current page, which fetches that tab's data only while its
 * list is empty. Both requests send the chosen month as "date" and come back through the shared
 * httpHandler, which tells them apart by request codes 1466 and 1467. Picking a month in the time
 * dialog refetches both tabs.
 */
package com.eltatro.oa.ui.crmnew.sale;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.sale.adapter.SaleMoneyListAdapter;
import com.eltatro.oa.ui.crmnew.sale.adapter.SaleProductListAdapter;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleBoardByProductItemModel;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleBoardByProductModel;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleBoardByUserItemModel;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleBoardByUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * crm / 销售榜
 */
public class SaleShowListActivity extends BaseCRMNewActivity{
	
	private CRMNewMainNavigTopView mainNavigTopView1;
	private ViewPager viewPager1;
	private BaseViewPagerAdapter mAdapter;
	private List<View> viewList = new ArrayList<View>();
	/**
	 * The order here must match view_id and the indexes 0 and 1 handled in onPageSelected and in
	 * the handler.
	 */
	private String[] title={"按销售额","按产品"};	//页签标题
	/**
	 * Both pages inflate the same layout. Each page is a separate instance, so the
	 * findViewById(listView1) calls in initOneView and initTwoView return two distinct lists.
	 */
	private int[] view_id={
			R.layout.crmnew_layout_page_listview,R.layout.crmnew_layout_page_listview
	};
	
	private int pageSize = 10;	//分页条数
	
	/**
	 * Index of the visible tab. The handler checks it so that only the visible tab's response may
	 * show or hide the shared warning view. It starts at 0, so the by-amount tab loads first.
	 */
	private int currPage;			//当前显示页
	
	private boolean oneIsRun = false;		//第一列表是否是访问网络，默认为false,当访问时为true
	private int onePageIndex = 0;		//第一列表页码
	private boolean oneHasMore = true;	//是否还有更多
	private UpOrDownRefreshListView one_ListView;
	private SaleMoneyListAdapter oneAdapter;
	private List<NCrmSaleBoardByUserItemModel> oneShowList;
	
	private boolean twoIsRun = false;		//第二列表是否是访问网络，默认为false,当访问时为true
	private int twoPageIndex = 0;		//第二列表页码
	private boolean twoHasMore = true;	//是否还有更多
	private UpOrDownRefreshListView two_ListView;
	private SaleProductListAdapter twoAdapter;
    private List<NCrmSaleBoardByProductItemModel> twoShowList;
    
    /**
     * Starts as today's date formatted by TimeUtil.getTime10. It is shown on the right bar button
     * and sent as the "date" parameter of both requests.
     */
    private String timeMonth = TimeUtil.getTime10(new Date());	//月份年份
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_monthtarget);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("销售榜");
		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		
		initRightLayout_2(0, ""+timeMonth, 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
		
		mainNavigTopView1 = (CRMNewMainNavigTopView) findViewById(R.id.mainnavigtopview1);
		initNavigView(mainNavigTopView1);
		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// One page is added per view_id entry, so a page's index in viewList equals its pager
		// index.
		for(int i=0;i<view_id.length;i++){
			viewList.add(getLayoutInflater().inflate(view_id[i], null));
		}
		mAdapter = new BaseViewPagerAdapter(viewList);
		mAdapter.setTitleList(title);
		
		viewPager1.setAdapter(mAdapter);
		mainNavigTopView1.setViewPager(viewPager1);
		
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		mainNavigTopView1.setOnPageChangeListener(listener);
		
		// Both lists must exist before onPageSelected runs below, because that method reads their
		// sizes.
		initOneView(viewList.get(0));
		initTwoView(viewList.get(1));
		
		// Called directly so the starting tab triggers its first load. setChecked then moves the
		// top navigation to the same index.
		listener.onPageSelected(currPage);
		mainNavigTopView1.setChecked(currPage);
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			new TimeDialog(SaleShowListActivity.this, timeMonth, 4, "选择时间") {
				@Override
				public void doBtn1Click(String time) {
					// Both tabs refetch whichever tab is visible, so each list's old month is
					// replaced when its response arrives.
					timeMonth = time;
					initRightLayout_2(0, ""+timeMonth, 0);
					one_http_List();
					two_http_List();
					dismiss();
				}
			}.show();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	/**
	 * 初始化第零个View
	 */
	private void initOneView(View view){
		oneShowList = new ArrayList<NCrmSaleBoardByUserItemModel>();
		one_ListView = (UpOrDownRefreshListView)view.findViewById(R.id.listView1);
		oneAdapter = new SaleMoneyListAdapter(this,oneShowList);
		one_ListView.setPullLoadEnable(false);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(false);
	}
	
	private void one_http_List(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("date", ""+timeMonth);
		params.put("getSaleBoardByUser", "");
		// Code 1466 routes the response to the by-user branch of httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 1466);
	}
	
	/**
	 * 初始化第一个View
	 */
	private void initTwoView(View view){
		twoShowList = new ArrayList<NCrmSaleBoardByProductItemModel>();
		two_ListView = (UpOrDownRefreshListView)view.findViewById(R.id.listView1);
		twoAdapter = new SaleProductListAdapter(this,twoShowList);
		two_ListView.setPullLoadEnable(false);
		two_ListView.setAdapter(twoAdapter);
		two_ListView.setPullRefreshEnable(false);
	}
	
	private void two_http_List(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("date", ""+timeMonth);
		params.put("getSaleBoardByProduct", "");
		// Code 1467 routes the response to the by-product branch.
		AsyncHttpTask.execute(httpHandler, params, 1467);
	}
	
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// An error or a null result only hides the loading dialogs. Both lists keep their
				// previous content.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1466:
						
						break;
					}
				} else {
					switch (msg.arg1) {
					case 1466:
						hideNoBgLoadingDlg();
						NCrmSaleBoardByUserModel listModel = GsonUtil.getGson().fromJson(result, NCrmSaleBoardByUserModel.class);
						// Clearing first makes a response replace the list instead of appending to
						// it. A null parse result leaves the list empty.
						oneShowList.clear();
						if (listModel != null) {
							oneShowList.addAll(listModel.getCrmSaleBoardByUserItemModelList());
						}
						// Both tabs share one warning view. A response for the hidden tab
						// therefore updates only its adapter, and selecting a tab clears any
						// leftover warning.
						if(currPage == 0){
							if(oneShowList!=null && oneShowList.size()!=0){
								hideWarn();
							}else{
								showWarn(0, getString(R.string.http_nodata));
							}
						}
						oneAdapter.notifyDataSetChanged();
						break;
					case 1467:
						hideNoBgLoadingDlg();
						NCrmSaleBoardByProductModel productListModel = GsonUtil.getGson().fromJson(result, NCrmSaleBoardByProductModel.class);
						twoShowList.clear();
						if(productListModel!=null){
							twoShowList.addAll(productListModel.getCrmSaleBoardByProductItemModelList());
						}
						if(currPage == 1){
							if(twoShowList!=null && twoShowList.size()!=0){
								hideWarn();
							}else{
								showWarn(0, getString(R.string.http_nodata));
							}
						}
						twoAdapter.notifyDataSetChanged();
						break;
					}
				}
			} catch (Exception e) {
				// Parse or UI exceptions are printed and swallowed, and the screen keeps its
				// current state.
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * ViewPager切换监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int index) {
			// Indexes other than 0 and 1 are ignored. Data loads lazily: a tab is fetched only
			// while its list is empty. For example, if tab 1's last response held no items,
			// selecting tab 1 again sends request 1467 again.
			switch (index) {
			case 0:		//按销售额
				currPage = 0;
				// Clears a warning the other tab may have left showing.
				hideWarn();
				if(oneShowList.size() == 0){
					one_http_List();
				}
				break;
			case 1:		//按产品
				currPage = 1;
				hideWarn();
				if(twoShowList.size() == 0){
					two_http_List();
				}
				break;
			}
		}
		
	}
	
}
