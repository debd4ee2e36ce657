/*
 * Shows one client's deals as a paged list, requesting each page with that client's id, a page
 * size of 10 and a zero-based page index. Refresh and load-more both go through Http_getlist, and
 * the single handler applies the reply, clearing the list only for the first page. isRun keeps one
 * request in flight at a time, and hasMore stops paging once a short page arrives. Local
 * broadcasts for the deal and remittance lists reload from the first page, the add button opens
 * deal creation for the same client, and item clicks open deal or remittance details.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealListForCustomerAdapter;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForClientForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForClientForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealListForCustomerActivity extends BaseCRMNewActivity implements View.OnClickListener,PublicClickByTypeListener {

    /**
     * Backing list shared with the adapter; the handler changes it in place and then calls
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private List<NCrmDealForClientForListModel> showList = new ArrayList<NCrmDealForClientForListModel>();
    private DealListForCustomerAdapter adapter;
    /**
     * True from the moment a list request is sent until its reply or failure is handled; guards
     * refresh and load-more against overlapping requests.
     */
    private boolean isRun = false;

    /**
     * Index of the next page to request; it is advanced when the request is sent, so while a reply
     * is handled it is one past the page just received.
     */
    private int pageIndex = 0;// 页数
    private int pageSize = 10;// 条数
    /**
     * Cleared when a page returns fewer than pageSize items or no list; set back to true by a
     * refresh.
     */
    private boolean hasMore = true;
    private UpOrDownRefreshListView listView;
    private String clientId;
    private String clientName;
    private RefreshListReceiver refreshListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_publiclist);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("订单信息");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);

        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new DealListForCustomerAdapter(this, showList);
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
                // Once hasMore is false, no request is sent; the footer is stopped and shown in
                // its end state instead.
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

    private void onRefersh() {
        // After the list has reached its end, load-more is switched on again so paging works from
        // the reset first page.
        if (!hasMore) {
            listView.setPullLoadEnable(true);// 显示加载全部
        }
        // A refresh asked for while a request is running is not queued; it is skipped.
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
        // Both extras come from the starting intent; clientId scopes every list request, and both
        // are passed on to deal creation.
        clientId = getIntent().getStringExtra("clientId");
        clientName = getIntent().getStringExtra("clientName");
        initBroadCast();
        onRefersh();
    }

    /**
     * 注册广播
     */
    protected void initBroadCast() {
        // 注册广播
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.crmnew.deallist");
        intentFilter.addAction("com.eltatro.oa.crmnew.remittancelist");
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // this app trigger a reload; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    @Override
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right2) {
            Intent intent = new Intent(this, DealCreateActivity.class);
            intent.putExtra("clientId", clientId);
            intent.putExtra("clientName", clientName);
            // Request code 1458 tags the result of the creation screen.
            startActivityForResult(intent, 1458);
            AnimationUtil.rightIn(this);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(this);
            break;
        default:
            break;
        }
    }

    /**
     * 列表接口
     */
    private void Http_getlist() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", clientId);
        map.put("pageSize", pageSize + "");
        map.put("pageIdx", pageIndex + "");
        // Example with pageSize 10: a refresh sends pageIdx 0 and leaves pageIndex at 1. A full
        // page of 10 keeps hasMore, so load-more sends pageIdx 1 and leaves 2. A reply of 4 items
        // is appended and ends paging.
        pageIndex++;
        // The same code 1433 is matched against msg.arg1 in the handler.
        AsyncHttpTask.execute(httpHandler, map, 1433);
    }

    HttpHandler httpHandler = new HttpHandler(DealListForCustomerActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // An error text or a null result counts as failure; pageIndex is stepped back so
                // the next attempt asks for the same page again, and isRun is released.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                    case 1433:
                        pageIndex--;
                        stopRefresh();
                        listView.loadFail();
                        isRun = false;
                        break;
                    }
                    return;
                }
                switch (msg.arg1) {
                case 1433:
                    hideNoBgLoadingDlg();
                    NCrmDealForClientForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmDealForClientForListListModel.class);
                    if (null != listModel) {
                        // pageIndex is 1 only for the reply to page 0, which replaces the list
                        // instead of appending to it.
                        if (pageIndex == 1) {
                            showList.clear();
                        }
                        if (null != listModel.getCrmDealForClientForListModelList()) {
                            showList.addAll(listModel.getCrmDealForClientForListModelList());
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than pageSize, such as 7 of 10, is taken as the last one.
                        if (null == listModel.getCrmDealForClientForListModelList() || (listModel.getCrmDealForClientForListModelList().size() < pageSize)) {
                            hasMore = false;
                            listView.loadAll();// 显示加载全部
                        }
                    } else {
                        hasMore = false;
                        listView.loadAll();// 显示加载全部
                    }
                    // The no-data warning depends on the whole accumulated list, not only the
                    // latest page.
                    if (showList == null || showList.size() == 0) {
                        showWarn(0, getString(R.string.http_nodata));
                    } else {
                        hideWarn();
                    }
                    isRun = false;
                    stopRefresh();
                    break;

                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The rollback runs only while isRun is still set, so an exception after the
                // success path has released the flag does not step pageIndex back.
                if (msg.arg1 == 1433 && isRun) {
                    pageIndex--;
                    isRun = false;
                    stopRefresh();
                    listView.loadFail();
                }
            }
        }
    };

    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored.
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.crmnew.deallist") || intent.getAction().equals("com.eltatro.oa.crmnew.remittancelist")) {
                    onRefersh();
                }
            }
        }
    }
    
    @Override
    public <T> void onClick(int type, T info, View view) {
        // Null info is ignored. Otherwise info is cast by type: a deal model for a row click, and
        // a cash collection model for a tap on the view with id layout_item_remittance.
        if (info != null) {
            if(type == TYPE_CLICK){
                NCrmDealForClientForListModel model = (NCrmDealForClientForListModel) info;
                Bundle bundle = new Bundle();
                bundle.putSerializable("id", model.getID());
                startActivity(DealInfoActivity.class, bundle);
            }else if (type == TYPE_CLICK_ONEVIEW) {
                if (view.getId() == R.id.layout_item_remittance) {
                    NCrmCashCollectionForClientForListModel model = (NCrmCashCollectionForClientForListModel) info;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", model.getID());
                    startActivity(RemittanceInfoActivity.class, bundle);
                }
            }
        }
    }

}
