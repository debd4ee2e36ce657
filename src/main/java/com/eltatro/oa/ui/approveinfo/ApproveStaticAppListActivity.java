/*
 * Lists approval forms for one user, approval type and time range taken from the launching intent,
 * ten at a time, in a pull-to-refresh list. one_http_approve_List sends a page request with code
 * 1307 and advances onePageIndex. httpHandler replaces the list when the reply is for the first
 * page and appends it otherwise. oneIsRun keeps refresh and load-more from overlapping requests,
 * and oneHasMore stops paging once a short or null page arrives. Tapping an item opens
 * ApproveInfoActivity for that approval.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.approve.ApprovalPageModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveStaticAppListActivity extends BaseApproveActivity
        implements View.OnClickListener {

    private ApproveAdapter oneAdapter;
    private List<ApprovalForListModel> oneShowList;
    private UpOrDownRefreshListView one_ListView;
    /**
     * Set while a page request is in flight and cleared by httpHandler when request 1307 succeeds
     * or fails. Refresh and load-more send nothing while it is set.
     */
    private boolean oneIsRun = false;
    private int pageSize = 10;
    /**
     * Index of the next page to request, not of the page shown. It advances as soon as a request
     * is sent, so after the first request it is 1.
     */
    private int onePageIndex = 0;
    /**
     * Becomes false once a reply has fewer than pageSize items or no list. Load-more then only
     * stops the footer and marks the list as fully loaded.
     */
    private boolean oneHasMore = true;
    private String time_start;
    private String time_end;
    private String approveId;
    private String approveTypeName;
    private String userId;
    private String approveTypefrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_activity_static_applist);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right bar button is hidden, and clickBar does nothing for it.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        initOneView();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Every filter comes from an intent extra and any of them may be null; each is put into
        // every page request as read.
        time_start = getIntent().getStringExtra("startTime");
        time_end = getIntent().getStringExtra("endTime");
        approveId = getIntent().getStringExtra("approveId");
        userId = getIntent().getStringExtra("userId");
        approveTypeName = getIntent().getStringExtra("approveTypeName");
        approveTypefrom = getIntent().getStringExtra("approveTypefrom");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            title_name.setText(title);
        } else {
            title_name.setText("审批单详情");
        }
        // Loads the first page. onePageIndex is still 0 here, so the reply replaces the list.
        one_http_approve_List();
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(ApproveStaticAppListActivity.this);
                break;
            default:
                break;
        }
    }

    private void initOneView() {
        oneShowList = new ArrayList<ApprovalForListModel>();
        one_ListView = (UpOrDownRefreshListView) findViewById(R.id.lv_app_ing);
        oneAdapter = new ApproveAdapter(ApproveStaticAppListActivity.this,
                oneShowList, true);
        one_ListView.setPullLoadEnable(true);
        one_ListView.setAdapter(oneAdapter);
        one_ListView.setPullRefreshEnable(true);
        one_ListView
                .setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        oneOnRefersh();
                    }

                    @Override
                    public void onLoadMore() {
                        // Requests the next page only when more pages remain and no request is
                        // running. Once paging is exhausted it just stops the footer and shows the
                        // list as complete.
                        if (oneHasMore) {
                            if (!oneIsRun) {
                                oneIsRun = true;
                                one_http_approve_List();
                            }
                        } else {
                            oneStopRefresh();
                            one_ListView.loadAll();
                        }
                    }
                });
        // Tapping a row opens the detail screen for that approval, with its status.
        oneAdapter.setOnItemClickLisener(new ApproveAdapter.ItemClickLisener() {

            @Override
            public void onClick(ApprovalForListModel model) {
                // 前往审批单详情
                startApproveInfoActivity(model.getApprovalId(),
                        model.getStatus());
            }
        });
    }

    /**
     * Goes back to the first page and turns pull-to-load on again if paging had been exhausted. It
     * does nothing while a request is running.
     */
    private void oneOnRefersh() {
        if (!oneIsRun) {
            oneIsRun = true;
            onePageIndex = 0;
            if (!oneHasMore) {
                one_ListView.setPullLoadEnable(true);
            }
            oneHasMore = true;
            one_http_approve_List();
        }
    }

    private void oneStopRefresh() {
        one_ListView.stopRefresh();
        one_ListView.stopLoadMore();
    }

    HttpHandler httpHandler = new HttpHandler(ApproveStaticAppListActivity.this) {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {// 正确或空
                    switch (msg.arg1) {
                        case 1307:
                            // Example: a refresh sends pageIdx=0 and leaves onePageIndex at 1. A
                            // reply of 10 items then replaces the list and keeps paging on, while
                            // 4 items also replace it but end paging. Later pages, sent with
                            // pageIdx 1, 2 and so on, are appended instead.
                            ApprovalPageModel oneApprovalPageModel = GsonUtil
                                    .getApprovalPageModel(result);
                            List<ApprovalForListModel> oneList = oneApprovalPageModel
                                    .getApprovals();
                            // A null list ends paging, and if it answers the first page the shown
                            // list is cleared.
                            if (oneList == null) {
                                oneHasMore = false;
                                one_ListView.loadAll();
                                if (onePageIndex == 1) {
                                    oneAdapter
                                            .notifyDataSetChanged(new ArrayList<ApprovalForListModel>());
                                }
                            } else if (onePageIndex == 1) {
                                if (oneList.size() < pageSize) {
                                    oneHasMore = false;
                                    one_ListView.loadAll();
                                    oneAdapter.notifyDataSetChanged(oneList);
                                } else {
                                    oneAdapter.notifyDataSetChanged(oneList);
                                }
                            } else {
                                if (oneList.size() < pageSize) {
                                    oneHasMore = false;
                                    one_ListView.loadAll();
                                    oneAdapter.notifyAppendDataSetChanged(oneList);
                                } else {
                                    oneAdapter.notifyAppendDataSetChanged(oneList);
                                }
                            }
                            // Points oneShowList at the adapter's list after the replace or
                            // append.
                            oneShowList = oneAdapter.getShowList();
                            oneStopRefresh();
                            // Clearing the flag last lets the next refresh or load-more send a new
                            // request.
                            oneIsRun = false;
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    // On failure the page index is stepped back, so the next load-more retries
                    // the same page.
                    switch (msg.arg1) {
                        case 1307:
                            onePageIndex = onePageIndex - 1;
                            oneStopRefresh();
                            one_ListView.loadFail();
                            oneIsRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the detail screen with request code 832, passing the approval id and status as extras.
     */
    private void startApproveInfoActivity(int approvalId, int status) {
        Intent intent = new Intent(ApproveStaticAppListActivity.this,
                ApproveInfoActivity.class);
        intent.putExtra("approvalId", approvalId);
        intent.putExtra("status", status);
        startActivityForResult(intent, 832);
        AnimationUtil.rightIn(ApproveStaticAppListActivity.this);
    }

    /**
     * Builds the page request from the filters, the current page index and a page size of ten.
     * onePageIndex advances before sending, so httpHandler can tell a first-page reply by
     * onePageIndex == 1.
     */
    private void one_http_approve_List() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("applyEntUserId", userId);
        params.put("typeId", approveId);
        params.put("from", time_start);
        params.put("to", time_end);
        params.put("pageIdx", "" + onePageIndex);// 页数
        params.put("pageSize", "" + pageSize);
        params.put("getApprovalInfoListPagedForStat", "");
        onePageIndex = onePageIndex + 1;// 页数加1
        AsyncHttpTask.execute(httpHandler, params,
                1307);
    }
}
