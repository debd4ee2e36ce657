/*
 * Shows a two-tab contact screen: the first tab lists recently contacted contacts and the second
 * pages through the full contact list. Radio buttons and the swipe pager are kept in step, and the
 * first visit to an empty tab starts its load. Both tabs send their requests through one shared
 * handler, which tells the replies apart by request code (1475 recent, 1480 full list). Per-tab
 * IsRun flags keep each tab to one request at a time. A local broadcast reloads both tabs, and the
 * receiver is registered in init and unregistered in onDestroy.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactMainListAdapter;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactMainListTab2Adapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForDetailListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForDetailListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForMyRecentlyContactedContactListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForMyRecentlyContactedContactListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.eltatro.oa.util.ui.viewgroup.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListActivity extends BaseCRMNewActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private List<View> viewList = new ArrayList<View>();
    /**
     * Serves both as the radio button labels and as the pager's page titles; index 0 is the left
     * tab and index 1 the right.
     */
    private String[] title = { "最近联系", "联系人列表" };
    /**
     * Both pages inflate the same layout, so each page's list is found by the same id, listView1,
     * within its own inflated view.
     */
    private int[] view_id = { R.layout.crmnew_layout_page_listview, R.layout.crmnew_layout_page_listview };
    private ScrollViewPager viewPager1;
    private BaseViewPagerAdapter mAdapter;
    private RadioButton rb_left, rb_right;
    /**
     * Index of the tab currently shown; onPageSelected sets it.
     */
    private int currPage;
    private RefreshListReceiver refreshListReceiver; // 刷新联系人列表的广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_toptab);
        // Views must be found before listeners are set and before init uses them.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系人");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);
        viewPager1 = (ScrollViewPager) findViewById(R.id.viewPager1);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
        rb_left.setText(title[0]);
        rb_right.setText(title[1]);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        rb_left.setOnCheckedChangeListener(this);
        rb_right.setOnCheckedChangeListener(this);
    }

    @Override
    protected void init() {
        // Pages are inflated without a parent; the pager adapter attaches them itself.
        for (int i = 0; i < view_id.length; i++) {
            viewList.add(getLayoutInflater().inflate(view_id[i], null));
        }
        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);
        viewPager1.setAdapter(mAdapter);
        viewPager1.setOnPageChangeListener(listener);
        // These calls replace the ShowList fields with new lists that the adapters hold, so the
        // handler must change those lists in place, never reassign them.
        initLeftView(viewList.get(0));
        initRightView(viewList.get(1));
        // The left button is checked unless currPage is 1, so with the default of 0 the screen
        // opens on the recent-contacts tab.
        rb_left.setChecked(currPage == 1 ? false : true);
        // Called directly so the starting tab loads its data and syncs its radio button without
        // waiting for a page change.
        listener.onPageSelected(currPage);
        viewPager1.setNoScroll(false);
        initBroadCast();
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the unchecked partner's callback is ignored. Moving
        // the pager fires onPageSelected, which finds the button already checked, so the two
        // listeners do not loop.
        if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.rb_left:
                if (!rb_left.isChecked()) {
                    rb_left.setChecked(true);
                }
                viewPager1.setCurrentItem(0);
                break;
            case R.id.rb_right:
                if (!rb_right.isChecked()) {
                    rb_right.setChecked(true);
                }
                viewPager1.setCurrentItem(1);
                break;
            default:
                break;
            }
        }
    }
    
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The action string must match the one onReceive checks.
		intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if init ran far enough to create the receiver.
		if(refreshListReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	@Override
	protected void clickBar(View view) {
		// layout_right2 carries the add icon and opens contact creation; layout_right1 carries the
		// search icon and opens contact search.
		if (view.getId() == R.id.layout_right2) {
			Intent intent = new Intent(this, ContactCreateActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
		if (view.getId() == R.id.layout_right1) {
			Intent intent = new Intent(this, ContactSearchNewActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);		
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			// The animation call comes after finish so it applies to the closing transition.
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// Loads a tab lazily: a request starts only when that tab's list is empty and no
			// request for it is running. A tab that already has rows keeps them when the user
			// returns.
			switch (arg0) {
			case 0:
				currPage = 0;
				// Clears any empty-list warning left by the other tab; a fresh reply sets it again
				// if needed.
				hideWarn();
				layout_right1.setVisibility(View.VISIBLE);
				if (!LeftIsRun&&LeftShowList.size() == 0) {
					LeftOnRefersh();
				}
				if (!rb_left.isChecked()) {
					rb_left.setChecked(true);
				}
				break;
			case 1:
				currPage = 1;
				hideWarn();
				layout_right1.setVisibility(View.VISIBLE);
				if (!RightIsRun&&RightShowList.size() == 0) {
					RightOnRefersh();
				}
				if (!rb_right.isChecked()) {
					rb_right.setChecked(true);
				}
				break;
			}
		}
	}

	MyOnPageChangeListener listener = new MyOnPageChangeListener();

	private UpOrDownRefreshListView Right_ListView;// 联系人列表
	private ContactMainListAdapter RightAdapter;
	/**
	 * Rows shown in the full contact list; handler case 1480 appends to it or replaces it.
	 */
	private List<NCrmContactForDetailListModel> RightShowList = new ArrayList<NCrmContactForDetailListModel>();
	/**
	 * True while a 1480 request is in flight; it blocks a second refresh or page load until the
	 * reply or a failure clears it.
	 */
	private boolean RightIsRun = false;
	/**
	 * Index of the next page to request. Right_http_List sends the current value, then increments
	 * it, so a value of 1 in the handler means page 0 has just come back.
	 */
	private int RightPageIndex = 0;
	private int pageSize = 10;
	/**
	 * Set false once a page returns fewer than pageSize rows or no list at all; after that,
	 * load-more only stops the spinner.
	 */
	private boolean RightHasMore = true;
	private void initRightView(View view) {
		RightShowList = new ArrayList<NCrmContactForDetailListModel>();
		Right_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		RightAdapter = new ContactMainListAdapter(this, RightShowList);
		Right_ListView.setPullLoadEnable(true);
		Right_ListView.setAdapter(RightAdapter);
		Right_ListView.setPullRefreshEnable(true);
		Right_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() { 
				RightOnRefersh();
			}
	
			@Override
			public void onLoadMore() {
				// A load-more while a request is running is dropped, and that request's reply
				// stops the spinner.
				if (RightHasMore) {
					if (!RightIsRun) {
						RightIsRun = true;
						Right_http_List();
					}
				} else {
					RightStopRefresh();
					Right_ListView.loadAll();
				}
			}
		});
		RightAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, T model, View view) {
				// The adapter passes the row's model, which this code casts to the full-list row
				// type.
				if(model != null){
					NCrmContactForDetailListModel contactForListModel = (NCrmContactForDetailListModel)model;
					if(type == TYPE_CLICK){
						Bundle bundle = new Bundle();
					    // The contact id is sent as a string under the key "id".
					    bundle.putString("id", ""+contactForListModel.getContactId());
					    startActivity(ContactInfoActivity.class, bundle);
					}else if(type == TYPE_CLICK_ONEVIEW){
	    				if(view.getId() == R.id.img_callphone){
	    					// Mobile numbers come before landline numbers in the list passed to
	    					// the call helper.
	    					List<String> strPhRight = new ArrayList<String>();
	    					strPhRight.addAll(contactForListModel.getMobilePhoneList());
	    					strPhRight.addAll(contactForListModel.getTelPhoneList());
	    					CRMNewPublicMethod.contactCallPhones(0,ContactListActivity.this, strPhRight);
	    				}
					}
				}
			}
		});
	}

	private void Right_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactName", "");
		params.put("mobilePhone", "");
		params.put("belongToClientName", "");
		params.put("orderBy", "2");
		params.put("pageSize", "" + pageSize);
		// Example: on the first refresh pageIdx "0" is sent and RightPageIndex becomes 1; the next
		// load-more sends "1" and leaves it at 2.
		params.put("pageIdx", "" + RightPageIndex);
		params.put("getContactListWithDetail", "");
		RightPageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1480);
	}

	private void RightOnRefersh() {
		// Turns load-more back on after an earlier reply has used up the list.
		if(!RightHasMore){
			Right_ListView.setPullLoadEnable(true);
		}
		// If a request is already running, the refresh does not restart paging; the running
		// request's reply ends the refresh spinner.
		if (!RightIsRun) {
			RightIsRun = true;
			// Restarting at page 0 makes the next reply clear the old rows, since the handler then
			// sees RightPageIndex equal to 1.
			RightPageIndex = 0;
			RightHasMore= true;
			Right_http_List();
		}
	}

	private void RightStopRefresh() {
		Right_ListView.stopRefresh();
		Right_ListView.stopLoadMore();
	}

	private UpOrDownRefreshListView Left_ListView;// 最近联系人列表
	private ContactMainListTab2Adapter LeftAdapter;
	/**
	 * Rows in the recent-contacts tab; each reply replaces the whole list.
	 */
	private List<NCrmContactForMyRecentlyContactedContactListModel> LeftShowList = new ArrayList<NCrmContactForMyRecentlyContactedContactListModel>();
	private boolean LeftIsRun = false;
	private int LeftPageIndex = 0;
	/**
	 * Every 1475 reply sets this false, and the code shown never sets it back to true.
	 */
	private boolean LeftHasMore = true ;
	private void initLeftView(View view) {
		LeftShowList = new ArrayList<NCrmContactForMyRecentlyContactedContactListModel>();
		Left_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
		LeftAdapter = new ContactMainListTab2Adapter(this, LeftShowList);
		// The recent list comes in one request with no paging, so pull-to-load is turned off.
		Left_ListView.setPullLoadEnable(false);
		Left_ListView.setAdapter(LeftAdapter);
		Left_ListView.setPullRefreshEnable(true);
		Left_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				LeftOnRefersh();
			}

			@Override
			public void onLoadMore() {
				if (LeftHasMore) {
					if (!LeftIsRun) {
						LeftIsRun = true;
						Left_http_List();
					}
				} else {
					LeftStopRefresh();
					Left_ListView.loadAll();
				}
			}
		});
		LeftAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, T model, View view) {
				if(model != null){
					NCrmContactForMyRecentlyContactedContactListModel contactForListModel = (NCrmContactForMyRecentlyContactedContactListModel)model;
					if(type == TYPE_CLICK){
						Bundle bundle = new Bundle();
					    bundle.putString("id", ""+contactForListModel.getContactId());
					    startActivity(ContactInfoActivity.class, bundle);
					}else if(type == TYPE_CLICK_ONEVIEW){
	    				if(view.getId() == R.id.img_callphone){
	    					List<String> strPhRight = new ArrayList<String>();
	    					strPhRight.addAll(contactForListModel.getMobilePhoneList());
	    					strPhRight.addAll(contactForListModel.getTelPhoneList());
	    					CRMNewPublicMethod.contactCallPhones(0,ContactListActivity.this, strPhRight);
	    				}
					}
				}
			}
		});
	}

	private void Left_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		// No paging parameters are sent; the reply is handled as the complete recent list.
		params.put("getMyRecentlyContactedContactListWithDetail", "");
		AsyncHttpTask.execute(httpHandler, params, 1475);
	}

	private void LeftOnRefersh() {
		// While LeftHasMore is still true, which is only until the first reply, loadAll runs
		// before the request.
		if(LeftHasMore){
			Left_ListView.loadAll();
		}
		if (!LeftIsRun) {
			LeftIsRun = true;
			Left_http_List();
		}
	}

	private void LeftStopRefresh() {
		Left_ListView.stopRefresh();
		Left_ListView.stopLoadMore();
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as successful only when the error is empty and the result is
				// non-null; anything else goes to the failure path.
				if("".equals(error) && null != result){
					switch (msg.arg1) {
					
					case 1480://联系人列表简报
						NCrmContactForDetailListListModel RightModel = GsonUtil.getGson().fromJson(result, NCrmContactForDetailListListModel.class);
						List<NCrmContactForDetailListModel> RightList = RightModel.getContactForDetailListModelList();
						// No list in the reply ends paging. Rows shown are cleared only when it
						// answers page 0, so earlier pages stay after an empty later page.
						if(RightList == null){
							RightHasMore = false;
							Right_ListView.loadAll();
							if (RightPageIndex == 1) {
								RightShowList.clear();
								RightAdapter.notifyDataSetChanged();
							}
						}else{
							if (RightPageIndex==1) {
								RightShowList.clear();
								RightShowList.addAll(RightList);
								// A short page is the end of the data. With pageSize 10, a reply
								// of 7 rows sets RightHasMore false and marks the list fully
								// loaded; a reply of exactly 10 leaves load-more on.
								if(RightList.size() < pageSize){ 
									RightHasMore = false;
									Right_ListView.loadAll();
									RightAdapter.notifyDataSetChanged();
								}else{
									RightAdapter.notifyDataSetChanged();
								}
							} else {
								RightShowList.addAll(RightList);
								if(RightList.size() < pageSize){ 
									RightHasMore = false;
									Right_ListView.loadAll();
									RightAdapter.notifyDataSetChanged();
								}else{
									RightAdapter.notifyDataSetChanged();
								}
							}
						}
						// The empty warning is shared with the left tab, so whichever reply
						// arrives last decides it.
						if(RightShowList == null || RightShowList.size()==0){
							showWarn(0,"暂无联系人");
					    }else{
					    	hideWarn();
					    }
						RightStopRefresh();
						// Cleared last so a refresh or load-more can start again only after this
						// reply is fully applied.
						RightIsRun = false;
						break;
						
					case 1475://最近联系人列表
						NCrmContactForMyRecentlyContactedContactListListModel LeftModel = GsonUtil.getGson().fromJson(result,NCrmContactForMyRecentlyContactedContactListListModel.class);
						List<NCrmContactForMyRecentlyContactedContactListModel> LeftList = LeftModel.getContactForMyRecentlyContactedContactListModelList();
						if(LeftList == null){
							LeftHasMore = false;
							Left_ListView.loadAll();
							LeftShowList.clear();
							LeftAdapter.notifyDataSetChanged();
						}else{
							// The recent list is always replaced whole, and loadAll runs each
							// time, since there are never more pages to load.
							LeftShowList.clear();
							LeftShowList.addAll(LeftList);
							LeftHasMore = false;
							Left_ListView.loadAll();
							LeftAdapter.notifyDataSetChanged();
						}
						if(LeftShowList == null || LeftShowList.size()==0){
							showWarn(0,"暂无联系人");
					    }else{
					    	hideWarn();
					    }
						LeftStopRefresh();
						LeftIsRun = false;
						break;
					}
				}else{
					// Both loading dialogs are hidden before the tab's own failure handling runs.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					loadFailed(msg.arg1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadFailed(msg.arg1);
			}
		}
	};

	/** A failed or unreadable reply stops the list's refresh and lets it load again. */
	private void loadFailed(int action) {
		switch (action) {
			case 1480://联系人列表简报
				RightStopRefresh();
				Right_ListView.loadFail();
				// Undoes the increment from Right_http_List so the next load retries the same
				// page. Example: a request sent with pageIdx 2 leaves the index at 3, and a
				// failure sets it back to 2.
				RightPageIndex--;
				RightIsRun = false;
				break;
				
			case 1475://最近联系人列表
				LeftStopRefresh();
				Left_ListView.loadFail();
				LeftIsRun = false;
				break;
		}
	}
	
	/*********刷新联系人列表******/
	class RefreshListReceiver extends BroadcastReceiver {
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is closing are ignored.
			if (isFinishing()) {
				return;
			}
			if(intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")){
				// Both tabs reload; each refresh is skipped if that tab already has a request
				// running.
				RightOnRefersh();
				LeftOnRefersh();
			}
		}
	}

}
