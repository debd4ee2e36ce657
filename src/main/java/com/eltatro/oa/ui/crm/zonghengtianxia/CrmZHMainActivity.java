/*
 * Shows a paged, pull-to-refresh list of CRM dynamic entries and offers shortcuts to create a sale
 * record or a check-in. Each page request goes through http_crm_contact_getList, which sends the
 * current pageIndex and then increments it. The HttpHandler callback parses the reply, replaces or
 * appends the adapter data depending on whether the first page came back, and switches between the
 * list and the empty view. The pageIndex, isHasMore and isOnRun fields are shared by the pull
 * callbacks, the HTTP callback and the broadcast receiver. Together they stop a second pull from
 * starting while a request is in flight and end paging after a short page. A local broadcast with
 * the REFRESH action reloads the list from the first page.
 */
package com.eltatro.oa.ui.crm.zonghengtianxia;

import com.eltatro.oa.ui.checkin.CheckInCreateAcitvity;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordCreateActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.customer.adapter.CustomerInfoListAdapter;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crm.CrmDynamicListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.HashMap;

public class CrmZHMainActivity extends BaseCRMActivity implements UpOrDownRefreshListView.IXListViewListener, View.OnClickListener, CustomerInfoListAdapter.CrmCustomerListInfoBack {

    /**
     * Action of the local broadcasts that make this screen reload from the first page; the
     * receiver for it is registered in initBroadCast.
     */
    public static final String REFRESH = "com.eltatro.oa.ui.crm.zonghengtianxia.CrmZongHengMainActivity.refresh";

    public UpOrDownRefreshListView mListView;
    private CustomerInfoListAdapter adapter;

    public ImageButton btn_right;
    public LinearLayout zh_create_sale_layout, zh_create_checkin_layout;
    public RelativeLayout crm_gonghai_nodata;


    public HttpHandler httpHandler;
    public CrmDynamicListModel cModel;
    public ScheduleTalkVoice voice;

    /**
     * Index of the next page to request. Because it is bumped when a request is sent, it reads 1
     * while the reply for page 0 is handled, which is how the handler tells a fresh load from an
     * append.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /**
     * Cleared once a reply brings no list or fewer than pageSize rows; while it is false,
     * onLoadMore requests nothing.
     */
    public boolean isHasMore = true;
    /**
     * Set before a pull-triggered request and cleared when the reply for code 663 succeeds, fails
     * or throws, so a second pull during a request is ignored.
     */
    public boolean isOnRun = false;

