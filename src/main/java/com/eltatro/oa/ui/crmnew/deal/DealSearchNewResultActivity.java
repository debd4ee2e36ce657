/*
 * Shows the deals matching the search map from DealSearchNewActivity in a pull-to-refresh list.
 * init reads the map, startSearch sets up paging and calls onRefersh, which resets paging and
 * calls Http_getList; httpHandler then parses the async reply into showList, which the adapter
 * displays. A "dealId" key switches to a single unpaged request; otherwise pages of pageSize rows
 * are requested by pageIdx and appended until a page comes back short. isRun blocks overlapping
 * requests and is cleared when the handler processes either reply, a failure or an exception.
 * Tapping a row opens DealInfoActivity with that deal's id and version.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealListMainAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForDetailListNewListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForDetailListNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealSearchNewResultActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {
    private UpOrDownRefreshListView listView;
    private DealListMainAdapter adapter;

    private List<NCrmDealForDetailListNewModel> showList = new ArrayList<>();

    /**
     * isRun is true while a request is in flight. pageIndex is the next page to request and is
     * incremented as each paged request is sent. hasMore turns false after a short, empty or
     * unparsable page.
     */
    private boolean isRun = false;
    private int pageIndex = 0;
    private int pageSize = 10;
    private boolean hasMore = true;
    private HashMap<String, String> screendata;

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
        title_name.setText("订单");

        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.dp10), 0, 0);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        // The adapter is built on showList itself, so the handler's clear and addAll calls show up
        // once notifyDataSetChanged runs.
        adapter = new DealListMainAdapter(this, showList);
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
                // Loads another page only if more exist and no request is running. Once paging has
                // ended, it just stops the indicators and shows the all-loaded state.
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

    private void onRefersh() {
        // If a request is already running, the refresh does nothing, leaving pageIndex and hasMore
        // unchanged. Otherwise paging restarts at page 0 with hasMore reset.
        if (!hasMore) {
            listView.loadAll();
        }
        if (!isRun) {
            isRun = true;
            pageIndex = 0;
            hasMore = true;
            Http_getList();
        }
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        // When the extra is missing, an empty map is used instead. That takes the paged branch and
        // sends only the paging keys and the call key.
        screendata = (HashMap<String, String>) getIntent().getSerializableExtra("searchMap");
        if (screendata == null) {
            screendata = new HashMap<>();
        }
        startSearch();
    }

    private void startSearch() {
        // A search by id gets one unpaged reply, so pull-to-load is turned off and only refresh
        // stays on.
        if (screendata.containsKey("dealId")) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
        onRefersh();
    }


    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(DealSearchNewResultActivity.this);
                break;
        }
    }


    /**************************
     * http
     ************************/
    private void Http_getList() {
        Map<String, String> params = new HashMap<>();
        // Both branches copy every criterion and add a call-name key with an empty value. The
        // request code, 1533 or 1432, tells httpHandler which branch to take.
        if (screendata.containsKey("dealId")) {
            params.putAll(screendata);
            params.put("getDealListWithDetailByIdNew", "");
            AsyncHttpTask.execute(httpHandler, params, 1533);
        } else {
            params.putAll(screendata);
            params.put("pageSize", "" + pageSize);
            params.put("pageIdx", "" + pageIndex);
            params.put("getDealListWithDetailNew", "");
            // Incremented before the reply arrives. A refresh sends pageIdx=0 and leaves pageIndex
            // at 1, so the handler's pageIndex == 1 test identifies the first page; page 1 leaves
            // it at 2 and its rows are appended.
            pageIndex++;
            AsyncHttpTask.execute(httpHandler, params, 1432);

        }

    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(final Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A reply counts as success only when the error string is exactly empty and the
                // result is not null. Anything else falls through to the failure branch.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1432:
                            hideNoBgLoadingDlg();
                            NCrmDealForDetailListNewListModel list_Model = GsonUtil.getGson().fromJson(result,
                                    NCrmDealForDetailListNewListModel.class);
                            if (list_Model != null) {
                                // Only the first page clears the old rows and updates the title
                                // count. A total count of 0 leaves the title as it was.
                                if (pageIndex == 1) {
                                    showList.clear();
                                    if (list_Model.getTotalCount() != 0) {
                                        title_name.setText("订单(" + list_Model.getTotalCount() + ")");
                                    }
                                }
                                if (list_Model.getDealForDetailListModelList() != null) {
                                    showList.addAll(list_Model.getDealForDetailListModelList());
                                }
                                adapter.notifyDataSetChanged();
                                // A page smaller than pageSize ends paging; for example, 7 rows <
                                // 10. A full page of exactly 10 keeps hasMore true, so the next
                                // load may return nothing, and that empty page then ends paging.
                                if (list_Model.getDealForDetailListModelList() == null || list_Model
                                        .getDealForDetailListModelList().size() < pageSize) {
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
                            isRun = false;
                            stopRefresh();
                            break;
                        case 1533:
                            hideNoBgLoadingDlg();
                            NCrmDealForDetailListNewListModel list2_Model = GsonUtil.getGson().fromJson(result,
                                    NCrmDealForDetailListNewListModel.class);
                            if (list2_Model != null) {
                                if (list2_Model.getTotalCount() != 0) {
                                    title_name.setText("订单(" + list2_Model.getTotalCount() + ")");
                                }
                                // An id reply always replaces the whole list and ends paging,
                                // whatever its size.
                                showList.clear();
                                if (list2_Model.getDealForDetailListModelList() != null) {
                                    showList.addAll(list2_Model.getDealForDetailListModelList());
                                }
                                adapter.notifyDataSetChanged();
                                hasMore = false;
                                listView.loadAll();
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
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
                        case 1432:
                            // Undoes the increment from Http_getList, so a retry asks for the same
                            // page. For example, a request sent with pageIdx 2 left pageIndex at
                            // 3, and the failure resets it to 2.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                        case 1533:
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                // A parse or UI exception still clears isRun and stops the indicators, so later
                // refresh and load requests are not blocked.
                e.printStackTrace();
                isRun = false;
                stopRefresh();
            }
        }
    };

    @Override
    public <T> void onClick(int type, T t, View v) {
        // A tap with a null item is ignored. Otherwise the item is cast to the deal model, and its
        // id and version are converted to integers, packed into an ID and passed to
        // DealInfoActivity under "id".
        if (t != null) {
            ID id = new ID();
            NCrmDealForDetailListNewModel dealForDetailModel = (NCrmDealForDetailListNewModel) t;
            id.setId(Integer.valueOf(dealForDetailModel.getDealId()));
            id.setVersion(Integer.valueOf(dealForDetailModel.getDealVersion()));
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", id);
            startActivity(DealInfoActivity.class, bundle);
        }
    }
}
