/*
 * Builds the same month picker, pull-to-refresh list and isRun/pageIndex/hasMore paging as a
 * record list, but over plain strings. setListener seeds showList with two fixed entries before it
 * builds the adapter. init resolves the month and user but sends no request, so the first request
 * goes out when the user pulls the list. The handler parses each reply as a
 * DrtDraftForListListModel and uses it to clear the list on the first page and to decide hasMore.
 * Tapping a row opens OpportunityInfoActivity.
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
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityInfoActivity;
import com.eltatro.oa.ui.crmnew.sale.adapter.MonthNewVisitRecordListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.draft.DrtDraftForListListModel;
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
 * 类描述：月新增拜访次数
 */

public class MonthNewVisitRecordActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {
    private UpOrDownRefreshListView listView;
    private MonthNewVisitRecordListAdapter adapter;
    /**
     * Rows shown by the adapter. Only setListener adds to it, and a first-page reply clears it.
     */
    private List<String> showList = new ArrayList<String>();
    /**
     * Guards against overlapping requests. Both handler branches and the exception path release
     * it.
     */
    private boolean isRun = false;
    /**
     * Sent as pageIdx and then incremented, so it is 1 when the first reply is handled.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private boolean hasMore = true;
    private String timeMonth = TimeUtil.getTime10(new Date());//默认年月
    private String chooseUserId;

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
        title_name.setText("月新增拜访次数");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "" + timeMonth, 0);
        setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        // Added before the adapter is created, so the list shows these two rows until a first-page
        // reply clears them.
        showList.add("本月新增拜访次数1");
        showList.add("本月新增拜访次数2");
        adapter = new MonthNewVisitRecordListAdapter(this, showList);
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
                // If a request is in flight, the gesture is dropped and that request's handler
                // stops the footer.
                if (hasMore) {
                    if (!isRun) {
                        isRun = true;
                        Http_getData();
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
    }

    /**
     * Resets to page 0 and requests again unless a request is already running. It first re-enables
     * pull-up loading when an earlier reply had ended paging.
     */
    private void onRefersh() {
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        if (!isRun) {
            isRun = true;
            pageIndex = 0;
            hasMore = true;
            Http_getData();
        }
    }

    /**
     * Stops both the pull-down and pull-up animations, since either gesture may have started the
     * request.
     */
    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        // Fills timeMonth and chooseUserId from the intent. Nothing is requested here, so the list
        // keeps its seeded rows until a pull gesture.
        String time = getIntent().getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            timeMonth = time;
        }
        chooseUserId = getIntent().getStringExtra("chooseUserId");
        if (TextUtils.isEmpty(chooseUserId)) {
            chooseUserId = userModel.getEntUserId();
        }
        initRightLayout_2(0, "" + timeMonth, 0);
    }

    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {
            // Confirming a month only updates the action-bar label and closes the dialog. No
            // request is sent.
            new TimeDialog(this, timeMonth, 4, "选择时间") {
                @Override
                public void doBtn1Click(String time) {
                    timeMonth = time;
                    initRightLayout_2(0, "" + timeMonth, 0);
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

    private void Http_getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "value");
        params.put("pageSize", "" + pageSize);
        // Worked example: the first request sends pageIdx=0 and leaves pageIndex at 1.
        params.put("pageIdx", "" + pageIndex);
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 130);
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 130:
                            hideNoBgLoadingDlg();
                            DrtDraftForListListModel listModel = GsonUtil.getGson().fromJson(result, DrtDraftForListListModel.class);
                            if (listModel != null) {
                                // pageIndex has already been incremented, so only the reply to the
                                // page-0 request clears the list.
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                adapter.notifyDataSetChanged();
                                // Worked example: with pageSize 10, a null list or one with fewer
                                // than 10 entries ends paging.
                                if (listModel.getDrtDraftForListModelList() == null || listModel.getDrtDraftForListModelList().size() < pageSize) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            isRun = false;
                            stopRefresh();
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 130:
                            // Returns pageIndex to the failed page so the next load-more retries
                            // it.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the handler throws while processing reply 130, this undoes the page increment
                // and releases isRun so a later pull can request again. The isRun check skips this
                // when a branch above had already released the request.
                if (msg.arg1 == 130 && isRun) {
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
        // Every row click opens OpportunityInfoActivity, whatever the type or model.
        startActivity(OpportunityInfoActivity.class);
    }
}