    private CheckInListReceiver checkInListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_zongheng_main);
        // The handler must exist before init, which sends the first request. Views must be bound
        // before listeners and the adapter are attached.
        initHttpHandler();
        findViewById();
        setListener();
        init();
        initBroadCast();
    }

    @Override
    protected void findViewById() {

        rly_back = (RelativeLayout) findViewById(R.id.rly_back);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("纵横天下");

        btn_right = (ImageButton) findViewById(R.id.btn_right);
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        btn_right.setVisibility(View.INVISIBLE);

        crm_gonghai_nodata = (RelativeLayout) findViewById(R.id.crm_gonghai_nodata);

        mListView = (UpOrDownRefreshListView) findViewById(R.id.pullToRefreshListView1);

        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        zh_create_sale_layout = (LinearLayout) findViewById(R.id.zh_create_sale_layout);
        zh_create_checkin_layout = (LinearLayout) findViewById(R.id.zh_create_checkin_layout);
    }

    @Override
    protected void setListener() {

        rly_back.setOnClickListener(this);
        zh_create_sale_layout.setOnClickListener(this);
        zh_create_checkin_layout.setOnClickListener(this);
    }

    @Override
    protected void init() {

        voice = new ScheduleTalkVoice();
        adapter = new CustomerInfoListAdapter(this);
        adapter.setBack(this);
        adapter.setTalkVoice(voice);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(adapter);
        // The HTTP callback dismisses this dialog on both a successful and an error reply.
        showLoadingDlg("正在加载中...", false);
        http_crm_contact_getList();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rly_back:
                finish();
                break;
            case R.id.zh_create_sale_layout:

                Intent intent = new Intent(this, SaleRecordCreateActivity.class);
                startActivity(intent);

                break;
            case R.id.zh_create_checkin_layout:
                Intent checkInIntent = new Intent(this, CheckInCreateAcitvity.class);
                checkInIntent.putExtra("type", "ZHTX");
                startActivity(checkInIntent);
                break;
        }
    }

    @Override
    public void clickBack(String userid) {

    }

    /**
     * Builds the paging parameters from the current pageIndex and increments it before
     * dispatching. Code 663 tags the request so the reply reaches the matching case in the
     * handler.
     */
    public void http_crm_contact_getList() {

        params = new HashMap<String, String>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 663);
    }

    protected void initHttpHandler() {
        this.httpHandler = new HttpHandler(this) {

            @Override
            public void handleMessage(Message msg) {

                try {
                    super.handleMessage(msg);
                    String str = getResult(msg);
                    String err = getError(msg);
                    // A reply counts as a success only when the error string is empty and a result
                    // string exists; anything else goes to the rollback branch below.
                    if ("".equals(err) && str != null) {
                        switch (msg.arg1) {
                            case 663:
                                hideLoadingDlg();
                                cModel = GsonUtil.getCrmDynamicListModel(str);
                                if (cModel.getCrmDynamicModelList() != null) {
                                    if (cModel.getCrmDynamicModelList().size() != 0) {
                                        // pageIndex 1 means page 0 was just loaded, by init, a
                                        // pull-down or a broadcast, so the adapter's data is
                                        // replaced; any later page is appended.
                                        if (pageIndex == 1) {
                                            adapter.notifyDataSetChanged(cModel.getCrmDynamicModelList());
                                        } else {
                                            adapter.notifyDataSetChangedAppend(cModel.getCrmDynamicModelList());
                                        }
                                        mListView.setVisibility(View.VISIBLE);
                                        crm_gonghai_nodata.setVisibility(View.GONE);
                                    } else if (pageIndex == 1) {
                                        crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A missing list shows the no-data view whatever page was
                                    // requested.
                                    crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                                // A short page ends paging. With pageSize 20, a reply of 12 rows
                                // sets isHasMore to false, while exactly 20 rows keeps it true, so
                                // the next load may return an empty page.
                                if (cModel.getCrmDynamicModelList() == null || (cModel.getCrmDynamicModelList().size() < pageSize)) {
                                    isHasMore = false;
                                }
                                isOnRun = false;
                                StopRefresh();
                                break;
                        }
                    } else {
                        hideLoadingDlg();
                        if (msg.arg1 == 663) {
                            // Undoes the increment made when the request was sent, so the next
                            // attempt asks for the same page; the clamp keeps the index from going
                            // below 0.
                            pageIndex--;
                            if (pageIndex < 0) {
                                pageIndex = 0;
                            }
                            // Clearing isOnRun here lets the next pull retry; the refresh
                            // indicators are stopped as well.
                            isOnRun = false;
                            StopRefresh();
                        }
                    }
                } catch (Exception e) {
                    // A parsing or UI failure still releases the in-flight guard and stops the
                    // indicators, so the user can pull again.
                    isOnRun = false;
                    StopRefresh();
                }
            }

        };
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // When no more pages remained, the list footer is reset before reloading; the request itself is
        // skipped if one is already in flight.
        if (!isHasMore) {
            mListView.setPullLoadEnable(true);
        }
        if (!isOnRun) {
            isOnRun = true;
            // Starting again at page 0 with isHasMore set makes the reply take the replace path in
            // the handler.
            pageIndex = 0;
            isHasMore = true;
            http_crm_contact_getList();
        }

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {

        // Loads the next page only when more pages exist and nothing is in flight; otherwise the
        // list footer is told that everything has loaded.
        if (isHasMore) {
            if (!isOnRun) {
                isOnRun = true;
                http_crm_contact_getList();
            }
        } else {
            StopRefresh();
            mListView.loadAll();
        }
    }

    /**
     * Ends both the pull-down and the pull-up indicators. It runs after each handled reply and
     * whenever no more pages are left.
     */
    private void StopRefresh() {

        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    protected void initBroadCast() {

        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
    }

    class CheckInListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipping the reload while the activity is finishing avoids starting a request for a
            // screen that is going away.
            if (!isFinishing()) {
                String action = intent.getAction();
                if (REFRESH.equals(action)) {
                    // Resetting to 0 makes the reply replace the list rather than append to it.
                    pageIndex = 0;
                    http_crm_contact_getList();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Guarded because the receiver is set only after initBroadCast has run.
        if (checkInListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
        }
    }

}
