/*
 * Shows duplicate-customer check results in two swipeable tabs, an unprocessed list and a
 * processed list, each paged in steps of pageSize through AsyncHttpTask and filled in by the
 * shared httpHandler. Each tab keeps its own list, adapter, page index, has-more flag and
 * in-flight flag. A refresh resets the index to 0 and load-more asks for the next page; the
 * handler replaces the rows on a first-page reply and appends them after that. Switching tabs
 * loads a tab only when it is empty and idle. A local broadcast updates the lists after a record
 * is handled on another screen, and an empty unprocessed tab offers a button that runs a manual
 * check and then reloads.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerCheckAdapter;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerCheckedAdapter;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatProcessedClientModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatProcessedForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatProcessedForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户查重
 */
public class CustomerCheckMainActivity extends BaseCRMNewActivity {

    /**
     * Tab strip bound to viewPager1; it also passes page changes on to MyOnPageChangeListener.
     */
    private CRMNewMainNavigTopView mainNavigTopView1;

    private ViewPager viewPager1;

    /**
     * Check button on the unprocessed page; the handler shows it only when that page is empty
     * while it is the current tab.
     */
    private View layout_check;

    private BaseViewPagerAdapter mAdapter;

    private RefreshListReceiver refreshListReceiver;

    /**
     * title and view_id are read by index in step with each other: index 0 is the unprocessed page
     * and index 1 the processed page, matching currPage values 0 and 1.
     */
    private List<View> viewList = new ArrayList<View>();
    private String[] title = {"未处理", "已处理"};
    private int[] view_id = {R.layout.crmnew_layout_page_customercheckundeal, R.layout.crmnew_layout_page_listview};

    //每页显示条数
    private int pageSize = 10;

    /**
     * Index of the tab on screen; only 0 and 1 are acted upon, and the handler reads it to decide
     * whether a finished load may change the empty-state warning.
     */
    private int currPage;

    private UpOrDownRefreshListView one_ListView;
    private CustomerCheckAdapter oneAdapter;
    private List<NCrmClientRepeatNotProcessedForListModel> oneShowList = new ArrayList<NCrmClientRepeatNotProcessedForListModel>();
    /**
     * True while a request for this tab is outstanding; it blocks a second refresh or load-more
     * until the handler clears it on success or error.
     */
    private boolean oneIsRun = false;
    //当前索引页
    private int onePageIndex = 0;
    /**
     * Goes false once the server returns no list or fewer than pageSize rows; load-more then only
     * stops the spinners instead of requesting again.
     */
    private boolean oneHasMore = true;

