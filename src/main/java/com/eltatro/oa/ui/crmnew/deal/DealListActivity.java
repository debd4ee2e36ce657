/*
 * Shows a paged, pull-to-refresh list of deals with details, covering the last three months,
 * fetched through AsyncHttpTask with request code 1432. A refresh, whether from a pull, from init
 * or from the local broadcast "com.eltatro.oa.crmnew.deallist", resets pageIndex to 0 and fetches
 * again. Load-more fetches the next page while hasMore is true. The isRun flag keeps to one
 * request at a time. Http_getlist raises pageIndex before sending; the handler replaces the rows
 * when the page that came back was the first, and lowers pageIndex again on failure. Tapping a row
 * opens DealInfoActivity with the deal's id and version.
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
import com.eltatro.oa.ui.crmnew.deal.adapter.DealListMainAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForDetailListNewListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForDetailListNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 *
 */
public class DealListActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {
    
    private UpOrDownRefreshListView listView;
    /**
     * Shared by reference with the adapter; the handler adds to or clears this list and then
     * notifies the adapter.
     */
    private List<NCrmDealForDetailListNewModel> showList = new ArrayList<NCrmDealForDetailListNewModel>();
    private DealListMainAdapter adapter;
    /**
     * True from the moment a fetch is sent until the handler finishes it. It stops overlapping
     * requests, each of which would raise pageIndex.
     */
    private boolean isRun = false;
    /**
     * The next page to request, counting from zero; it is raised before each request, so after the
     * first page has been sent it equals 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Becomes false once a page comes back with fewer than pageSize items or fails to parse into a
     * model.
     */
    private boolean hasMore = true;
    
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
        title_name.setText("订单列表");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_add);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(View.VISIBLE, "", R.drawable.btn_bg_bar_search);
        
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.crmnew_layout_contacttopview, null));
    }
    
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new DealListMainAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);
        
        listView.setPullLoadEnable(true);// 设置可以加载更多
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            public void onRefresh() {
                onRefersh();
            }

            public void onLoadMore() {
                // Load-more only fetches while hasMore is true and no request is running;
                // otherwise it stops the indicators and shows the loaded-all state.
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
     * Turns load-more back on if an earlier short page had switched it off. A refresh that arrives
     * while a request is running is dropped, and the indicator stops when that request's handler
     * calls stopRefresh.
     */
    private void onRefersh(){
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
    
    private void stopRefresh(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    
    @Override
    protected void init() {
        initBroadCast();
        // The receiver is registered before the first fetch, so a broadcast arriving during the
        // initial load is handled.
        onRefersh();
    }
    
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.eltatro.oa.crmnew.deallist");
        LocalBroadcastManager.getInstance(DealListActivity.this).registerReceiver(refreshListReceiver, myIntentFilter);
    }
    
    RefreshListReceiver refreshListReceiver;
    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Broadcasts are ignored once the activity is finishing, so no fetch starts for a
            // screen that is going away.
            if(isFinishing())return;

            String action = intent.getAction();
            if (action.equals("com.eltatro.oa.crmnew.deallist")) {
                onRefersh();
            }
        };
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initBroadCast registered with the same
        // LocalBroadcastManager.
        if(refreshListReceiver!=null)LocalBroadcastManager.getInstance(DealListActivity.this).unregisterReceiver(refreshListReceiver);
    }

    @Override
    protected void clickBar(View view) {
        if(view.getId()==R.id.layout_right2){
            Intent intent = new Intent(this,DealCreateActivity.class);
            // The create screen is started for a result with request code 1458; the search screen
            // below is started without one.
            startActivityForResult(intent, 1458);
            AnimationUtil.rightIn(this);
        } else if(view.getId()==R.id.layout_right1){
            Intent intent = new Intent(this,DealSearchNewActivity.class);
            startActivity(intent);
            AnimationUtil.rightIn(this);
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
        params.put("pageSize", pageSize+"");
        params.put("pageIdx", pageIndex+"");
        // The date range runs from three months before today up to today, with both ends formatted
        // by TimeUtil.getTime2.
        params.put("startDate", TimeUtil.addMonthToDate(TimeUtil.getTime2(new Date()),-3));
        params.put("endDate", TimeUtil.getTime2(new Date()));
        params.put("clientName", "");
        params.put("contactName", "");
        params.put("belongToUserName", "");
        params.put("status", "3");
        params.put("orderBy", "8");//排序方式
        params.put("getDealListWithDetailNew", "");
        
        // Raised before sending, so a refresh sends pageIdx 0 and leaves pageIndex at 1, which the
        // handler reads as "first page".
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1432);
    }
    
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Counts as success only when the error is exactly an empty string and the result
                // is non-null; anything else takes the failure branch.
                if ("".equals(error) && result != null) {// 请求成功
                    switch (msg.arg1) {
                    case 1432:
                        hideNoBgLoadingDlg();
                        NCrmDealForDetailListNewListModel DealFollowRecordingForDetailListNewListModel = GsonUtil.getGson().fromJson(result, NCrmDealForDetailListNewListModel.class);
                        if(DealFollowRecordingForDetailListNewListModel != null){
                            // pageIndex == 1 means the reply is for page 0, so the old rows are
                            // dropped rather than added to.
                            if(pageIndex == 1) showList.clear();
                            if(DealFollowRecordingForDetailListNewListModel.getDealForDetailListModelList() != null)
                                showList.addAll(DealFollowRecordingForDetailListNewListModel.getDealForDetailListModelList());
                            adapter.notifyDataSetChanged();
                            // A short page ends paging: with pageSize 10, a reply of 7 items sets
                            // hasMore false and shows the loaded-all state.
                            if(DealFollowRecordingForDetailListNewListModel.getDealForDetailListModelList() == null || DealFollowRecordingForDetailListNewListModel.getDealForDetailListModelList().size() < pageSize){
                                hasMore = false;
                                listView.loadAll();
                            } 
                        } else {
                            hasMore = false;
                            listView.loadAll();
                        }
                        if (showList == null || showList.size() == 0) {
                            showWarn(0, getString(R.string.http_nodata));
                        } else {
                            hideWarn();
                        }
                        
                        // isRun is cleared only after the list and warning state are updated, so
                        // the next load cannot start partway through.
                        isRun = false;
                        stopRefresh();
                        break;
                    default:
                        break;
                    }
                } else {// 请求失败
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                    case 1432:
                        // Undoes the increment so a retry asks for the same page again.
                        pageIndex--;
                        stopRefresh();
                        listView.loadFail();
                        isRun = false;
                        break;
                    default:
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rolls back only while isRun is still set, meaning the exception came before a
                // branch had cleared it; this avoids lowering pageIndex twice.
                if (msg.arg1 == 1432 && isRun) {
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
        // A null model is ignored. Otherwise the model is cast to the list's row type, and its
        // deal id and version are placed in an ID passed under the key "id".
        if(model!=null){
            ID dealId = new ID();
            NCrmDealForDetailListNewModel followModel = (NCrmDealForDetailListNewModel)model;
            dealId.setId(Integer.valueOf(followModel.getDealId()));
            dealId.setVersion(Integer.valueOf(followModel.getDealVersion()));
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", dealId);
            startActivity(DealInfoActivity.class, bundle);
        }
    }
    
}
