/*
 * Shows a paged, pull-to-refresh list of CRM dynamic records for one user and one month. init
 * takes the month and user from the intent and falls back to the current month and the logged-in
 * user, then onRefersh resets paging and calls Http_getList. Each request sends pageIndex and then
 * increments it. httpHandler parses the reply, clears the list when the reply is for the first
 * page, appends the rows, and sets hasMore false once a page comes back shorter than pageSize.
 * Refresh and load-more share isRun, so only one request is in flight at a time. Picking a month
 * in the action bar restarts paging from page 0.
 */
package com.eltatro.oa.ui.crmnew.sale;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.adapter.CRMDynamicListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmDynamicListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDynamicModel;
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
 * 类描述：月新增联系记录
 */

public class MonthNewSaleRecordActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {
    private UpOrDownRefreshListView listView;
    private CRMDynamicListAdapter adapter;
    private List<NCrmDynamicModel> showList = new ArrayList<NCrmDynamicModel>();
    /**
     * Set before each request and cleared by the handler on both the success and the error path,
     * so a refresh and a load-more never send overlapping requests.
     */
    private boolean isRun = false;
    /**
     * Index of the next page to request. Http_getList sends it and then increments it, so it is
     * already 1 when the first page's reply is handled.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Turned false when a page returns fewer than pageSize rows, or none. After that, load-more
     * only shows the all-loaded footer instead of sending a request.
     */
    private boolean hasMore = true;
    /**
     * Shown in the action bar and sent as the date parameter. It is replaced by the intent's time
     * extra or by the month picked in the dialog.
     */
    private String timeMonth = TimeUtil.getTime10(new Date());//默认年月
    /**
     * Sent as entUserId with every request. It comes from the chooseUserId extra, or from the
     * logged-in user when that extra is empty.
     */
    private String chooseUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: findViewById fills the views that setListener wires to the adapter,
        // and init starts the first load through onRefersh.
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
        title_name.setText("月新增联系记录");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Shows the default month. init calls this again because the intent may replace the month.
        initRightLayout_2(0, "" + timeMonth, 0);
        setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new CRMDynamicListAdapter(this, showList);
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
                // If a request is already running, the gesture is ignored, and that request's
                // handler stops the footer animation when it finishes.
                if (hasMore) {
                    if (!isRun) {
                        isRun = true;
                        Http_getList();
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
    }

    /**
     * Re-enables pull-up loading if an earlier page marked the list complete, then restarts from
     * page 0 unless a request is in flight, in which case the refresh is dropped. Old rows stay
     * visible until the first-page reply clears them.
     */
    private void onRefersh() {
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        if (!isRun) {
            isRun = true;
            pageIndex = 0;
            hasMore = true;
            Http_getList();
        }
    }

    /**
     * Stops both animations, because either gesture may have started the request that just ended.
     */
    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        String time = getIntent().getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            timeMonth = time;
        }
        chooseUserId = getIntent().getStringExtra("chooseUserId");
        if (TextUtils.isEmpty(chooseUserId)) {
            chooseUserId = userModel.getEntUserId();
        }
        initRightLayout_2(0, "" + timeMonth, 0);
        onRefersh();
    }

    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {
            // The dialog opens on the current month. On confirm it shows the new month and reloads
            // from page 0.
            new TimeDialog(this, timeMonth, 4, "选择时间") {
                @Override
                public void doBtn1Click(String time) {
                    timeMonth = time;
                    initRightLayout_2(0, "" + timeMonth, 0);
                    onRefersh();
                    dismiss();
                }
            }.show();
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
     * Worked example: a refresh sends pageIdx=0 and leaves pageIndex at 1; the next load-more
     * sends pageIdx=1.
     */
    private void Http_getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entUserId", chooseUserId);
        params.put("date", timeMonth);
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + pageIndex);
        // Incremented before the reply arrives. The error branch decrements it so that the failed
        // page is requested again.
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1493);
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Success needs both an empty error string and a non-null result. Anything else
                // goes to the error branch.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1493:
                            hideNoBgLoadingDlg();
                            NCrmDynamicListModel listModel = GsonUtil.getGson().fromJson(result, NCrmDynamicListModel.class);
                            if (listModel != null) {
                                // pageIndex is already incremented, so 1 means the first page
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                if (listModel.getCrmDynamicModelList() != null) {
                                    showList.addAll(listModel.getCrmDynamicModelList());//加载更多
                                }
                                adapter.notifyDataSetChanged();
                                // Worked example: with pageSize 10, a page of 7 rows means there
                                // is no further page, so load-more stops requesting.
                                if (listModel.getCrmDynamicModelList() == null || listModel.getCrmDynamicModelList().size() < pageSize) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            // Decided on the whole accumulated list, so an empty later page does
                            // not bring back the no-data warning.
                            if (showList == null || showList.size() == 0) {
                                showWarn(0, getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }
                            isRun = false;
                            stopRefresh();
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1493:
                            // Undoes the increment made in Http_getList, so the next load-more
                            // asks for the same page again.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Row clicks reported by the adapter are ignored on this screen.
     */
    @Override
    public <T> void onClick(int type, T model, View view) {
    }

}
