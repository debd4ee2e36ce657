/*
 * Shows the same paged, pull-to-refresh opportunity list, narrowed to one customer given by the
 * "clientId" and "clientName" intent extras. Loads go through onRefersh and Http_getlist to
 * httpHandler, using the same isRun, pageIndex and hasMore paging rules as the user-based list.
 * The request sends the client id instead of a user id. The add button passes the client id and
 * name to the create screen, and a successful result reloads the list. There is no user chooser,
 * search button or avatar resizing here.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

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
import com.eltatro.oa.ui.crmnew.opportunity.adapter.OpportunityListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 预测机会列表
public class OpportunityListForCustomerActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

    private UpOrDownRefreshListView listView;
    private OpportunityListAdapter adapter;
    /**
     * The adapter is given this same list instance, so clearing or appending here changes what it
     * shows after notifyDataSetChanged.
     */
    private List<NCrmOpportunityForListModel> showList = new ArrayList<>();
    /**
     * True while a list request is outstanding; refresh and load-more are both ignored until the
     * handler clears it.
     */
    private boolean isRun = false;
    /**
     * Next page to request; it is incremented before sending, so pageIndex == 1 in the handler
     * means page 0 just arrived.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Goes false on a short page or a null parse result; onRefersh resets it.
     */
    private boolean hasMore = true;

    // 客户ID
    private String clientId;
    // 客户名称
    private String clientName;
    // 接收数据++++++++++++++++++++++++++++++++++++++++++++
    private RefreshListReceiver refreshListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This plain list layout has no user-chooser header, unlike the user-based list.
        setContentView(R.layout.crmnew_activity_publiclist);
        findViewById();
        setListener();
        init();
    }

    // 初始化所有控件
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预测机会");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    /**
     * 为控件添加监听器
     */
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new OpportunityListAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                OpportunityListForCustomerActivity.this.onRefersh();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only when more may exist and nothing is in flight;
                // otherwise it stops the spinners and shows the all-loaded footer.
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
     * 刷新数据
     */
    private void onRefersh() {
        // Turns pull-to-load back on after exhaustion, then restarts from page 0 unless a request
        // is already running.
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
        // 获取客户ID和客户名称
        clientId = getIntent().getStringExtra("clientId");
        clientName = getIntent().getStringExtra("clientName");
        initBroadCast();
        onRefersh();
    }

    // 初始化广播
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The user-based list registers this same action, so one local broadcast reloads whichever
        // of the two lists are alive.
        intentFilter.addAction("com.eltatro.oa.crmnew.opportunitylist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before init has registered the
        // receiver.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    /**
     * 点击顶部栏
     *
     * @param v
     */
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right2) {
            Intent intent = new Intent(this, OpportunityCreateActivity.class);
            // 客户Id在创建预测机会时一起传过去
            intent.putExtra("clientId", clientId);
            intent.putExtra("clientName", clientName);
            // 0x547 is the request code checked in onActivityResult, where RESULT_OK triggers a
            // reload.
            startActivityForResult(intent, 0x547);
            AnimationUtil.rightIn(this);
        }
    }

    /**
     * 点击方法
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    /**
     * 跳转页面返回数据的接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x547) {
                onRefersh();
            }
        }
    }

    // 获取列表
    private void Http_getlist() {
        // pageIdx is zero-based; the key "getOpportunityListByClientId" is always sent with an
        // empty value alongside clientId.
        Map<String, String> params = new HashMap<>();
        // 客户Id
        params.put("clientId", clientId);
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIndex + "");
        params.put("getOpportunityListByClientId", "");

        // The increment happens before the async call so the handler can tell a first page from
        // later ones; the error branch undoes it.
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1461);

    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String str = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && str != null) {
                    switch (msg.arg1) {
                        case 1461:
                            hideNoBgLoadingDlg();
                            // 整个结构体都是客户的预测机会列表
                            NCrmOpportunityForListListModel listModel = GsonUtil.getGson().fromJson(str, NCrmOpportunityForListListModel.class);
                            if (listModel != null) {
                                // A page-0 response means a reload, so old rows are replaced
                                // instead of appended to.
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                if (listModel.getCrmOpportunityForListModelList() != null) {
                                    showList.addAll(listModel.getCrmOpportunityForListModelList());
                                }
                                adapter.notifyDataSetChanged();
                                // With pageSize 10, a reply of fewer than 10 rows or no list at
                                // all ends paging and shows the all-loaded footer.
                                if (listModel.getCrmOpportunityForListModelList() == null || listModel.getCrmOpportunityForListModelList().size() < pageSize) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            // The empty-data warning is re-evaluated after each successful
                            // response against the full accumulated list.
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
                } else {
                    /** 请求之后的一些处理 */
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1461:
                            // Rolling back the index makes the next load-more retry the failed
                            // page.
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
                // The exception path clears the busy flag and stops both spinners, so the list
                // does not stay stuck loading.
                e.printStackTrace();
                isRun = false;
                stopRefresh();
            }
        }
    };

    // 点击列表Item
    public <T> void onClick(int type, T model, View v) {
        // Row-tap callback from the adapter: the type argument is ignored, and the record's ID is
        // passed under "id" to the detail screen.
        if (model != null) {
            NCrmOpportunityForListModel opportunityForListModel = (NCrmOpportunityForListModel) model;
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", opportunityForListModel.getID());
            startActivity(OpportunityInfoActivity.class, bundle);
        }
    }

    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no request
            // starts during teardown.
            if (OpportunityListForCustomerActivity.this.isFinishing()) {
                return;
            }
            if (intent.getAction().equals("com.eltatro.oa.crmnew.opportunitylist")) {
                onRefersh();
            }
        }
    }

}
