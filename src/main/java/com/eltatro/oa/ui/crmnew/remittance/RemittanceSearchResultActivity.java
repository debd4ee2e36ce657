/*
 * Shows the result of a remittance search as a pull-to-refresh list. The search criteria arrive as
 * a map in the "searchData" intent extra. onRefresh and onLoadMore gate each request through
 * isOnRuning and hand off to MORE_LIST_OF_MEMBER, which builds the params and posts request code
 * 1447 to AsyncHttpTask. httpHandler parses the reply into showList, which the adapter shares, and
 * uses the page size to decide whether more pages exist. A local broadcast reloads the list, and
 * tapping a row opens the remittance detail screen for that row's id.
 */
package com.eltatro.oa.ui.crmnew.remittance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.remittance.adapter.RemittanceListnewAdapter;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForDetailListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForDetailListModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * [回款搜索结果界面]
 */
public class RemittanceSearchResultActivity extends BaseTaskActivity implements View.OnClickListener,UpOrDownRefreshListView.IXListViewListener,PublicClickByTypeListener {

    /**
     * Backing list shared with mAdapter by reference; only httpHandler changes it, and it calls
     * notifyDataSetChanged afterwards.
     */
    private List<NCrmCashCollectionForDetailListModel> showList = new ArrayList<NCrmCashCollectionForDetailListModel>();
    /**
     * Request code that startTaskInfoActivity passes and onActivityResult matches.
     */
    private static final int REQUEST_INFO = 2;
    private RemittanceListnewAdapter mAdapter;
    private UpOrDownRefreshListView mPullListView;
    private boolean isUpdate;
    private RefreshListReceiver refreshListReceiver;
    /**
     * Page length sent with the paged request; a reply shorter than this marks the last page.
     */
    private int pageSize = 10;
    /**
     * Next page index to send. MORE_LIST_OF_MEMBER advances it right after sending, so after a
     * refresh it already holds 1 while the first page is in flight.
     */
    private int pageIdx = 0;
    /**
     * True while a request is in flight; it blocks a second refresh or load-more until httpHandler
     * clears it.
     */
    private boolean isOnRuning = false;
    /**
     * Cleared on a short or failed page; onLoadMore then shows the loaded-all footer instead of
     * sending a request.
     */
    private boolean hasMoreDate = true;
    
    /**
     * Search criteria copied into every request; init replaces it with the intent extra.
     */
    private HashMap<String, String> SearchData = new HashMap<String, String>();

