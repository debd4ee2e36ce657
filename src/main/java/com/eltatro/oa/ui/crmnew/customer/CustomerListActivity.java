/*
 * Shows a customer home screen with two swipeable tabs: recently contacted clients on the left and
 * the paged full client list on the right, kept in step with a pair of radio buttons. onCreate
 * runs findViewById, setListener and init in that order, because init checks a radio button and
 * calls the page listener, and both need the views and listeners already in place. Both tabs send
 * requests through AsyncHttpTask to one shared HttpHandler, which tells replies apart by request
 * code: 1601 for the left tab and 1510 for the right. Each tab keeps its own rows, in-flight flag
 * and has-more flag, and the right tab also keeps a page index. A local broadcast reloads both
 * tabs, and tapping a row opens the client detail screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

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
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerMainListAdapter;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerMainListTab2Adapter;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForDetailListNewListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForDetailListNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForMyRecentlyContactedClientListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForMyRecentlyContactedClientListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.eltatro.oa.util.ui.viewgroup.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 客户主页
 * </p>
 */
public class CustomerListActivity extends BaseCRMNewActivity implements android.widget.CompoundButton.OnCheckedChangeListener {
    
    /**
     * List views for the two tabs. Both are found by the same id, listView1, but inside separately
     * inflated page views, so they are distinct widgets.
     */
    private UpOrDownRefreshListView Left_ListView;
    private UpOrDownRefreshListView Right_ListView;

    /**
     * viewPage对象
     */
    private ScrollViewPager viewPager1;
    /**
     * Holds the inflated pages in tab order: index 0 is recent contacts and index 1 is the full
     * list. The pager adapter and initLeftView/initRightView both depend on that order.
     */
    private List<View> viewList = new ArrayList<View>();
    private BaseViewPagerAdapter mAdapter;
    /**
     * Index of the selected tab, 0 or 1. It stays 0 until onPageSelected changes it, so init
     * always starts on the left tab.
     */
    private int currPage;

    private RadioButton rb_left;
    private RadioButton rb_right;

    private CustomerMainListAdapter RightAdapter;
    private CustomerMainListTab2Adapter LeftAdapter;
    /**
     * Titles in tab order. Index 0 labels rb_left and page 0, and index 1 labels rb_right and page
     * 1.
     */
    private String[] title = { "最近联系", "客户列表" };

    /**
     * Both pages use the same list layout. init inflates one view per entry, so the length of this
     * array sets the page count.
     */
    private int[] view_id = { R.layout.crmnew_layout_page_listview,
            R.layout.crmnew_layout_page_listview };
    /**
     * Rows asked for per right-tab request. It is also the last-page test: a reply shorter than
     * this ends paging.
     */
    private int pageSize = 10;

    MyOnPageChangeListener listener = new MyOnPageChangeListener();

    /**
     * Right-tab state: the rows shown; a flag that is true while a request is in flight and blocks
     * another; the index of the next page to request; and whether a further page may exist.
     */
    private List<NCrmClientForDetailListNewModel> RightShowList = new ArrayList<NCrmClientForDetailListNewModel>();
    private boolean RightIsRun = false;
    private int RightPageIndex = 0;
    private boolean RightHasMore = true;

    /**
     * Left-tab state with the same meanings. The left tab fetches everything in one request, so it
     * has no page index, and its has-more flag becomes false after any successful reply.
     */
    private List<NCrmClientForMyRecentlyContactedClientListModel> LeftShowList = new ArrayList<NCrmClientForMyRecentlyContactedClientListModel>();
    private boolean LeftIsRun = false;
    private int LeftPageIndex = 0;
    private boolean LeftHasMore = true;


