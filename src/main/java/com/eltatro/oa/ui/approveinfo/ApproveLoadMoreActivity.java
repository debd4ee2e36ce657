/*
 * Shows one approval list, filtered by the status and role from the intent and fetched page by
 * page through request 46 into a pull-to-refresh list. onRefresh restarts at page 0 and onLoadMore
 * asks for the next page; both go through http_app_load_more. httpHandler uses pageIdx to decide
 * whether a reply replaces or extends the adapter's rows. isOnRuning, hasMoreDate and pageIdx keep
 * one request in flight and stop paging after a short or empty page. Tapping a row opens
 * ApproveInfoActivity, and a reply flagged isUpdata reloads the list.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveAdapter;
import com.eltatro.oa.ui.approveinfo.search.ApproveExportActivity;
import com.eltatro.oa.ui.approveinfo.search.ApproveSearchActivity;
import com.eltatro.oa.ui.approveinfo.type.ApprovalRole;
import com.eltatro.oa.ui.approveinfo.type.ApprovalStatus;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.approve.ApprovalPageModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 加载更多列表
 * </p>
 */
public class ApproveLoadMoreActivity extends BaseApproveActivity implements View.OnClickListener,
        UpOrDownRefreshListView.IXListViewListener, ApproveAdapter.ItemClickLisener {

    private UpOrDownRefreshListView mPullListView;
    private List<ApprovalForListModel> showList;
    private ApproveAdapter mAdapter;

    /**
     * True from sending a request until its reply, success or error, is handled; while it is true,
     * refresh and load-more show a toast instead.
     */
    private boolean isOnRuning = false;
    /**
     * Set false by a page shorter than pageSize, a null page or an error; after that, onLoadMore
     * only marks the footer as all loaded.
     */
    private boolean hasMoreDate = true;
    private int pageSize = 15;
    /**
     * 0-based index of the next page to request; it is incremented right after each send, so it
     * equals the number of pages requested since the last refresh.
     */
    private int pageIdx = 0;

    private LinearLayout client_search_li_but;
    private Button task_lv_export;

    private int status = 0;
    private int role = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_app_load_more);
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setBackgroundResource(R.drawable.oa_selecter_action_bar_search);
        mPullListView = (UpOrDownRefreshListView) findViewById(R.id.task_lv_load_more);

        task_lv_export = (Button) findViewById(R.id.task_lv_export);
        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        client_search_li_but.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        task_lv_export.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(ApproveLoadMoreActivity.this);
            break;
        case R.id.btn_right:
            Intent intent = new Intent();
            // role is sent as a string, not an int, to both the search and export screens.
            intent.putExtra("role", role + "");
            intent.setClass(getApplicationContext(), ApproveSearchActivity.class);// 跳转到查询类
            startActivity(intent);
            break;
        case R.id.task_lv_export:// 导出代办
            // Export only responds for role 4, matching the button visibility set in init.
            if (4 == role) {
                Intent mIntent = new Intent();
                mIntent.putExtra("role", role + "");
                mIntent.setClass(getApplicationContext(), ApproveExportActivity.class);// 跳转到导出类
                startActivity(mIntent);
            }
            break;

        }

    }

    @Override
    protected void init() {
        // The dialog is hidden only in httpHandler, so it stays up until the first reply arrives.
        showLoadingDlg();
        Intent intent = getIntent();
        status = intent.getIntExtra("status", 0);
        // Both extras default to 0 when missing, and both are sent with every page request.
        role = intent.getIntExtra("role", 0);

        title_name.setText(ApprovalStatus.getStatus(status) + "--" + ApprovalRole.getStatus(role));
        showList = new ArrayList<ApprovalForListModel>();

        mAdapter = new ApproveAdapter(this, showList, true);
        mAdapter.setOnItemClickLisener(this);

        mPullListView.setPullLoadEnable(true);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setPullRefreshEnable(true);
        mPullListView.setXListViewListener(this);

        // Called after the adapter and listener are set, so this screen is registered as the
        // refresh listener before the refresh starts.
        mPullListView.startRefresh();

        // 导出按钮，仅 role 为 4 时显示
        if (4 == role) {
            client_search_li_but.setVisibility(View.VISIBLE);
            task_lv_export.setVisibility(View.VISIBLE);
        } else {
            task_lv_export.setVisibility(View.GONE);
            client_search_li_but.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A footer left at all-loaded or failed by the last reply is reset before the reload
        // starts, while hasMoreDate still holds the old value.
        if (!hasMoreDate) {
            mPullListView.setPullLoadEnable(true);
        }
        if (!isOnRuning) {
            isOnRuning = true;

            // Resetting pageIdx makes the reply count as page one, so it replaces the rows instead
            // of appending.
            pageIdx = 0;
            hasMoreDate = true;

            http_app_load_more();
        } else {
            T.showShort(this, R.string.oa_data_loading);
        }
    }

    @Override
    public void onLoadMore() {

        if (hasMoreDate) {
            if (!isOnRuning) {
                isOnRuning = true;

                http_app_load_more();
            } else {
                T.showShort(this, R.string.oa_data_loading);
            }
        } else {
            // No request is sent once hasMoreDate is false; the header and footer are stopped and
            // the footer shows all loaded.
            stopLoad();
            mPullListView.loadAll();
        }

    }

    public void stopLoad() {
        mPullListView.stopRefresh();
        mPullListView.stopLoadMore();
    }

    private void http_app_load_more() {

        params = new HashMap<String, String>();
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIdx + "");
        params.put("status", status + "");
        params.put("applierUserId", "");
        params.put("clientName", "");
        params.put("role", role + "");
        params.put("typeId", "");

        // The page index is sent before this increment: a refresh sends 0 and leaves 1, and the
        // next load-more sends 1 and leaves 2.
        pageIdx++;

        // 46 selects this request and comes back as msg.arg1 in httpHandler.
        AsyncHttpTask.execute(httpHandler, params, 46);
    }

    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // Success needs an empty error string and a non-null result; anything else goes to the
            // failure branch.
            if ("".equals(error) && result != null) {

                switch (msg.arg1) {
                case 46:

                    ApprovalPageModel pageModel = GsonUtil.getApprovalPageModel(result);

                    // A null list ends paging; if this answers a refresh (pageIdx 1), the adapter
                    // gets an empty list so old rows are cleared.
                    List<ApprovalForListModel> rList = pageModel.getApprovals();
                    if (rList == null) {
                        hasMoreDate = false;
                        mPullListView.loadAll();
                        if (pageIdx == 1)
                            mAdapter.notifyDataSetChanged(new ArrayList<ApprovalForListModel>()); // 空数据。
                    } else {
                        // pageIdx 1 means this reply answers the first request, so its rows
                        // replace the old ones; later pages are appended. A page with fewer than
                        // 15 rows, e.g. 9, also ends paging.
                        if (pageIdx == 1) {
                            if (rList.size() < pageSize) {
                                hasMoreDate = false;
                                mPullListView.loadAll();
                                mAdapter.notifyDataSetChanged(rList);
                            } else {
                                mAdapter.notifyDataSetChanged(rList);
                            }
                        } else {

                            if (rList.size() < pageSize) {
                                hasMoreDate = false;
                                mPullListView.loadAll();
                                mAdapter.notifyAppendDataSetChanged(rList);
                            } else {
                                mAdapter.notifyAppendDataSetChanged(rList);
                            }
                        }
                    }

                    // The success path stops the header and footer, hides the dialog and frees
                    // isOnRuning for the next request.
                    stopLoad();

                    hideLoadingDlg();
                    isOnRuning = false;
                    break;
                }

            } else {
                // Any failure blocks load-more until the next refresh and puts the footer in its
                // failed state.
                isOnRuning = false;
                hasMoreDate = false;
                stopLoad();
                hideLoadingDlg();
                mPullListView.loadFail();
            }
        }
    };

    private void startApproveInfoActivity(int approvalId, int status) {
        Intent intent = new Intent(this, ApproveInfoActivity.class);
        intent.putExtra("approvalId", approvalId);
        intent.putExtra("status", status);

        // 842 is matched in onActivityResult to reload after the detail screen reports a change.
        startActivityForResult(intent, 842);
        AnimationUtil.rightIn(this);
    }

    @Override
    public void onClick(ApprovalForListModel item) {
        startApproveInfoActivity(item.getApprovalId(), item.getStatus());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 842:// 列表详情
            // Only a reply carrying isUpdata true triggers a reload; null data, as from a detail
            // screen closed without a result, does nothing.
            if (data != null && data.getBooleanExtra("isUpdata", false)) {
                mPullListView.startRefresh();
            }
            break;

        }
    }

}