    //两个个Adapter是为了适应不同的 model
    private UpOrDownRefreshListView two_ListView;
    private CustomerCheckedAdapter twoAdapter;
    private List<NCrmClientRepeatProcessedForListModel> twoShowList = new ArrayList<NCrmClientRepeatProcessedForListModel>();
    private boolean twoIsRun = false;
    /**
     * Same paging state as the unprocessed tab, kept separately so the two tabs page
     * independently.
     */
    private int twoPageIndex = 0;
    private boolean twoHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_monthtarget);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("客户查重");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", 0);
        mainNavigTopView1 = (CRMNewMainNavigTopView) findViewById(R.id.mainnavigtopview1);
        initNavigView(mainNavigTopView1);
        viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        initBroadCast();
        // The caller can open a given tab with the "currPage" extra; without it the unprocessed
        // tab is shown first.
        currPage = getIntent().getIntExtra("currPage", 0);
        // Both pages are inflated up front, so their list views exist before any tab is selected.
        for (int i = 0; i < view_id.length; i++) {
            viewList.add(getLayoutInflater().inflate(view_id[i], null));
        }
        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);
        viewPager1.setAdapter(mAdapter);
        mainNavigTopView1.setViewPager(viewPager1);
        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        mainNavigTopView1.setOnPageChangeListener(listener);
        // Pages must be wired before the onPageSelected call below, since that call reads the
        // lists and may start a request through them.
        initOneView(viewList.get(0));
        initTwoView(viewList.get(1));
        // Called by hand so the chosen tab gets its first load right away; the tab strip is then
        // checked to match.
        listener.onPageSelected(currPage);
        mainNavigTopView1.setChecked(currPage);
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;

        }
    }

    /**
     * Reloads the current tab and empties the other one, so selecting the other tab later finds an
     * empty list and fetches it afresh in onPageSelected.
     */
    private void OnRefersh() {
        if (currPage == 0) {
            oneOnRefersh();
            twoShowList.clear();
            twoAdapter.notifyDataSetChanged();
        } else if (currPage == 1) {
            twoOnRefersh();
            oneShowList.clear();
            oneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }

    }

    /**
     * Each page has its own listView1, looked up inside that page's view, so the two list views do
     * not clash.
     */
    private void initOneView(View view) {
        oneShowList = new ArrayList<NCrmClientRepeatNotProcessedForListModel>();
        one_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        layout_check = view.findViewById(R.id.layout_check);
        oneAdapter = new CustomerCheckAdapter(this, oneShowList);
        one_ListView.setPullLoadEnable(true);
        one_ListView.setAdapter(oneAdapter);
        one_ListView.setPullRefreshEnable(true);

        one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                oneOnRefersh();
            }

            @Override
            public void onLoadMore() {
                // When the last reply ended the data, load-more only closes the footer instead of
                // asking again.
                if (oneHasMore) {
                    if (!oneIsRun) {
                        oneIsRun = true;
                        one_http_List();
                    }
                } else {
                    oneStopRefresh();
                    one_ListView.loadAll();
                }
            }
        });

        //// Adapter
        oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                // Opening a row remembers it in checkModel so the broadcast receiver can drop that
                // row when the detail screen reports back.
                if (model != null) {
                    NCrmClientRepeatNotProcessedForListModel listModel = (NCrmClientRepeatNotProcessedForListModel) model;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", listModel);
                    checkModel = listModel;
                    startActivity(CustomerCheckInfoActivity.class, bundle);
                }
            }
        });

        layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDlg("正在检测...");
                check_check();
            }
        });
    }

    /**
     * Sends the current index as pageIdx and then advances it, so the handler sees onePageIndex ==
     * 1 exactly when the reply is for the first page. Example: refresh sets 0, sends pageIdx=0 and
     * leaves 1; the next load-more sends pageIdx=1 and leaves 2.
     */
    private void one_http_List() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + onePageIndex);
        params.put("getNotProcessedClientRepeatList", "");
        onePageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1532);
    }

    /**
     * Starts over from page 0 unless a request is already running, in which case the call is
     * dropped and the running one finishes as usual.
     */
    private void oneOnRefersh() {
        if (oneHasMore) one_ListView.loadAll();
        if (!oneIsRun) {
            oneIsRun = true;
            onePageIndex = 0;
            oneHasMore = true;
            one_http_List();
        }
    }

    private void oneStopRefresh() {
        one_ListView.stopRefresh();
        one_ListView.stopLoadMore();
    }

    private void initTwoView(View view) {
        twoShowList = new ArrayList<NCrmClientRepeatProcessedForListModel>();
        two_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        twoAdapter = new CustomerCheckedAdapter(this, twoShowList);
        two_ListView.setPullLoadEnable(true);
        two_ListView.setAdapter(twoAdapter);
        two_ListView.setPullRefreshEnable(true);

        two_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                twoOnRefersh();
            }

            @Override
            public void onLoadMore() {
                if (twoHasMore) {
                    if (!twoIsRun) {
                        twoIsRun = true;
                        two_http_List();
                    }
                } else {
                    twoStopRefresh();
                    two_ListView.loadAll();
                }
            }
        });

        //// Adapter
        twoAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                // Opens the customer's detail screen, passing the id under "clientId".
                if (model != null) {
                    NCrmClientRepeatProcessedClientModel listModel = (NCrmClientRepeatProcessedClientModel) model;
                    Bundle bundle = new Bundle();
                    bundle.putString("clientId", listModel.getID().getId());
                    startActivity(CustomerInfoActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Same scheme as one_http_List: the index is sent then advanced, so twoPageIndex == 1 in the
     * handler marks a first-page reply.
     */
    private void two_http_List() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + twoPageIndex);
        params.put("getProcessedClientRepeatList", "");
        twoPageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1542);
    }

    private void twoOnRefersh() {
        if (twoHasMore) two_ListView.loadAll();
        if (!twoIsRun) {
            twoIsRun = true;
            twoPageIndex = 0;
            twoHasMore = true;
            two_http_List();
        }
    }

    private void twoStopRefresh() {
        two_ListView.stopRefresh();
        two_ListView.stopLoadMore();
    }

    /**
     * Asks the server to run the duplicate check; the reply carries code 1547 and leads to a
     * reload of the unprocessed tab.
     */
    private void check_check() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("manuallyCheckClientRepeat", "");
        AsyncHttpTask.execute(httpHandler, params, 1547);
    }

    /**
     * Dispatches on msg.arg1, the request code given to AsyncHttpTask.execute: 1532 for an
     * unprocessed page, 1542 for a processed page, 1547 for the manual check.
     */
    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String json = getResult(msg);
                String err = getError(msg);
                // A reply counts as success only with an empty error and a non-null body;
                // otherwise the else branch stops the spinners and clears the in-flight flag so
                // the tab can be loaded again.
                if ("".equals(err) && json != null) {
                    switch (msg.arg1) {
                        case 1532:
                            NCrmClientRepeatNotProcessedForListListModel oneListModel = GsonUtil.getGson().fromJson(json, NCrmClientRepeatNotProcessedForListListModel.class);
                            List<NCrmClientRepeatNotProcessedForListModel> oneList = oneListModel.getCrmClientRepeatNotProcessedForListModelList();
                            // No list at all means no more data; on a first-page reply the old
                            // rows are also cleared, so a refresh that finds nothing empties the
                            // tab.
                            if (oneList == null) {//没有更多数据
                                oneHasMore = false;
                                one_ListView.loadAll();
                                if (onePageIndex == 1) {
                                    oneShowList.clear();
                                    oneAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // First page replaces the rows, later pages append. A page shorter
                                // than pageSize is the last one: with pageSize 10, a reply of 7
                                // rows sets oneHasMore false and the list is marked as fully
                                // loaded.
                                if (onePageIndex == 1) {
                                    oneShowList.clear();
                                    oneShowList.addAll(oneList);
                                    if (oneList.size() < pageSize) {
                                        oneHasMore = false;
                                        one_ListView.loadAll();
                                        oneAdapter.notifyDataSetChanged();
                                    } else oneAdapter.notifyDataSetChanged();
                                } else {
                                    oneShowList.addAll(oneList);
                                    if (oneList.size() < pageSize) {
                                        oneHasMore = false;
                                        one_ListView.loadAll();
                                        oneAdapter.notifyDataSetChanged();
                                    } else oneAdapter.notifyDataSetChanged();
                                }
                            }

                            // Only the visible tab may change the warning and the check button, so
                            // a load finishing for a hidden tab leaves the current view alone.
                            if (currPage == 0) {
                                if (oneShowList == null || oneShowList.size() == 0) {
                                    showWarn(0, getString(R.string.http_nodata));
                                    layout_check.setVisibility(View.VISIBLE);
                                } else {
                                    hideWarn();
                                    layout_check.setVisibility(View.GONE);
                                }
                            }
                            oneStopRefresh();
                            // Cleared after the rows are applied, so a new refresh can start only
                            // once this reply is fully handled.
                            oneIsRun = false;
                            break;
                        case 1542:
                            NCrmClientRepeatProcessedForListListModel twoListModel = GsonUtil.getGson().fromJson(json, NCrmClientRepeatProcessedForListListModel.class);
                            List<NCrmClientRepeatProcessedForListModel> twoList = twoListModel.getCrmClientRepeatProcessedForListModelList();
                            // Same rules as the unprocessed reply, applied to the processed tab's
                            // state.
                            if (twoList == null) {//没有更多数据
                                twoHasMore = false;
                                two_ListView.loadAll();
                                if (twoPageIndex == 1) {
                                    twoShowList.clear();
                                    twoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (twoPageIndex == 1) {
                                    twoShowList.clear();
                                    twoShowList.addAll(twoList);
                                    if (twoList.size() < pageSize) {
                                        twoHasMore = false;
                                        two_ListView.loadAll();
                                        twoAdapter.notifyDataSetChanged();
                                    } else twoAdapter.notifyDataSetChanged();
                                } else {
                                    twoShowList.addAll(twoList);
                                    if (twoList.size() < pageSize) {
                                        twoHasMore = false;
                                        two_ListView.loadAll();
                                        twoAdapter.notifyDataSetChanged();
                                    } else twoAdapter.notifyDataSetChanged();
                                }
                            }

                            // The processed tab shows only the no-data warning; it has no check
                            // button.
                            if (currPage == 1) {
                                if (twoShowList == null || twoShowList.size() == 0) {
                                    showWarn(0, getString(R.string.http_nodata));
                                } else hideWarn();
                            }
                            twoStopRefresh();
                            twoIsRun = false;
                            break;
                        case 1547://手动执行查重
                            // After the manual check the unprocessed tab reloads from page 0,
                            // unless a load of it is already running.
                            oneOnRefersh();
                            showSuccessDlg("检测完成");
                            break;
                    }
                } else {
                    // Hides both loading dialogs, which covers the one the check button opened.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    // There is no case for 1547, so a failed manual check only closes the dialogs.
                    switch (msg.arg1) {
                        case 1532:
                            oneStopRefresh();
                            oneIsRun = false;
                            break;
                        case 1542:
                            twoStopRefresh();
                            twoIsRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * A tab is loaded on first view and after OnRefersh emptied it; a tab that already holds
         * rows keeps them when revisited.
         */
        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    currPage = 0;
                    hideWarn();
                    if (!oneIsRun && oneShowList.size() == 0) oneOnRefersh();
                    break;
                case 1:
                    currPage = 1;
                    hideWarn();
                    if (!twoIsRun && twoShowList.size() == 0) twoOnRefersh();
                    break;
            }
        }

    }

    /**
     * Unprocessed row last opened from the list; null when none is pending.
     */
    NCrmClientRepeatNotProcessedForListModel checkModel;

    /**
     * Registered with the local broadcast manager at the start of init and removed again in
     * onDestroy.
     */
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerchecklist");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshListReceiver, intentFilter);
    }

    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while finishing, since the views and adapters are about to go away.
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerchecklist")) {
                    // With a pending row, only that row leaves the unprocessed list (removed by
                    // equality with the stored object) and the processed tab reloads; without one,
                    // the current tab reloads and the other is emptied.
                    if (checkModel != null) {
                        oneShowList.remove(checkModel);
                        oneAdapter.notifyDataSetChanged();
                        checkModel = null;
                        twoOnRefersh();
                    } else {
                        OnRefersh();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver was ever created.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    refreshListReceiver);
        }
    }

}