    // ---------------广播接收器-------------------------
    private RefreshListReceiver refreshListReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_toptab);
        findViewById();
        setListener();
        init();
    }

    protected void findViewById() {
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("客户");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Sets up both action bar slots. clickBar handles their ids: layout_right2 opens client
        // creation and layout_right1 opens client search.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);

        viewPager1 = (ScrollViewPager) findViewById(R.id.viewPager1);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);

        rb_left.setText(title[0]);
        rb_right.setText(title[1]);
    }

    protected void setListener() {
        /** 返回 */
        btn_back.setOnClickListener(this);

        // Both radio buttons report to onCheckedChanged, which moves the pager. The page listener
        // only calls setChecked when the matching button is not yet checked, which stops the two
        // from calling each other in a loop.
        rb_left.setOnCheckedChangeListener(this);
        rb_right.setOnCheckedChangeListener(this);
    }

    protected void init() {
        for (int i = 0; i < view_id.length; i++) {
            viewList.add(getLayoutInflater().inflate(view_id[i], null));
        }
        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);
        viewPager1.setAdapter(mAdapter);
        // The listener is attached before the radio button is checked below, so any page change
        // that causes is seen.
        viewPager1.setOnPageChangeListener(listener);
        initLeftView(viewList.get(0));
        initRightView(viewList.get(1));

        // With currPage still 0 this checks rb_left, and onCheckedChanged then asks the pager for
        // page 0.
        rb_left.setChecked(currPage == 1 ? false : true);
        // Called directly so the starting tab hides the warning and loads its data, even if the
        // pager raises no selection event for the page it already shows.
        listener.onPageSelected(currPage);
        viewPager1.setNoScroll(false);

        // Registers the refresh receiver last. onDestroy unregisters it only when it was created.
        initBroadCast();
    }

    /**
     * 初始化广播收听声明
     */
    protected void initBroadCast() {
        // Only this one action is accepted. Any local broadcast with it makes both tabs reload.
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 选中某个标签时切换到对应页
        if (isChecked) {
            // Only a button becoming checked moves the pager. Unchecking is ignored, so a switch
            // does not move the pager twice.
            switch (buttonView.getId()) {
                case R.id.rb_left:
                    if (rb_left.isChecked() == false) {
                        rb_left.setChecked(true);
                    }
                    viewPager1.setCurrentItem(0);
                    break;
                case R.id.rb_right:
                    if (rb_right.isChecked() == false) {
                        rb_right.setChecked(true);
                    }
                    viewPager1.setCurrentItem(1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Keeps the radio buttons and header in line with the visible page and loads a tab lazily. A
     * tab requests data only when it is selected with an empty list and no request running, so
     * switching back and forth does not refetch.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    currPage = 0;
                    // The warning may still show the other tab's empty message, so it is hidden on
                    // every switch.
                    hideWarn();
                    layout_right1.setVisibility(View.VISIBLE);
                    if ((LeftIsRun == false) && (LeftShowList.size() == 0)) {
                        LeftOnRefersh();
                    }
                    if (rb_left.isChecked() == false) {
                        rb_left.setChecked(true);
                    }
                    break;
                case 1:
                    currPage = 1;
                    hideWarn();
                    layout_right1.setVisibility(View.VISIBLE);
                    if ((RightIsRun == false) && (RightShowList.size() == 0)) {
                        RightOnRefersh();
                    }
                    if (rb_right.isChecked() == false) {
                        rb_right.setChecked(true);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initBroadCast so it gets no broadcasts after the
        // activity is destroyed.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果页面没有结束，并且为相应的广播，则刷新列表
            if (isFinishing() == false && intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerlist")) {
                // Both tabs reload, the right one from page 0. Each reload is dropped if that tab
                // already has a request running.
                RightOnRefersh();
                LeftOnRefersh();
            }
        }

    }

    @Override
    protected void clickBar(View view) {
        // Two separate id checks, and each opens its screen with the slide-in animation.
        if (view.getId() == R.id.layout_right2) {
            Intent intent = new Intent(this, CustomerCreateActivity.class);
            startActivity(intent);
            AnimationUtil.rightIn(this);
        }
        if (view.getId() == R.id.layout_right1) {
            Intent intent = new Intent(this, CustomerSearchNewActivity.class);
            startActivity(intent);
            AnimationUtil.rightIn(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: // 返回键
                finish();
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

    //--------------------------------------------------------------------------------
    //  全部客户
    //--------------------------------------------------------------------------------
    private void initRightView(View view) {
        // A new list is made before the adapter is built. After this it is only changed in place
        // with clear and addAll, never reassigned, and each change is followed by
        // notifyDataSetChanged.
        RightShowList = new ArrayList<NCrmClientForDetailListNewModel>();

        Right_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        RightAdapter = new CustomerMainListAdapter(this, RightShowList);
        Right_ListView.setPullLoadEnable(true);// 上下拉加载更多
        Right_ListView.setAdapter(RightAdapter);
        Right_ListView.setPullRefreshEnable(true);// 上下拉刷新
        Right_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                RightOnRefersh();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page only when more may exist and nothing is in
                // flight. Once the last page has arrived, it only stops the spinners and shows the
                // all-loaded footer.
                if( RightHasMore == true ){
                    if( RightIsRun == false ){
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
                NCrmClientForDetailListNewModel data = null;
                // The listener receives a generic model. The instanceof check skips null or other
                // types, and the client id is passed as a string extra named clientId.
                if (model != null && model instanceof NCrmClientForDetailListNewModel) {
                    data = (NCrmClientForDetailListNewModel) model;
                    Intent intent = new Intent(CustomerListActivity.this, CustomerInfoActivity.class);
                    intent.putExtra("clientId", "" + data.getClientId());
                    startActivity(intent);
                    AnimationUtil.rightIn(CustomerListActivity.this);
                }
            }
        });
    }

    /**
     * One handler serves both tabs. msg.arg1 carries the code given to AsyncHttpTask.execute: 1510
     * for the full list and 1601 for recent contacts. Any exception while parsing or updating the
     * lists is caught and printed.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A reply counts as failed when the error string is not empty or the result is
                // null.
                if ((!"".equals(error)) || (result == null)) {
                    // 数据加载失败
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1510:
                            RightStopRefresh();
                            Right_ListView.loadFail();
                            // Right_http_List has already advanced the index, so stepping it back
                            // makes the next load-more ask for the same page. Example: after page
                            // 0 the index is 1; load-more sends pageIdx 1 and sets 2; a failure
                            // brings it back to 1.
                            RightPageIndex --;
                            RightIsRun = false;
                            break;
                        case 1601:
                            LeftStopRefresh();
                            Left_ListView.loadFail();
                            // The left tab has no index to restore. Clearing the flag lets the
                            // next pull or tab switch try again.
                            LeftIsRun = false;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (msg.arg1) {
                        case 1510:
                            NCrmClientForDetailListNewListModel RightModel = GsonUtil.getGson().fromJson(result, NCrmClientForDetailListNewListModel.class);
                            List<NCrmClientForDetailListNewModel> RightList = RightModel.getClientForDetailListModelList();
                            // A missing list means there are no more rows. If this was the first
                            // page (index 1 means pageIdx 0 was sent), old rows are cleared, so a
                            // refresh that finds nothing empties the tab.
                            if (RightList == null) {
                                RightHasMore = false;
                                Right_ListView.loadAll();
                                if (RightPageIndex == 1) {
                                    RightShowList.clear();
                                    RightAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // The first page replaces the rows and later pages append. With
                                // pageSize 10, a reply of 7 rows marks the last page. Exactly 10
                                // rows leave RightHasMore true, and the next load-more may come
                                // back empty or null.
                                if (RightPageIndex == 1){
                                    RightShowList.clear();
                                    RightShowList.addAll(RightList);
                                    if(RightList.size() < pageSize){
                                        RightHasMore = false;
                                        Right_ListView.loadAll();
                                        RightAdapter.notifyDataSetChanged();
                                    } else {
                                        RightAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    RightShowList.addAll(RightList);
                                    if(RightList.size() < pageSize){
                                        RightHasMore = false;
                                        Right_ListView.loadAll();
                                        RightAdapter.notifyDataSetChanged();
                                    } else {
                                        RightAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            if (RightShowList == null || RightShowList.size() == 0) {
                                showWarn(0, "暂无客户");
                            } else {
                                hideWarn();
                            }
                            // The spinners stop and the flag clears only after the rows and the
                            // warning are updated.
                            RightStopRefresh();
                            RightIsRun = false;
                            break;
                        case 1601:
                            NCrmClientForMyRecentlyContactedClientListListModel LeftModel = GsonUtil.getGson().fromJson(result, NCrmClientForMyRecentlyContactedClientListListModel.class);
                            List<NCrmClientForMyRecentlyContactedClientListModel> LeftList = LeftModel.getClientForMyRecentlyContactedClientListModelList();
                            // The left tab always replaces its rows with the whole reply and sets
                            // LeftHasMore false either way. After a success, load-more on this tab
                            // no longer sends requests, but refresh still does.
                            if (LeftList == null) {
                                LeftHasMore = false;
                                Left_ListView.loadAll();
                                LeftShowList.clear();
                                LeftAdapter.notifyDataSetChanged();
                            } else {
                                LeftShowList.clear();
                                LeftShowList.addAll(LeftList);
                                LeftHasMore = false;
                                Left_ListView.loadAll();
                                LeftAdapter.notifyDataSetChanged();
                            }
                            if (LeftShowList == null || LeftShowList.size() == 0) {
                                showWarn(0, "暂无客户");
                            } else {
                                hideWarn();
                            }
                            LeftStopRefresh();
                            LeftIsRun = false;
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * 获取客户列表
     */
    private void Right_http_List() {
        // Callers set RightIsRun before calling this; the method does not check it. The page index
        // is sent before it is advanced, so pageIdx is zero-based and the handler sees
        // RightPageIndex == 1 exactly when page 0 was requested.
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientName", ""); // 客户名称，可空
        params.put("areaProvinceId", "");
        params.put("areaCityId", "");
        params.put("inChargeManName", "");// 负责人
        params.put("customerServiceName", "");// 客服
        params.put("clientStatusTagValueId", ""); // 客户状态，可空
        params.put("clientType", "1"); // 客户类型；1客户 2公海
        params.put("orderBy", "6");
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + RightPageIndex);
        params.put("getClientListWithDetailNew", "");
        RightPageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1510);
    }

    private void RightOnRefersh() {
        // If an earlier pass reached the end, load-more is switched on again before the reset.
        if(!RightHasMore){
            Right_ListView.setPullLoadEnable(true);
        }
        // A refresh while a request is in flight is dropped, not queued. The pull spinner stops
        // when the running reply arrives, since the handler stops both refresh and load-more.
        if( RightIsRun == false ){
            RightIsRun = true;
            // Resetting to 0 makes the request fetch the first page, so its reply replaces the
            // rows instead of appending.
            RightPageIndex = 0;
            RightHasMore = true;
            Right_http_List();
        }
    }

    private void RightStopRefresh() {
        // Both spinners are stopped because the same handler path ends either a pull or a
        // load-more.
        Right_ListView.stopRefresh();
        Right_ListView.stopLoadMore();
    }

    //--------------------------------------------------------------------------------
    //  最近联系
    //--------------------------------------------------------------------------------
    private void initLeftView(View view) {
        // Same in-place rule as the right list: the adapter is built on this list, and later
        // changes use clear and addAll only.
        LeftShowList = new ArrayList<NCrmClientForMyRecentlyContactedClientListModel>();

        Left_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        LeftAdapter = new CustomerMainListTab2Adapter(this, LeftShowList);
        // Load-more is off for this tab because one request returns all rows. onLoadMore still
        // applies the same has-more and in-flight guards.
        Left_ListView.setPullLoadEnable(false);// 上下拉加载更多
        Left_ListView.setAdapter(LeftAdapter);
        Left_ListView.setPullRefreshEnable(true);// 上下拉刷新
        Left_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                LeftOnRefersh();
            }

            @Override
            public void onLoadMore() {
                if( LeftHasMore == true ){
                    if( LeftIsRun == false ){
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
                NCrmClientForMyRecentlyContactedClientListModel data = null;
                if (model != null && model instanceof NCrmClientForMyRecentlyContactedClientListModel) {
                    data = (NCrmClientForMyRecentlyContactedClientListModel) model;
                    Intent intent = new Intent(CustomerListActivity.this, CustomerInfoActivity.class);
                    intent.putExtra("clientId", "" + data.getClientId());
                    startActivity(intent);
                    AnimationUtil.rightIn(CustomerListActivity.this);
                }
            }
        });
    }

    /**
     * Sends no paging parameters, so every call fetches the whole recent-contacts list and the
     * reply replaces what is shown.
     */
    private void Left_http_List() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("getMyRecentlyContactedClientListWithDetail", "");
        AsyncHttpTask.execute(httpHandler, params, 1601);
    }

    private void LeftOnRefersh() {
        // While LeftHasMore is still true, which means before any successful left reply, the
        // all-loaded footer is set first.
        if( LeftHasMore ){
            Left_ListView.loadAll();
        }
        // Dropped while a left request runs. Unlike the right tab, no state is reset, because
        // there is nothing to page.
        if( LeftIsRun == false ){
            LeftIsRun = true;
            Left_http_List();
        }
    }

    private void LeftStopRefresh() {
        // Stops both spinners, since a left reply can end either a pull or a load-more.
        Left_ListView.stopRefresh();
        Left_ListView.stopLoadMore();
    }


}