    /**
     * Handles the reply to the 1447 request; a reply counts as a success only when the error text
     * is empty and a result is present.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    // arg1 carries the request code given to AsyncHttpTask.execute, so other codes
                    // fall through untouched.
                    switch (msg.arg1) {
                        case 1447: {
                            NCrmCashCollectionForDetailListListModel model = new Gson().fromJson(result, NCrmCashCollectionForDetailListListModel.class);
                            if (model != null) {
                                // pageIdx was already advanced when the request was sent, so 1
                                // means the first page. A refresh sends 0 and leaves 1, and the
                                // by-id request always sets 1, so these replies replace the list
                                // while later pages append to it.
                                if (pageIdx == 1) {
                                    showList.clear();
                                }
                                if (model.getCrmCashCollectionForDetailListModelList() != null) {
                                    showList.addAll(model.getCrmCashCollectionForDetailListModelList());
                                }
                                mAdapter.notifyDataSetChanged();
                                // 验证是否还有更多数据
                                if (model.getCrmCashCollectionForDetailListModelList() == null
                                        || model.getCrmCashCollectionForDetailListModelList().size() < pageSize) {
                                    // Example: with pageSize 10, a page of 7 rows or a reply with
                                    // no row list ends paging.
                                    hasMoreDate = false;
                                    mPullListView.loadAll();
                                }
                            } else {
                                hasMoreDate = false;
                                mPullListView.loadAll();
                            }
                            // The warning depends on the whole list, not on the last page, so an
                            // empty later page keeps the earlier rows visible.
                            if (showList == null || showList.size() == 0) {
                                RemittanceSearchResultActivity.this.showWarn(0, RemittanceSearchResultActivity.this.getString(R.string.http_nodata));
                            } else {
                                RemittanceSearchResultActivity.this.hideWarn();
                            }
                            // The success path ends by stopping both the header and footer
                            // animations and clearing the flag, so the next request can start.
                            RemittanceSearchResultActivity.this.stopLoad();
                            RemittanceSearchResultActivity.this.hideNoBgLoadingDlg();
                            isOnRuning = false;
                            mPullListView.setVisibility(View.VISIBLE);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // 请求失败
                    isOnRuning = false;
                    // A failure also stops paging, so load-more does not retry until a refresh
                    // resets hasMoreDate.
                    hasMoreDate = false;
                    RemittanceSearchResultActivity.this.stopLoad();
                    RemittanceSearchResultActivity.this.hideNoBgLoadingDlg();
                    mPullListView.loadFail();
                    mPullListView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View currentView = inflater.inflate(R.layout.crmnew_activity_publiclist, null);
        setContentView(currentView);

        // Views are bound before init, which needs mPullListView.
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("搜索结果");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(8, "", 0);
        mPullListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        
        
        // MORE_LIST_OF_MEMBER reads this map on every request.
        SearchData = (HashMap<String, String>) getIntent().getSerializableExtra("searchData");
        
        mAdapter = new RemittanceListnewAdapter(this, showList);
        mAdapter.setPublicClickByTypeListener(this);
        mPullListView.setPullLoadEnable(true);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setPullRefreshEnable(true);
        mPullListView.setXListViewListener(this);

        // The first page is requested here, before the broadcast receiver is registered.
        onRefresh();
        initBroadCast();
    }

    @Override
    public void onRefresh() {

        // Resets a footer left at loaded-all before the reload; hasMoreDate is set back to
        // true just below.
        if (!hasMoreDate) {
            mPullListView.setPullLoadEnable(true);
        }
        // A refresh that arrives while a request is running is dropped, apart from the footer
        // reset above.
        if (!isOnRuning) {
            isOnRuning = true;
            pageIdx = 0;
            hasMoreDate = true;
            getListFromHttp();
        }
    }

    @Override
    public void onLoadMore() {

        if (hasMoreDate) {
            if (!isOnRuning) {
                isOnRuning = true;
                getListFromHttp();
            }
        } else {
            // No request is sent; the footer is put back to its loaded-all state.
            stopLoad();
            mPullListView.loadAll();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finishAndAnimation();
                break;
        }

    }

    /**
     * 初始化广播
     */
    protected void initBroadCast() {
        // Registered only with the local manager, so only in-process LocalBroadcastManager sends
        // with this action reach it; onDestroy unregisters it.
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltatro.oa.crmnew.remittancelist");
        // 注册到自己的 进行 监听 刷新数据
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, filter);
    }

    /**
     * 刷新当前列表数据的广播接受者
     */
    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Skips the reload once the activity is finishing.
            if (!isFinishing()) {
                String action = intent.getAction();
                if (action.equals("com.eltatro.oa.crmnew.remittancelist")) {
                    onRefresh();
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if init never ran, since initBroadCast is called at the end of init.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    private void getListFromHttp() {

        MORE_LIST_OF_MEMBER();
    }

    /**
     * 请求搜索结果列表
     */
    public void MORE_LIST_OF_MEMBER() {
        params = new HashMap<String, String>();
        // A search by cashCollectionId sends no paging params and pins pageIdx to 1, so every
        // reply replaces the list. Otherwise the current pageIdx is sent and then advanced; for
        // example, 0 is sent and 1 is kept.
        if (SearchData.containsKey("cashCollectionId")) {
            params.putAll(SearchData);
            params.put("getCashCollectionListForSearchById", "");
            pageIdx = 1;
        } else {
            params.putAll(SearchData);
            params.put("getCashCollectionListForSearch", "");
            params.put("pageSize", "" + pageSize);
            params.put("pageIdx", "" + pageIdx);
            pageIdx++;
        }
        
        AsyncHttpTask.execute(httpHandler, params, 1447);
    }

    /**
     * Ends both the pull-down refresh and the load-more animation, whichever one is running.
     */
    public void stopLoad() {
        mPullListView.stopRefresh();
        mPullListView.stopLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INFO:
                // The task detail screen reports an edit through the "isUpdate" extra, and only
                // then is a refresh started on the list view.
                if (data != null) {
                    boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                    if (isUpdate) {
                        this.isUpdate = true;
                        mPullListView.startRefresh();
                    }
                }
                break;
        }
    }

    /**
     * Opens the task detail screen with the task id and the mapped status, and expects a result
     * under REQUEST_INFO.
     */
    protected void startTaskInfoActivity(TaskForList model) {
        Intent intent = new Intent(this, TaskInfoActivity.class);
        intent.putExtra("taskId", model.getTaskId());
        intent.putExtra("status", TaskStatus.getStatus(model.getStatus()));
        startActivityForResult(intent, REQUEST_INFO);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;
        }

    }


    /**
     * 列表项点击，打开回款详情
     * @param type
     * @param model
     * @param view
     */
    @Override
    public <T> void onClick(int type, T model, View view) {
        if (model == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The adapter passes the row's NCrmCashCollectionForDetailListModel; its cashCollectionId
        // is wrapped in an ID and sent under the "id" key to RemittanceInfoActivity.
        NCrmCashCollectionForDetailListModel item = (NCrmCashCollectionForDetailListModel) model;
        ID id = new ID();
        id.setId(Integer.valueOf(item.getCashCollectionId()));
        bundle.putSerializable("id", id);
        startActivity(RemittanceInfoActivity.class, bundle);
    }

}
