/*
 * Shows a paged, pull-to-refresh list of user binding records dated from MonthAdd2(today, -12) to
 * today, with a search header and actions on each row. A refresh sets pageIndex to 0 and requests
 * that page. Each request (code 2330) moves pageIndex forward when it is sent, and its reply
 * appends rows to showList, clearing it first for the first page. isRun blocks overlapping
 * requests, hasMore stops paging once a page returns fewer than pageSize rows, and failures move
 * pageIndex back.
 */
package com.eltatro.oa.ui.cloud;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.cloud.adapter.VisitStaticAllAdapter;
import com.eltatro.oa.ui.cloud.util.CloudUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.PhoneUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.cloud.WxUserBindForDetailListListModel;
import com.eltatro.oa.util.doman.cloud.WxUserBindForDetailListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitStaticAllActivity extends BaseCloudActivity implements
        View.OnClickListener, PublicClickByTypeListener {
    private UpOrDownRefreshListView listView;
    private VisitStaticAllAdapter adapter;
    private View layout_search;


    private View listTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicclass_activity_publiclist);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("全部关注");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
        listTopView = getLayoutInflater().inflate(
                R.layout.oa_action_layout_search_bottom, null);
        layout_search = listTopView.findViewById(R.id.layout_search);
        // The search header sits above the rows, and its layout_search view opens the search
        // screen.
        listView.addHeaderView(listTopView);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        // The adapter is built over showList, which the handler fills before calling
        // notifyDataSetChanged. setListener runs before init, so the adapter exists when the first
        // request goes out.
        adapter = new VisitStaticAllAdapter(VisitStaticAllActivity.this,
                showList);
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
                // Load-more sends a request only when pages remain and none is in flight. When no
                // pages remain it just closes the footer and marks the list fully loaded.
                if (hasMore) {
                    if (!isRun) {
                        isRun = true;
                        Http_getList();
                    } else {
                        showShortMessage(getString(R.string.oa_data_loading));
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
    }

    /**
     * Goes back to page 0 and turns load-more on again if an earlier reply had used up the pages.
     * If a request is already running it only shows a loading message and leaves pageIndex
     * unchanged.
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
        } else {
            showShortMessage(getString(R.string.oa_data_loading));
        }
    }

    /**
     * Closes both the pull-down header and the load-more footer. It runs after each handled reply
     * and when no pages remain.
     */
    private void stopRefresh() {
        listView.stopRefresh();// 停掉顶部刷新
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        onRefersh();
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(VisitStaticSearchNewActivity.class);
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page with empty name and phone filters. pageIndex is sent and then incremented
     * at once, so while the reply is pending it already names the next page; the reply to page 0
     * therefore sees pageIndex 1.
     */
    private void Http_getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nickName", "");
        params.put("mobilePh", "");
        params.put("startDate", TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()), -12));
        params.put("endDate", TimeUtil.getTime2(new Date()));
        params.put("getUserBindDetailListForSearch", "");
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIndex + "");
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 2330);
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
                        case 2330:
                            hideNoBgLoadingDlg();
                            WxUserBindForDetailListListModel listModel = GsonUtil
                                    .getGson().fromJson(result,
                                            WxUserBindForDetailListListModel.class);
                            if (listModel != null) {
                                // pageIndex 1 means the first page (sent as 0) has just arrived,
                                // so old rows are dropped only then and later pages are appended.
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                // 添加数据
                                if (listModel.getWxUserBindForDetailListModelList() != null) {
                                    showList.addAll(listModel
                                            .getWxUserBindForDetailListModelList());
                                }
                                adapter.notifyDataSetChanged();
                                // A short page ends paging. With pageSize 10 and 25 rows, pages 0
                                // and 1 return 10 rows each and page 2 returns 5, so hasMore
                                // becomes false. With exactly 20 rows, a third page that is empty
                                // or null is needed to stop.
                                if (listModel
                                        .getWxUserBindForDetailListModelList() == null
                                        || listModel
                                        .getWxUserBindForDetailListModelList()
                                        .size() < pageSize) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            // The empty-state warning shows whenever no rows are loaded, including
                            // after a refresh that returned nothing.
                            if (showList == null || showList.size() == 0) {
                                showWarn(0, "暂无数据");
                            } else {
                                hideWarn();
                            }
                            // isRun is cleared only after the reply is fully handled, so a new
                            // refresh or load-more can start.
                            isRun = false;
                            stopRefresh();
                            break;
                        default:
                            break;
                    }
                } else {// 数据加载错误
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 2330:
                            // Undoes the increment made in Http_getList, so the failed page is
                            // requested again next time.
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
                // If handling a 2330 reply throws while the request is still marked as running,
                // the same rollback as for a failed reply is applied. Paging then neither skips a
                // page nor stays blocked.
                if (msg.arg1 == 2330 && isRun) {
                    pageIndex--;
                    isRun = false;
                    stopRefresh();
                    listView.loadFail();
                }
            }
        }
    };

    /**
     * Holds the rows shown by the adapter. It is cleared only when a first page arrives.
     */
    private List<WxUserBindForDetailListModel> showList = new ArrayList<WxUserBindForDetailListModel>();

    /**
     * True from sending a page request until its reply or failure has been handled.
     */
    private boolean isRun = false;
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Becomes false once a page returns fewer than pageSize rows or cannot be parsed, and a
     * refresh sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * A tap on the whole row (TYPE_CLICK) opens the detail screen with wxUserId as a string. A tap
     * on a child view (TYPE_CLICK_ONEVIEW) is routed by view id either to calling the phone
     * number, skipped when it is empty, or to opening the chat group for that user. A null model
     * is ignored.
     */
    @Override
    public <T> void onClick(int type, T model, View view) {
        if (model != null) {
            WxUserBindForDetailListModel listModel = (WxUserBindForDetailListModel) model;
            if (type == TYPE_CLICK) {
                Bundle bundle = new Bundle();
                bundle.putString("wxUserId", listModel.getWxUserId() + "");
                startActivity(VisitStaticInfoActivity.class, bundle);
            } else if (type == TYPE_CLICK_ONEVIEW) {
                if (view.getId() == R.id.img_callphone) {
                    if (!TextUtils.isEmpty(listModel.getMobilePhone())) {
                        PhoneUtils.callPhone(listModel.getMobilePhone(), this);
                    }
                } else if (view.getId() == R.id.img_tochat) {
                    CloudUtils.ToWXChatGroup(VisitStaticAllActivity.this,
                            listModel.getGroupId(), listModel.getWxUserId() + "");
                }
            }
        }
    }
}
