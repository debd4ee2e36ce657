/*
 * Shows contacts in two swipeable tabs. Each tab is a pull-to-refresh list that the server fills
 * ten rows at a time. init inflates one page per tab, wires each list through initOneView or
 * initTwoView, then selects the current tab, which loads that tab if its list is empty. Each tab
 * keeps its own rows, page index, has-more flag and in-flight flag. A request sends the current
 * index and then bumps it, and the shared httpHandler routes the reply by request code 1551 or
 * 1580 back to that tab's state. A local broadcast on the contact-list action refreshes both tabs.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人
 */

public class ContactWXListActivity extends BaseCRMNewActivity implements View.OnClickListener {

	private ViewPager viewPager1;	
	private List<View> viewList = new ArrayList<View>();
	private String[] title = new String[]{"我的联系人", "全部联系人"};
	/**
	 * Both tabs use the same layout, but init inflates it once per tab, so each page owns its own
	 * listView1. The length of this array sets the tab count and must match title and the two
	 * initXView calls.
	 */
	private int[] view_id = new int[]{
				R.layout.crmnew_layout_page_listview
				,R.layout.crmnew_layout_page_listview
			};
	
	/**
	 * Index of the visible tab, set in onPageSelected. The response handler shows or hides the
	 * empty-data warning only for the tab that matches it.
	 */
	private int currPage = 0;
	private CRMNewMainNavigTopView mainNavigTopView1;	
	private BaseViewPagerAdapter mAdapter;
	/**
	 * Rows requested per page. A reply shorter than this marks the tab's last page; for example, 4
	 * rows out of 10 ends paging.
	 */
	private int pageSize = 10;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_wxcontact_tab);
        
        findViewById();
        setListener();
        init();
    }

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("售后联系人");
		
		layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
		initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);
		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);

		mainNavigTopView1 = (CRMNewMainNavigTopView)findViewById(R.id.mainnavigtopview1);
		initNavigView(mainNavigTopView1);
		
		viewPager1 = (ViewPager)findViewById(R.id.viewPager1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The receiver is registered before the lists are built. It only reaches them later, when
		// a broadcast arrives.
		initBroadCast();
		
        for(int i=0;i<view_id.length;i++)
        {
        	viewList.add(getLayoutInflater().inflate(view_id[i], null));        	
        }
        
        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);
        viewPager1.setAdapter(mAdapter);
        
        mainNavigTopView1.setViewPager(viewPager1);
        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        mainNavigTopView1.setOnPageChangeListener(listener);
        // Both lists must be built before the onPageSelected call below, because it reads
        // oneShowList and may start a request that uses one_ListView.
        initOneView(viewList.get(0));
        initTwoView(viewList.get(1));
        // Called by hand so the starting tab is loaded at once. With currPage 0 this fetches my
        // contacts on first show.
        listener.onPageSelected(currPage);        
        mainNavigTopView1.setChecked(currPage);
        
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right1) {//搜索								
			Class<?> c = ContactSearchWxListActivity.class;
			Bundle bundle = new Bundle();
			startActivity(c, bundle);
		} else if (view.getId() == R.id.layout_right2) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("type", 1367);
			startActivity(ContactCreateActivity.class, bundle);
		}
				
	}
	
	/**
	 * Refreshes the visible tab and empties the other tab's rows, so onPageSelected finds the
	 * other tab empty and reloads it when it is shown.
	 */
	private void OnRefersh(){		
		if(currPage == 0){
			oneOnRefersh();
			twoShowList.clear();
		}else if(currPage == 1){
			twoOnRefersh();
			oneShowList.clear();
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			ContactWXListActivity.this.finish();
			AnimationUtil.LeftIn(ContactWXListActivity.this);
			break;		
		}
	}
	
	/* --------------- 我的联系人 ------------------*/
	private UpOrDownRefreshListView one_ListView;
	/**
	 * initOneView replaces this initial list and builds the adapter on the new one. The handler
	 * then changes it only through clear and addAll, followed by notifyDataSetChanged.
	 */
	private List<NCrmContactForListModel> oneShowList = new ArrayList<NCrmContactForListModel>();
	private ContactListAdapter oneAdapter;
	/**
	 * True while a request for this tab is in flight. It blocks a second load or refresh until the
	 * handler clears it on success, failure or exception.
	 */
	private boolean oneIsRun = false;
	/**
	 * Next pageIdx to send. one_http_List increments it right after building the params, so when a
	 * reply arrives a value of 1 means the first page came back.
	 */
	private int onePageIndex = 0;
	/**
	 * Cleared when a reply holds a null list or fewer than pageSize rows. oneOnRefersh sets it
	 * again.
	 */
	private boolean oneHasMore = true;
    private void initOneView(View view){          
        oneShowList = new ArrayList<NCrmContactForListModel>();
        one_ListView = (UpOrDownRefreshListView)view.findViewById(R.id.listView1);
        oneAdapter = new ContactListAdapter(ContactWXListActivity.this,oneShowList);		
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);	
		oneAdapter.setIsshowTitle(false);
		one_ListView.setPullRefreshEnable(true);
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener()
		{
			@Override
			public void onRefresh() {
				oneOnRefersh();
			}
			
			@Override
			public void onLoadMore() {
				// When there are no more pages, the spinner stops at once and the footer switches
				// to loadAll instead of sending a request.
				if (oneHasMore) {// 还有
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
					NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;
					if (type == TYPE_CLICK) {// 点击listview子条目
						Bundle bundle = new Bundle();
						bundle.putString("id", contactForListModel.getContactID().getId());
						startActivity(ContactInfoActivity.class, bundle);
					} else if (type == TYPE_CLICK_ONEVIEW) {// 点击listview子条目上面的子条目
						if (view.getId() == R.id.img_callphone) {// 拨打电话
							List<String> strPhone = new ArrayList<String>();
							// Calling offers mobile numbers followed by landline numbers. The SMS
							// branch below offers only mobile numbers.
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							strPhone.addAll(contactForListModel.getTelPhoneList());
							
							CRMNewPublicMethod
							.contactCallPhones(
									0,
									ContactWXListActivity.this, strPhone);
						} else if (view.getId() == R.id.img_sendsms) {// 发短信
							List<String> strPhone = new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							
							CRMNewPublicMethod
									.contactCallPhones(
											1,
											ContactWXListActivity.this,
											strPhone);
							
						} else if (view.getId() == R.id.img_wxmsg) {// 约话
							Intent intent = new Intent();
							intent.setClass(ContactWXListActivity.this,ChatForWXGroupActvity.class);
							intent.putExtra("groupId", contactForListModel.getWxGroupId());	
							startActivity(intent);		
							AnimationUtil.rightIn(ContactWXListActivity.this);
						}
					}
				}
			}
		});
    }
    
    /**
     * 获取 我的联系人
     */
	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", 2 + "");
		params.put("getNewContactListForWx2", "");
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + onePageIndex);
		// Incremented before the reply arrives. The failure branch in httpHandler decrements it so
		// the same page is asked for again: if pageIdx 1 fails, the index goes from 2 back to 1.
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1551);

	}
    
	private void oneOnRefersh() {
		// Re-enables load-more after an earlier reply ended paging.
		if (!oneHasMore) {
			one_ListView.setPullLoadEnable(true);
		}
		// If a request is already running, this refresh is dropped, and that request's reply stops
		// the spinner.
		if (!oneIsRun) {
			oneIsRun = true;
			onePageIndex = 0;// 页码清零
			oneHasMore = true;
			one_http_List();
		}
	}
	
	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}
	
	/* --------------- 全部联系人 ------------------*/
    private UpOrDownRefreshListView two_ListView;
	private List<NCrmContactForListModel> twoShowList = new ArrayList<NCrmContactForListModel>();
	private ContactListAdapter twoAdapter;
	private boolean twoIsRun = false;
	private int twoPageIndex = 0;
	private boolean twoHasMore = true;
    /**
     * Mirrors initOneView for the all-contacts tab, using its own list, flags and page index.
     */
    private void initTwoView(View view){          
        twoShowList = new ArrayList<NCrmContactForListModel>();
        two_ListView = (UpOrDownRefreshListView)view.findViewById(R.id.listView1);
        twoAdapter = new ContactListAdapter(ContactWXListActivity.this,twoShowList);
		twoAdapter.setIsshowTitle(false);
		two_ListView.setPullLoadEnable(true);
		two_ListView.setAdapter(twoAdapter);
		two_ListView.setPullRefreshEnable(true);
		two_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener()
		{
			@Override
			public void onRefresh() {
				twoOnRefersh();
			}
			
			@Override
			public void onLoadMore() {
				if (twoHasMore) {// 还有
					if (!twoIsRun) {
		    			twoIsRun = true;		
		    			two_http_List();
					} 
				} else {
					twoStopRefresh();
					two_ListView.loadAll();
				}
			}
		});
		
		twoAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			
			@Override
			public <T> void onClick(int type, T model, View view) {
				if (model != null) {
					NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;
					if (type == TYPE_CLICK) {// 点击listview子条目
						Bundle bundle = new Bundle();
						bundle.putString("id", contactForListModel.getContactID().getId());
						startActivity(ContactInfoActivity.class, bundle);
					} else if (type == TYPE_CLICK_ONEVIEW) {// 点击listview子条目上面的子条目
						if (view.getId() == R.id.img_callphone) {// 拨打电话
							List<String> strPhone = new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							strPhone.addAll(contactForListModel.getTelPhoneList());
							
							CRMNewPublicMethod
							.contactCallPhones(
									0,
									ContactWXListActivity.this, strPhone);
						} else if (view.getId() == R.id.img_sendsms) {// 发短信
							List<String> strPhone = new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							
							CRMNewPublicMethod
									.contactCallPhones(
											1,
											ContactWXListActivity.this,
											strPhone);
							
						} else if (view.getId() == R.id.img_wxmsg) {// 约话
							Intent intent = new Intent();
							intent.setClass(ContactWXListActivity.this,ChatForWXGroupActvity.class);
							intent.putExtra("groupId", contactForListModel.getWxGroupId());		
							startActivity(intent);		
							AnimationUtil.rightIn(ContactWXListActivity.this);
						}
					}
				}
			}
		});
    }
    
    private void two_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		// Differs from the first tab's request only in type 1 instead of 2 and in request code
		// 1580.
		params.put("type", 1 + "");
		params.put("pageSize", "" + pageSize);
		params.put("getNewContactListForWx2", "");		
		params.put("pageIdx", "" + twoPageIndex);
		// Same increment-then-rollback scheme as onePageIndex, so 1 on reply means the first page
		// returned.
		twoPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1580);

	}
    
	/**
	 * Same guard as oneOnRefersh: an in-flight request makes this a no-op apart from re-enabling
	 * load-more.
	 */
	private void twoOnRefersh() {
		if (!twoHasMore) {
			two_ListView.setPullLoadEnable(true);
		}
		if (!twoIsRun) {
			twoIsRun = true;
			twoPageIndex = 0;// 页码清零
			twoHasMore = true;
			two_http_List();
		}
	}
	
	private void twoStopRefresh() {
		two_ListView.stopRefresh();
		two_ListView.stopLoadMore();
	}
        
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Loads a tab only when it is idle and empty, so swiping back to a filled tab keeps
			// its rows.
			switch(arg0){
			case 0://我的联系人
				currPage = 0;
				hideWarn();
				if (!oneIsRun) {
        			if(oneShowList.size() == 0){//长度为0时刷新
        				oneOnRefersh();
        			}
				}				
				break;
			case 1://全部联系人			
				currPage = 1;
				hideWarn();
				if (!twoIsRun) {
        			if(twoShowList.size() == 0){//长度为0时刷新
        				twoOnRefersh();
        			}
				}
				break;

			}
		}
		
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Base handling runs first. Success means an empty error string together with a
				// non-null result.
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				
				if ("".equals(error) && result != null) {
					// arg1 carries the request code passed to AsyncHttpTask.execute, which picks
					// the tab to update.
					switch (msg.arg1) {
					case 1551:// 我的联系人
						
						// Assumes a non-null result parses to a model; a null model throws and is
						// caught below, which stops the refresh and clears oneIsRun.
						NCrmContactForListListModel oneListModel = GsonUtil.getGson().fromJson(result, NCrmContactForListListModel.class);
						List<NCrmContactForListModel> oneList = oneListModel.getCrmContactForListModelList();
						// A null list means nothing more to load. On the first page (index now 1),
						// the old rows are dropped so a refresh that returns nothing shows empty.
						if (oneList == null) {
							oneHasMore = false;
							one_ListView.loadAll();
							if (onePageIndex == 1) {
								oneShowList.clear();
								oneAdapter.notifyDataSetChanged();
							}
						} else {
							// Index 1 means the page just returned was pageIdx 0, so the rows are
							// replaced; later pages append. Example: a first reply of 10 rows
							// replaces the list, and a next reply of 4 appends to 14 rows and ends
							// paging.
							if (onePageIndex == 1) {
								oneShowList.clear();
								oneShowList.addAll(oneList);
								if (oneList.size() < pageSize) {// 不够10条
									oneHasMore = false;
									one_ListView.loadAll();// 不再获取
									oneAdapter.notifyDataSetChanged();
								} else {
									oneAdapter.notifyDataSetChanged();
								}
							} else {
								oneShowList.addAll(oneList);
								if (oneList.size() < pageSize) {// 不够10条
									oneHasMore = false;
									one_ListView.loadAll();// 不再获取
									oneAdapter.notifyDataSetChanged();
								} else {
									oneAdapter.notifyDataSetChanged();
								}
							}
						}
						// Only the visible tab drives the shared empty-data warning. A hidden
						// tab's reply updates its rows silently.
						if(currPage == 0){
							if (oneShowList == null || oneShowList.size() == 0) {
								showWarn(0, "暂无数据");
							} else {
								hideWarn();
							}
						}
						
						// Stopping the indicators and clearing oneIsRun come last on the success
						// path, so the next pull or load-more can start.
						oneStopRefresh();
						oneIsRun = false;
						break;
					case 1580:// 全部联系人
						
						NCrmContactForListListModel twoListModel = GsonUtil.getGson().fromJson(result,
								NCrmContactForListListModel.class);
						List<NCrmContactForListModel> twoList = twoListModel
								.getCrmContactForListModelList();
						// Same null, first-page and short-page handling as code 1551, applied to
						// the all-contacts tab with twoPageIndex.
						if (twoList == null) {
							twoHasMore = false;
							two_ListView.loadAll();
							if (twoPageIndex == 1) {
								twoShowList.clear();
								twoAdapter.notifyDataSetChanged();
							}
						} else {
							if (twoPageIndex == 1) {
								twoShowList.clear();
								twoShowList.addAll(twoList);
								if (twoList.size() < pageSize) {// 不够10条
									twoHasMore = false;
									two_ListView.loadAll();// 不再获取
									twoAdapter.notifyDataSetChanged();
								} else {
									twoAdapter.notifyDataSetChanged();
								}
							} else {
								twoShowList.addAll(twoList);
								if (twoList.size() < pageSize) {// 不够10条
									twoHasMore = false;
									two_ListView.loadAll();// 不再获取
									twoAdapter.notifyDataSetChanged();
								} else {
									twoAdapter.notifyDataSetChanged();
								}
							}
						}

						// The warning is touched only when the all-contacts tab is the one on
						// screen.
						if(currPage == 1){
							if (twoShowList == null || twoShowList.size() == 0) {
								showWarn(0, "暂无数据");
							} else {
								hideWarn();
							}
						}
						
						twoStopRefresh();
						twoIsRun = false;
						break;
					}
				} else {
					
					// Failure path: hides both loading dialogs and rolls back the page index that
					// was bumped when the request was sent.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1551:
						onePageIndex--;
						oneStopRefresh();
						oneIsRun = false;
						break;
					case 1580:
						twoPageIndex--;
						twoStopRefresh();
						twoIsRun = false;
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Parsing errors land here. The indicators stop and the in-flight flag clears,
				// while the page index keeps its increment.
				if (msg.arg1 == 1551) {
					oneStopRefresh();
					oneIsRun = false;
				} else if (msg.arg1 == 1580) {
					twoStopRefresh();
					twoIsRun = false;
				}
			}
		}

	};
	
	private RefreshListReceiver refreshListReceiver;
	
	/**
	 * Uses an in-process broadcast. A sender elsewhere in the app must use this exact action
	 * string to trigger a refresh.
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the activity is destroyed before init registered
		// the receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}
	
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts while the activity is finishing, so no request starts for a
			// closing screen.
			if (isFinishing()) {
				return;
			}
			if (intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")) {
				// Refreshes both tabs, not just the visible one. Each refresh is dropped if that
				// tab already has a request running.
				oneOnRefersh();
				twoOnRefersh();
			} 
		}
	};
	
}
