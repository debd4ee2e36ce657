/*
 * Shows a paged list of tasks that match a search map handed in through the launching Intent, and
 * can also serve as a picker when opened in module-link choose mode. init fills default criteria
 * if none came in, wires the adapter and the pull list, then calls onRefresh. onRefresh and
 * onLoadMore build a request in MORE_LIST_OF_MEMBER, and httpHandler parses the reply to replace
 * or append rows. pageIdx, hasMoreDate and isOnRuning are shared between those three places and
 * keep only one list request in flight. The export button sends a second request whose reply is a
 * file URL that downExcelFromServer downloads and opens.
 */
package com.eltatro.oa.ui.taskinfo.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskLoadMoreAdapter;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskForNewListListModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, pull-list listener and module-link click target, so the list
 * view, back button and adapter all call back into this class.
 */
public class TaskSearchResultActivity extends BaseTaskActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener, ModuleLinkBaseAdapter.MLClick {

    private UpOrDownRefreshListView mPullListView;
    private TaskLoadMoreAdapter mAdapter;
    /**
     * Request code for TaskInfoActivity; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_INFO = 2;// 查看info
    /**
     * Set once a child detail screen reports a change, and passed back to the caller by
     * exitActivity.
     */
    private boolean isUpdate;
    private ModuleLinkChooseBottomView ModuleLinkChooseBottomView1;
    private ModuleLinkReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before init, because init uses layout_right2 and mPullListView,
        // which are assigned there.
        super.onCreate(savedInstanceState);
        final View inflate = getLayoutInflater().inflate(R.layout.task_activity_searchnew_result, null);
        setContentViewClick(inflate);
        setContentView(inflate);
        findViewById();
        setListener();
        init();
    }

    private void setContentViewClick(View inflate) {
        // A tap on the root view that no child handles closes the screen the same way as the back
        // button.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
            }
        });
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("搜索结果");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Makes the right action-bar slot the export button; clickBar receives its taps.
        initRightLayout_2(8, "导出任务", View.VISIBLE);
        mPullListView = (UpOrDownRefreshListView) findViewById(R.id.task_lv_load_more);

        ModuleLinkChooseBottomView1 = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
        // The bottom view shows the current module-link selection and is refreshed with changeData
        // after each change in onMLClick.
        ModuleLinkChooseBottomView1.init("TM_Task", this, getIntent(), true);
        ModuleLinkChooseBottomView1.changeData();
        // Choose mode is off unless the caller asks for it, while multi-choose defaults to on.
        isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
        isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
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
        // Criteria come from the caller as a serializable map; without one, a blank search is
        // built with startDate from TimeUtil.MonthAdd2 applied with -1 to today and endDate set to
        // today.
        SearchData = (HashMap<String, String>) getIntent().getSerializableExtra("searchData");
        if (SearchData == null) {
            SearchData = new HashMap<String, String>();
            SearchData.put("searchText", "");
            SearchData.put("dateType", "1");
            SearchData.put("startDate", TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()), -1));
            SearchData.put("endDate", TimeUtil.getTime2(new Date()));
            SearchData.put("creatorUserName", "");//创建者
            SearchData.put("acceptUserName", "");//执行者
            SearchData.put("closeUserName", "");//关闭人
            SearchData.put("includePrjTask", "False");//包含项目任务False：不包含 True：包含
            SearchData.put("taskStatus", "");//任务状态
            SearchData.put("taskTplTypeId", "");//任务类别
            SearchData.put("orderByFieldName", "");//排序字段
            SearchData.put("orderByAscDesc", "");//排序类型
            SearchData.put("clientName", "");
        }
        // A search by taskId is a single lookup, so export is hidden; exportcreateListByType
        // refuses it too.
        if (!SearchData.containsKey("taskId"))
            layout_right2.setVisibility(View.VISIBLE);
        else
            layout_right2.setVisibility(View.GONE);
        mAdapter = new TaskLoadMoreAdapter(this, showList);
        mAdapter.setModuleLinkShowChoose(isShowModuleLink);
        mAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
        mAdapter.setClick(this);
        mAdapter.setOnItemClickLisener(new TaskLoadMoreAdapter.ItemClickLisener() {
            @Override
            public void onClick(TaskForList model) {
                startTaskInfoActivity(model);
            }
        });
        mPullListView.setPullLoadEnable(true);//上拉加载开启
        mPullListView.setAdapter(mAdapter);
        mPullListView.setPullRefreshEnable(true);//下拉刷新开启
        mPullListView.setXListViewListener(this);
        // Loads the first page right away; the receiver is registered only after the adapter
        // exists.
        onRefresh();
        initBroadCast();
    }

    protected void initBroadCast() {
        receiver = new ModuleLinkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
        filter.addAction("com.eltatro.oa.ui.modulecorrel.back");
        // Registered on the local manager, so only broadcasts sent inside this app arrive;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * 广播接收者
     */
    class ModuleLinkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is already finishing are ignored.
            if (!isFinishing()) {
                String action = intent.getAction();
                // 模块关联
                if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {
                } else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {
                    // The Change action needs no work here; back closes this screen after a 50 ms
                    // delay, and only in choose mode.
                    if (isShowModuleLink) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAndAnimation();
                            }
                        }, 50);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh() {
        // 刷新加载更多
        if (!hasMoreDate)
            mPullListView.setPullLoadEnable(true);
        // A refresh while a request is in flight is dropped. Otherwise paging restarts at 0 and
        // hasMoreDate is reset, so load-more works again after the end was reached.
        if (!isOnRuning) {
            isOnRuning = true;
            pageIdx = 0;
            hasMoreDate = true;
            getListFromHttp();
        }
    }

    @Override
    public void onLoadMore() {
        // Once the last page has come back, a pull-up only stops the indicator and shows the
        // loaded-all state instead of sending a request.
        if (hasMoreDate) {
            if (!isOnRuning) {
                isOnRuning = true;
                getListFromHttp();
            }
        } else {
            stopLoad();
            mPullListView.loadAll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                break;
        }
    }

    private void exitActivity() {
        // The caller gets RESULT_OK with isUpdate only if a child screen reported a change;
        // otherwise the result is left unset.
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("isUpdate", true);
            setResult(RESULT_OK, intent);
        }
        hideKeyboard();
        finish();
        AnimationUtil.scaleLogin(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is consumed (returns true) so exitActivity can set the result and play its exit
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            exitActivity();
        } else
            b = super.onKeyDown(keyCode, event);
        return b;
    }

    private String toPath;

    private void getListFromHttp() {
        MORE_LIST_OF_MEMBER();
    }

    public void MORE_LIST_OF_MEMBER() {
        params = new HashMap<String, String>();
        // A taskId search sends no paging fields and forces pageIdx to 1, so the handler treats
        // each reply as a first page. A normal search sends the current pageIdx and then
        // increments it. For example, a refresh sends pageIdx=0 and leaves 1 (handler replaces
        // rows), and the next load sends 1 and leaves 2 (handler appends).
        if (SearchData.containsKey("taskId")) {
            params.putAll(SearchData);
            params.put("getTaskListForSearchById", "");
            pageIdx = 1;
        } else {
            params.putAll(SearchData);
            params.put("getTaskListForSearchWithAttend", "");
            params.put("pageSize", "" + pageSize);
            params.put("pageIdx", "" + pageIdx);
            pageIdx++;
        }
        // Tag 7 is passed back in msg.arg1 and selects the list branch in httpHandler.
        AsyncHttpTask.execute(httpHandler, params, 7);
    }

    public void exportcreateListByType() {
        params = new HashMap<String, String>();
        // Exports all criteria; the server reply is read in the 2309 branch as a download URL.
        if (!SearchData.containsKey("taskId")) {
            params.putAll(SearchData);
            params.put("outputExcelWithAttend", "");
            AsyncHttpTask.execute(httpHandler, params, 2309);
        }
    }

    private List<TaskForList> showList = new ArrayList<TaskForList>();
    /**
     * Rows requested per page.
     */
    private int pageSize = 10;
    private int pageIdx = 0;
    /**
     * Busy flag shared by onRefresh, onLoadMore and httpHandler.
     */
    private boolean isOnRuning = false;
    private boolean hasMoreDate = true;
    private HashMap<String, String> SearchData = new HashMap<String, String>();

    public void stopLoad() {
        mPullListView.stopRefresh();
        mPullListView.stopLoadMore();
    }

    /**
     * Each reply is tagged in arg1 by the call that sent it. A reply counts as success only with
     * an empty error and a non-null result.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 7:
                            TaskForNewListListModel model = new Gson().fromJson(result, TaskForNewListListModel.class);
                            List<TaskForList> list = null;
                            // An empty or missing tasks list marks the end of paging; rows are
                            // then taken from getOldTasks, not from getTasks.
                            if (model != null && model.getTasks() != null && model.getTasks().size() != 0) {
                                list = model.getOldTasks();
                            } else {
                                hasMoreDate = false;
                                mPullListView.loadAll();
                            }
                            if (list == null) {
                                hasMoreDate = false;
                                mPullListView.loadAll();
                                // With pageIdx 1 and nothing returned, the previous search's rows
                                // are cleared so a stale list is not left showing.
                                if (pageIdx == 1)
                                    mAdapter.notifyDataSetChanged(new ArrayList<TaskForList>());
                            } else {
                                // pageIdx below 2 means the page just sent was the first one, so
                                // the total count goes into the title and rows are replaced rather
                                // than appended.
                                if (pageIdx < 2) {
                                    title_name.setText("搜索结果" + "(" + model.getTotalCount() + ")");
                                    mAdapter.notifyDataSetChanged(list);
                                } else
                                    mAdapter.notifyAppendDataSetChanged(list);
                            }
                            // The empty-state warning follows what the adapter now holds, not only
                            // this reply.
                            if (mAdapter.getShowList() == null || mAdapter.getShowList().size() == 0)
                                showWarn(0, "没有相关任务");
                            else
                                hideWarn();
                            stopLoad();
                            hideNoBgLoadingDlg();
                            // The busy flag is cleared on this path, on the error path and when an
                            // exception is caught. A reply with another arg1 leaves isOnRuning
                            // true, and onRefresh and onLoadMore then send nothing more.
                            isOnRuning = false;
                            mPullListView.setVisibility(View.VISIBLE);
                            break;
                        case 2309:
                            // The result arrives as a quoted string, so the quotes are removed
                            // before it is used as a URL.
                            downExcelFromServer(result.replace("\"", ""));
                            break;
                    }
                } else {
                    // Any failed reply, from either request, also ends paging; a later onRefresh
                    // sets hasMoreDate true again.
                    isOnRuning = false;
                    hasMoreDate = false;
                    stopLoad();
                    hideNoBgLoadingDlg();
                    mPullListView.loadFail();
                    mPullListView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A parse or UI exception clears the busy flag so later pulls can send again, but
                // it leaves hasMoreDate and list visibility as they were.
                e.printStackTrace();
                isOnRuning = false;
                stopLoad();
                hideNoBgLoadingDlg();
            }
        }
    };

    public void downExcelFromServer(String fileUrl) {
        // Keeps the text after the last slash and before any '?'. For example,
        // ".../files/report.xls?t=1" gives "report.xls". With no slash, lastIndexOf returns -1, so
        // the whole string is used.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).split("\\?")[0];
        // Kept relative to the download target and prefixed with Constants.sdCard only when the
        // finished file is opened.
        toPath = "/oa/export/" + fileName;
        showLoadingDlg("正在连接...");
        DownloadThread yun = new DownloadThread(getApplicationContext(), SysApp.getApp().getUpdModel());
        yun.download("S001", fileUrl, toPath, new DownLoadThreadCallBack() {

            @Override
            public void onLoading(long count, long current) {
                // For example, count 2000 and current 500 give 25.0, shown as "导出中25.00%". With
                // count 0 the result is infinite or NaN, and the range check skips it. Pattern
                // ".00" prints values under 1 without a leading zero, e.g. ".50".
                double percent = ((double) current) / (double) count * 100;
                DecimalFormat df = new DecimalFormat(".00");
                if (percent > 0 && percent <= 100) {
                    setLoadingText("导出中" + df.format(percent) + "%");
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                hideLoadingDlg();
                startFileActivity(Constants.sdCard + toPath);
            }

            @Override
            public void onFail(String retMsg) {
                super.onFail(retMsg);
                hideLoadingDlg();
                showShortMessage(retMsg);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INFO:
                if (data != null) {
                    // A changed task triggers a list reload and is remembered so exitActivity
                    // passes the change on to this screen's caller.
                    boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                    if (isUpdate) {
                        this.isUpdate = true;
                        mPullListView.startRefresh();
                    }
                }
                break;
        }
    }

    protected void startTaskInfoActivity(TaskForList model) {
        Intent it = new Intent(this, TaskInfoActivity.class);
        it.putExtra("taskId", model.getTaskId());
        // The detail screen receives the status converted by TaskStatus.getStatus, not the raw
        // list value.
        it.putExtra("status", TaskStatus.getStatus(model.getStatus()));
        startActivityForResult(it, REQUEST_INFO);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            // Only the export button is routed here.
            case R.id.layout_right2:
                exportcreateListByType();
                break;
        }
    }

    @Override
    public void onMLClick(Object model, int Type) {
        switch (Type) {
            // Type 1 is a tap on a row in choose mode. If the model is not yet chosen, the screen
            // is set to close after 50 ms, and changeState still runs before that close happens.
            case 1:
                if (!ModuleLinkChooseUtils.isHasModel(model)) {
                    hideKeyboard();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishAndAnimation();
                        }
                    }, 50);
                }
                // On any successful change, the adapter and bottom view are redrawn and a Change
                // broadcast is sent; this activity's own receiver ignores that action.
                if (ModuleLinkChooseUtils.changeState(model, isShowModuleLinkChooseMore)) {
                    mAdapter.notifyDataSetChanged();
                    ModuleLinkChooseBottomView1.changeData();
                    BroadcastActionUtil.sendmodulecorrelChange(this);
                }
                break;
            case 2:
                // Type 2 removes a chosen model without closing the screen.
                if (ModuleLinkChooseUtils.removeModel(model)) {
                    mAdapter.notifyDataSetChanged();
                    ModuleLinkChooseBottomView1.changeData();
                    BroadcastActionUtil.sendmodulecorrelChange(this);
                }
                break;
        }
    }
}
