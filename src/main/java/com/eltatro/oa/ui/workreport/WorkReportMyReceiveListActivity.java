/*
 * Shows the work reports the user has received in three swipeable tabs (daily, weekly, monthly),
 * each with its own pull-to-refresh, paged list. Every tab keeps parallel state: a shown list, an
 * in-flight flag, the next page index and a has-more flag. A refresh or load-more builds a request
 * with that tab's page index and sends it through AsyncHttpTask tagged 480, 481 or 482, and the
 * shared httpHandler uses that tag to route the reply back to the right tab. The search box
 * filters only the tab where the search is submitted. A local "edit" broadcast rebuilds the pages
 * and reloads the current tab, and the FINSIH broadcast closes the screen.
 */
package com.eltatro.oa.ui.workreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.workreport.adapter.ReportListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.workreport.RptReportForListListModel;
import com.eltatro.oa.util.doman.workreport.RptReportForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkReportMyReceiveListActivity extends BaseWorkReportActivity {

    /**
     * Action string that other screens can broadcast locally to close this activity;
     * RefreshListReceiver listens for it.
     */
    public static final String FINSIH = "com.eltatro.oa.ui.workreport.WorkReportMyReceiveListActivity.finish";
    private EditText edit_search;
    private List<View> viewList = new ArrayList<View>();
    /**
     * Tab titles in ViewPager order, so index 0 is daily, 1 weekly and 2 monthly; currPage, the
     * 480/481/482 tags and the request "type" values 1/2/3 all follow this order.
     */
    private String[] title = {"日报", "周报", "月报"};
    /**
     * The same layout appears three times on purpose: each entry is inflated separately in init(),
     * so every tab gets its own list view instance.
     */
    private int[] apptove_view_id = {R.layout.workreport_layout_reportlist,
            R.layout.workreport_layout_reportlist, R.layout.workreport_layout_reportlist};
    private ViewPager main_viewpage_report;
    private MainNavigTopView mNavigTopView;
    private BaseViewPagerAdapter mAdapter;

    /**
     * Index of the selected tab, 0 to 2. Search, item clicks and the edit broadcast all act on
     * this tab.
     */
    private int currPage;
    //日报
    private ReportListAdapter oneAdapter;
    //周报
    private ReportListAdapter twoAdapter;
    //月报
    private ReportListAdapter threeAdapter;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initBroadCast registered.
     */
    private RefreshListReceiver refreshListReceiver;
    /**
     * After each successful reply these point at the adapter's current show list, so
     * onPageSelected can tell whether a tab has ever loaded rows.
     */
    private List<RptReportForListModel> oneShowList;
    private List<RptReportForListModel> twoShowList;
    private List<RptReportForListModel> threeShowList;
    private UpOrDownRefreshListView one_ListView;
    private UpOrDownRefreshListView two_ListView;
    private UpOrDownRefreshListView three_ListView;
    /**
     * Set while a request for that tab is in flight. Refresh and load-more both check it so that
     * only one request per tab runs at a time.
     */
    private boolean oneIsRun = false;
    private boolean twoIsRun = false;
    private boolean threeIsRun = false;
    /**
     * Rows asked for per request; a reply with fewer rows than this marks the end of that tab's
     * data.
     */
    private int pageSize = 10;
    /**
     * Next page index to send. The http_*_getList methods increment it right after reading it, so
     * it is 1 once the first page has been requested.
     */
    private int onePageIndex = 0;
    private int twoPageIndex = 0;
    private int threePageIndex = 0;
    /**
     * Tab on which a search was last submitted, or -1 if none. When the user leaves that tab, its
     * list is refreshed again without the filter.
     */
    private int indexSearch = -1;

    /**
     * Cleared when a reply shows the last page has been reached. Load-more then only ends the
     * footer, and refresh sets the flag again.
     */
    private boolean oneHasMore = true;
    private boolean twoHasMore = true;
    private boolean threeHasMore = true;
    private boolean isSearchClick = false;
    private String searchTxt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workreport_activity_reportlist_myreceive);
        // Order matters: init() uses the ViewPager and navigation view found by findViewById(),
        // and the receiver is registered last, once the lists it reloads exist.
        findViewById();
        setListener();
        init();
        initBroadCast();

    }


    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我收到的");
        edit_search = (EditText) findViewById(R.id.edit_search);
        mNavigTopView = (MainNavigTopView) findViewById(R.id.viewpager_hd_report);
        // Lets the base class set up the tab strip before init() attaches the ViewPager to it.
        initNavigView(mNavigTopView);
        main_viewpage_report = (ViewPager) findViewById(R.id.main_viewpage_report);


        // A search submitted from the keyboard marks the current tab as searched and starts its
        // refresh; the request reads the box text itself, so nothing is stored here.
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the keyboard's search action and also a hardware search key; event can
                // be null for IME actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

                    switch (currPage) {
                        case 0:
                            indexSearch = 0;
                            one_ListView.startRefresh();
                            break;
                        case 1:
                            indexSearch = 1;
                            two_ListView.startRefresh();
                            break;
                        case 2:
                            indexSearch = 2;
                            three_ListView.startRefresh();
                            break;
                    }

                    // Returning true consumes the action, so the keyboard does not also handle it.
                    return true;
                }

                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);


    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver.
     */
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.ui.workreport.edit");
        intentFilter.addAction(FINSIH);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initBroadCast has run.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        // init() is also called again on an edit broadcast, so rebuild the page list
        viewList.clear();
        // The loop starts at the list size, which is 0 after the clear, so exactly three fresh
        // page views are inflated on each call.
        for (int i = viewList.size(); i < apptove_view_id.length; i++) {
            viewList.add(getLayoutInflater().inflate(apptove_view_id[i], null));
        }
        // A new adapter is created each time, so a rebuild from the edit broadcast drops the old
        // page views and their list views.
        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);

        main_viewpage_report.setAdapter(mAdapter);

        mNavigTopView.setViewPager(main_viewpage_report);
        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        mNavigTopView.setOnPageChangeListener(listener);

        // Each tab gets a new empty show list and adapter here, which resets any rows shown before
        // a rebuild.
        initOneView(viewList.get(0));
        initTwoView(viewList.get(1));
        initThreeView(viewList.get(2));

        // Called directly because setting an adapter does not report the page that is already
        // shown. currPage equals position, so the search-reset branch is skipped and only the
        // empty-tab auto-refresh runs.
        listener.onPageSelected(currPage);
        mNavigTopView.setChecked(currPage);
    }


    /**
     * 初始化日
     *
     * @param view
     */
    private void initOneView(View view) {
        // Wires the daily tab: the adapter gets report type 1, the list can both pull-to-refresh
        // and load more, and row clicks open the detail screen.
        oneShowList = new ArrayList<RptReportForListModel>();
        one_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.list_workreport);
        oneAdapter = new ReportListAdapter(WorkReportMyReceiveListActivity.this,
                oneShowList, 1, false);

        one_ListView.setPullLoadEnable(true);
        one_ListView.setAdapter(oneAdapter);
        one_ListView.setPullRefreshEnable(true);
        one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                oneRefersh();
            }

            @Override
            public void onLoadMore() {
                // With more pages it fetches the next one unless a request is already running; at
                // the end it just closes the footer and shows the all-loaded state.
                if (oneHasMore) {
                    if (!oneIsRun) {
                        oneIsRun = true;
                        http_one_getList();
                    }
                } else {
                    oneStopRefresh();
                    one_ListView.loadAll();
                }
            }
        });
        // Opens the report detail for a tapped row; position is not used.
        oneAdapter.setItemBack(new ReportListAdapter.ReportListItemBack() {
            @Override
            public void onItemClickBack(RptReportForListModel model, int position) {
                startModelInfoActivity(model);

            }
        });
    }

    /**
     * Restarts the daily tab from page 0. If a request is already in flight the call does nothing,
     * and that request's reply still decides the list.
     */
    public void oneRefersh() {
        // Turns load-more back on before starting again from the first page, in case the tab had
        // earlier reached its end.
        if (!oneHasMore) {
            one_ListView.setPullLoadEnable(true);
        }
        if (!oneIsRun) {
            oneIsRun = true;
            // Resetting to 0 makes the reply arrive with onePageIndex == 1, which tells the
            // handler to replace the list instead of appending.
            onePageIndex = 0;
            oneHasMore = true;
            http_one_getList();
        }
    }


    /**
     * 初始化周
     *
     * @param view
     */

    private void initTwoView(View view) {
        // Same wiring as the daily tab, for weekly reports (adapter type 2, request tag 481).
        twoShowList = new ArrayList<RptReportForListModel>();
        two_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.list_workreport);
        twoAdapter = new ReportListAdapter(WorkReportMyReceiveListActivity.this,
                twoShowList, 2, false);

        two_ListView.setPullLoadEnable(true);
        two_ListView.setAdapter(twoAdapter);
        two_ListView.setPullRefreshEnable(true);
        two_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                twoRefresh();
            }

            @Override
            public void onLoadMore() {
                if (twoHasMore) {
                    if (!twoIsRun) {
                        twoIsRun = true;
                        http_two_getList();
                    }
                } else {
                    twoStopRefresh();
                    two_ListView.loadAll();
                }
            }
        });
        twoAdapter.setItemBack(new ReportListAdapter.ReportListItemBack() {
            @Override
            public void onItemClickBack(RptReportForListModel model, int position) {
                startModelInfoActivity(model);

            }
        });

    }

    /**
     * Weekly counterpart of oneRefersh: restarts from page 0 unless a weekly request is already
     * running.
     */
    protected void twoRefresh() {
        if (!twoHasMore) {
            two_ListView.setPullLoadEnable(true);
        }
        if (!twoIsRun) {
            twoIsRun = true;
            twoPageIndex = 0;
            twoHasMore = true;
            http_two_getList();
        }
    }


    /**
     * 初始化月
     *
     * @param view
     */
    private void initThreeView(View view) {
        // Same wiring as the daily tab, for monthly reports (adapter type 3, request tag 482).
        threeShowList = new ArrayList<RptReportForListModel>();
        three_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.list_workreport);
        threeAdapter = new ReportListAdapter(WorkReportMyReceiveListActivity.this,
                threeShowList, 3, false);

        three_ListView.setPullLoadEnable(true);
        three_ListView.setAdapter(threeAdapter);
        three_ListView.setPullRefreshEnable(true);
        three_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                threeRefresh();
            }

            @Override
            public void onLoadMore() {
                if (threeHasMore) {
                    if (!threeIsRun) {
                        threeIsRun = true;
                        http_three_getList();
                    }
                } else {
                    threeStopRefresh();
                    three_ListView.loadAll();
                }
            }
        });
        threeAdapter.setItemBack(new ReportListAdapter.ReportListItemBack() {
            @Override
            public void onItemClickBack(RptReportForListModel model, int position) {
                startModelInfoActivity(model);

            }
        });

    }

    /**
     * Monthly counterpart of oneRefersh: restarts from page 0 unless a monthly request is already
     * running.
     */
    protected void threeRefresh() {
        if (!threeHasMore) {
            three_ListView.setPullLoadEnable(true);
        }
        if (!threeIsRun) {
            threeIsRun = true;
            threePageIndex = 0;
            threeHasMore = true;
            http_three_getList();
        }
    }

    /**
     * Opens the detail screen with the report id and a type derived from the selected tab, not
     * from the clicked row's own data.
     */
    protected void startModelInfoActivity(RptReportForListModel model) {
        Intent intent = new Intent(WorkReportMyReceiveListActivity.this,
                WorkReportInfoActivity.class);
        intent.putExtra("reportId", model.getID().getId());
        int type = 1;
        // Maps tab to type: 0 gives 1, 1 gives 2, and any other value, including 2, gives 3.
        switch (currPage) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            default:
                type = 3;
                break;
        }
        intent.putExtra("type", type);

        // A negative request code makes this behave like startActivity, so no result comes back to
        // onActivityResult for this launch.
        startActivityForResult(intent, -1);
    }

    /**
     * Receives every list reply. msg.arg1 carries the tag given to AsyncHttpTask (480 daily, 481
     * weekly, 482 monthly), and each branch updates only that tab's state.
     */
    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = this.getResult(msg);// 调用父类封装好的方法取值
                String error = this.getError(msg);
                // A non-empty error or a null result counts as a failure.
                if (!"".equals(error) || result == null) {
                    switch (msg.arg1) {
                        case 480:

                            oneStopRefresh();
                            one_ListView.loadFail();
                            // Takes back the increment made when the request was sent, so the next
                            // load-more asks for the same page again; the in-flight flag is
                            // cleared to allow retrying.
                            onePageIndex--;
                            oneIsRun = false;
                            break;
                        case 481:
                            twoStopRefresh();
                            two_ListView.loadFail();
                            twoPageIndex--;
                            twoIsRun = false;
                            break;
                        case 482:
                            threeStopRefresh();
                            three_ListView.loadFail();
                            threePageIndex--;
                            threeIsRun = false;
                            break;
                    }
                } else {
                    switch (msg.arg1) {

                        case 480:
                            // Parses the JSON reply; a parse problem or a null model lands in the
                            // catch block below.
                            RptReportForListListModel oneApprovalPageModel = GsonUtil.getGson().fromJson(result,
                                    RptReportForListListModel.class);
                            List<RptReportForListModel> oneList = oneApprovalPageModel.getReportForListModelList();

                            // A null list means nothing came back. The tab is marked finished, and
                            // on a first-page reply the adapter is given an empty list so rows
                            // from before the refresh disappear.
                            if (oneList == null) {
                                oneHasMore = false;
                                one_ListView.loadAll();
                                if (onePageIndex == 1) {
                                    oneAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
                                }

                            } else {
                                // onePageIndex is 1 only when this reply answers the page-0
                                // request, so the adapter's rows are replaced. Example with
                                // pageSize 10: a first page of 7 rows replaces the list and ends
                                // paging, while a first page of 10 rows replaces it and keeps
                                // paging.
                                if (onePageIndex == 1) {
                                    if (oneList.size() < pageSize) {
                                        oneHasMore = false;
                                        one_ListView.loadAll();
                                        oneAdapter.notifyDataSetChanged(oneList);

                                    } else {
                                        oneAdapter.notifyDataSetChanged(oneList);
                                    }
                                } else {

                                    // A later page is appended. Example: page index now 3 and 4
                                    // rows received, so they are appended and paging stops; 10
                                    // rows are appended and the next load-more asks for page 3.
                                    if (oneList.size() < pageSize) {
                                        oneHasMore = false;
                                        one_ListView.loadAll();
                                        oneAdapter.notifyAppendDataSetChanged(oneList);
                                    } else {
                                        oneAdapter.notifyAppendDataSetChanged(oneList);
                                    }
                                }
                            }


                            // Keeps the field pointing at the rows actually shown, which
                            // onPageSelected checks to decide whether to auto-load.
                            oneShowList = oneAdapter.getShowList();

                            // Closes both the refresh header and the load-more footer, then frees
                            // the tab for the next request.
                            oneStopRefresh();
                            oneIsRun = false;
                            break;

                        case 481:
                            // Weekly branch: same replace-or-append and end-of-data rules as the
                            // daily one, using twoPageIndex and twoAdapter.
                            RptReportForListListModel twoApprovalPageModel = GsonUtil.getGson().fromJson(result,
                                    RptReportForListListModel.class);
                            List<RptReportForListModel> twoList = twoApprovalPageModel.getReportForListModelList();

                            if (twoList == null) {
                                twoHasMore = false;
                                two_ListView.loadAll();
                                if (twoPageIndex == 1) {
                                    twoAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
                                }

                            } else {
                                if (twoPageIndex == 1) {
                                    if (twoList.size() < pageSize) {
                                        twoHasMore = false;
                                        two_ListView.loadAll();
                                        twoAdapter.notifyDataSetChanged(twoList);
                                    } else {
                                        twoAdapter.notifyDataSetChanged(twoList);
                                    }
                                } else {

                                    if (twoList.size() < pageSize) {
                                        twoHasMore = false;
                                        two_ListView.loadAll();
                                        twoAdapter.notifyAppendDataSetChanged(twoList);
                                    } else {
                                        twoAdapter.notifyAppendDataSetChanged(twoList);
                                    }
                                }
                            }

                            twoShowList = twoAdapter.getShowList();

                            twoStopRefresh();
                            twoIsRun = false;

                            break;
                        case 482:
                            // Monthly branch: same replace-or-append and end-of-data rules as the
                            // daily one, using threePageIndex and threeAdapter.
                            RptReportForListListModel threeApprovalPageModel = GsonUtil.getGson().fromJson(result,
                                    RptReportForListListModel.class);
                            List<RptReportForListModel> threeList = threeApprovalPageModel.getReportForListModelList();

                            if (threeList == null) {
                                threeHasMore = false;
                                three_ListView.loadAll();
                                if (threePageIndex == 1) {
                                    threeAdapter.notifyDataSetChanged(new ArrayList<RptReportForListModel>());
                                }

                            } else {

                                if (threePageIndex == 1) {
                                    if (threeList.size() < pageSize) {
                                        threeHasMore = false;
                                        three_ListView.loadAll();
                                        threeAdapter.notifyDataSetChanged(threeList);

                                    } else {
                                        threeAdapter.notifyDataSetChanged(threeList);

                                    }
                                } else {

                                    if (threeList.size() < pageSize) {
                                        threeHasMore = false;
                                        three_ListView.loadAll();
                                        threeAdapter.notifyAppendDataSetChanged(threeList);
                                    } else {
                                        threeAdapter.notifyAppendDataSetChanged(threeList);
                                    }
                                }

                            }


                            threeShowList = threeAdapter.getShowList();

                            threeStopRefresh();
                            threeIsRun = false;
                            break;


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                switch (msg.arg1) {
                    case 480:
                        oneStopRefresh();
                        one_ListView.loadFail();
                        oneIsRun = false;
                        break;
                    case 481:
                        twoStopRefresh();
                        two_ListView.loadFail();
                        twoIsRun = false;
                        break;
                    case 482:
                        threeStopRefresh();
                        three_ListView.loadFail();
                        threeIsRun = false;
                        break;
                }
            }
        }

    };

    /**
     * Stops both indicators because the same reply can answer either a pull-to-refresh or a
     * load-more.
     */
    private void oneStopRefresh() {
        one_ListView.stopRefresh();
        one_ListView.stopLoadMore();

    }

    private void twoStopRefresh() {
        two_ListView.stopRefresh();
        two_ListView.stopLoadMore();

    }

    private void threeStopRefresh() {
        three_ListView.stopRefresh();
        three_ListView.stopLoadMore();

    }

    /**
     * Builds the daily-list request: type "1", the current search box text, the page size and the
     * page index.
     */
    void http_one_getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("direction2", "2");
        params.put("type", "1");
        params.put("searchText", edit_search.getText().toString());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", onePageIndex + "");
        // Incremented after being put in the params, so the request carries the old value.
        // Example: a refresh sends pageIndex 0 and leaves onePageIndex at 1.
        onePageIndex++;
        // Tag 480 comes back as msg.arg1 and routes the reply to the daily branch of httpHandler.
        AsyncHttpTask.execute(httpHandler, params, 480);
    }

    /**
     * Weekly request: type "2", tag 481; otherwise the same as http_one_getList.
     */
    void http_two_getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("direction2", "2");
        params.put("type", "2");
        params.put("searchText", edit_search.getText().toString());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", twoPageIndex + "");
        twoPageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 481);
    }

    /**
     * Monthly request: type "3", tag 482; otherwise the same as http_one_getList.
     */
    void http_three_getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("direction2", "2");
        params.put("type", "3");
        params.put("searchText", edit_search.getText().toString());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", threePageIndex + "");
        threePageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 482);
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
            // Closes the screen and then plays the left-in transition.
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

        }
    }


    /**
     * Tracks the selected tab, clears a search when the user leaves a tab, and loads a tab the
     * first time it is shown.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }


        @Override
        public void onPageSelected(int position) {
            // Runs only on a real tab change. The box is cleared first, so the refresh of the
            // searched tab below requests it without the filter.
            if (currPage != position) {
                edit_search.setText("");

                switch (indexSearch) {
                    case 0:
                        one_ListView.startRefresh();
                        break;
                    case 1:
                        two_ListView.startRefresh();
                        break;
                    case 2:
                        three_ListView.startRefresh();
                        break;

                }
                // Reset so the unfiltered reload happens only once per search.
                indexSearch = -1;
            }
            switch (position) {
                case 0:
                    currPage = 0;

                    // Auto-loads a tab only when it is idle and shows no rows, so switching back
                    // to a loaded tab keeps its rows and scroll position.
                    if (!oneIsRun && oneShowList.size() == 0) {
                        one_ListView.startRefresh();
                    }
                    break;
                case 1:
                    currPage = 1;

                    if (!twoIsRun && twoShowList.size() == 0) {
                        two_ListView.startRefresh();
                    }
                    break;
                case 2:
                    currPage = 2;

                    if (!threeIsRun && threeShowList.size() == 0) {
                        three_ListView.startRefresh();
                    }

                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Handles the local broadcasts registered in initBroadCast. It ignores them once the activity
     * is finishing, so no views are rebuilt on a screen that is closing.
     */
    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.ui.workreport.edit")) {

                    // Rebuilds all three pages with empty lists, then reloads the current tab.
                    init();
                    switch (currPage) {
                        case 0:
                            // The in-flight flag is forced false because init() does not reset it;
                            // otherwise a request still running from before the rebuild would make
                            // the refresh do nothing.
                            oneIsRun = false;
                            oneRefersh();
                            break;
                        case 1:
                            twoIsRun = false;
                            twoRefresh();
                            break;
                        case 2:
                            threeIsRun = false;
                            threeRefresh();
                            break;

                    }

                } else if (FINSIH.equals(intent.getAction())) {
                    finish();
                }
            }

        }
    }

}
