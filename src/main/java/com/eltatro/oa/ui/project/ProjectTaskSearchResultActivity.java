/*
 * Shows the tasks matched by search criteria that another screen passes in the "searchData" intent
 * extra. init reads those criteria and sets up the list, then calls onRefresh, which calls
 * getListFromHttp and MORE_LIST_OF_MEMBER to send request 232. httpHandler parses the JSON reply,
 * puts the tasks in the adapter and clears isOnRuning, so the next refresh can run. Tapping a row
 * opens the task detail screen for a result; a reported change makes the list refresh and is
 * passed back when this screen exits. Request 2309 returns a file URL, which downExcelFromServer
 * downloads and then opens.
 */
package com.eltatro.oa.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.eltatro.oa.ui.project.adapter.PrjTaskAdapter;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.project.Task4PrjListModel;
import com.eltatro.oa.util.doman.project.Task4PrjModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click handler, as the pull-to-refresh callback target and as the module-link
 * click target.
 */
public class ProjectTaskSearchResultActivity extends BaseTaskActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener, ModuleLinkBaseAdapter.MLClick {
    private UpOrDownRefreshListView mPullListView;
    private PrjTaskAdapter mAdapter;

    /**
     * Starts empty and is handed to the adapter; each search reply replaces the adapter's contents
     * as a whole rather than appending to this list.
     */
    private List<Task4PrjModel> showList = new ArrayList<>();
    private static final int REQUEST_INFO = 2;
    /**
     * Set once any opened detail screen reports a change; exitActivity passes it back to the
     * caller.
     */
    private boolean isUpdate;
    /**
     * True from the moment a request is sent until httpHandler handles its reply, so repeated
     * pulls cannot start overlapping requests.
     */
    private boolean isOnRuning = false;
    // 是否有数据
    private boolean hasMoreDate = true;
    /**
     * Replaced in init by the intent extra; every entry is copied into request params, and the
     * presence of a "taskId" key chooses which endpoint is called.
     */
    private HashMap<String, String> SearchData = new HashMap<>();
    /**
     * Relative path under Constants.sdCard, kept in a field so the download success callback can
     * open the same file.
     */
    private String toPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(
                R.layout.task_activity_searchnew_result, null);
        // A tap on the root view that no child consumes closes the screen the same way the back
        // button does.
        setContentViewClick(inflate);
        setContentView(inflate);
        this.findViewById();
        this.setListener();
        this.init();
    }

    private void setContentViewClick(View inflate) {
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
    }

    @Override
    protected void findViewById() {
        this.btn_back = (ImageView) findViewById(R.id.btn_back);
        this.title_name = (TextView) findViewById(R.id.title_name);
        this.title_name.setText("搜索结果");
        this.layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Creates the export action hidden.
        this.initRightLayout_2(View.GONE, "导出任务", 0);
        this.mPullListView = (UpOrDownRefreshListView) findViewById(R.id.task_lv_load_more);
    }

    @Override
    protected void setListener() {
        this.btn_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        // The extra must be present, because the next line calls containsKey on it directly.
        SearchData = (HashMap<String, String>) this.getIntent().getSerializableExtra("searchData");
        // Either branch leaves the export action hidden.
        if (!SearchData.containsKey("taskId")) {
            layout_right2.setVisibility(View.GONE);

        } else {
            layout_right2.setVisibility(View.GONE);
        }
        this.mAdapter = new PrjTaskAdapter(this, showList);
        mAdapter.setCanOps(false);
        mAdapter.setItOnClickListenerByType(new PrjTaskAdapter.ItOnClickListenerByType() {

            @Override
            public boolean onClick(int type, Task4PrjModel taskModel,
                                   int position) {
                // Only type 1, a row tap, does anything; returning false in every case leaves the
                // event unconsumed.
                switch (type) {
                    case 1:
                        // Looks the task up through the adapter position rather than using the
                        // taskModel argument.
                        startTaskInfoActivity(mAdapter.getItem(position).getTaskId());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Each reply replaces the whole list, so paging by pull-up stays off.
        this.mPullListView.setPullLoadEnable(false);// 1.关闭上拉加载更多
        this.mPullListView.setAdapter(this.mAdapter);// 2.设置数据到ListView上
        this.mPullListView.setPullRefreshEnable(true);// 3.可以添加下拉刷新监听
        this.mPullListView.setXListViewListener(this);// 4.可以添加上拉加载更多监听
        // The first load goes through onRefresh, so the same isOnRuning guard applies to it.
        this.onRefresh();
    }

    @Override
    public void onRefresh() {
        // After a failure or an empty reply, hasMoreDate is false, so loadAll is skipped. The
        // request still starts and hasMoreDate is reset to true for it.
        if (hasMoreDate) {
            this.mPullListView.loadAll();
        }
        if (isOnRuning == false) {
            isOnRuning = true;
            hasMoreDate = true;
            getListFromHttp();
        }
    }

    @Override
    public void onLoadMore() {
        // When there is nothing more, the list stops its spinners and shows the all-loaded state
        // instead of sending a request.
        if (hasMoreDate) {
            if (isOnRuning == false) {
                isOnRuning = true;
                getListFromHttp();
            }
        } else {
            stopLoad();
            this.mPullListView.loadAll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.exitActivity();
                break;
        }
    }

    private void exitActivity() {
        // Without a change, no result is set, so the caller gets the Activity default,
        // RESULT_CANCELED.
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("isUpdate", true);
            setResult(RESULT_OK, intent);
        }
        this.hideKeyboard();
        this.finish();
        AnimationUtil.scaleLogin(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        // The back key goes through exitActivity so that the update flag is returned; all other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    private void getListFromHttp() {
        MORE_LIST_OF_MEMBER();
    }

    public void MORE_LIST_OF_MEMBER() {
        // params is an inherited field and is rebuilt on each call. The empty-valued key names the
        // server action: by id when "taskId" is present, otherwise a general search.
        params = new HashMap<>();
        if (SearchData.containsKey("taskId")) {
            params.putAll(SearchData);
            params.put("getTaskListForSearchById", "");
        } else {
            params.putAll(SearchData);
            params.put("getTaskListForSearch", "");
        }
        // The code 232 comes back in msg.arg1, where httpHandler's switch picks the list-parsing
        // branch.
        AsyncHttpTask.execute(httpHandler, params, 232);
    }

    public void exportcreateListByType() {
        params = new HashMap<>();
        // Export is sent only for criteria without "taskId", as request 2309.
        if (!SearchData.containsKey("taskId")) {
            params.putAll(SearchData);
            params.put("outputExcelWithAttend", "");
            AsyncHttpTask.execute(httpHandler, params, 2309);
        }
    }

    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A reply counts as success only when the error is empty and the result is
                // non-null; anything else goes to the failure branch below.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 232:
                            List<Task4PrjModel> list = null;
                            Gson gson = new Gson();
                            Task4PrjListModel listModel = gson.fromJson(result,
                                    Task4PrjListModel.class);
                            // A missing or empty task array marks the end of data and shows the
                            // all-loaded state.
                            if (listModel != null && listModel.getTasks() != null && listModel.getTasks().size() != 0) {
                                list = listModel.getTasks();
                            } else {
                                hasMoreDate = false;
                                mPullListView.loadAll();
                            }
                            // With no tasks, the adapter is cleared with a fresh empty list.
                            // Otherwise the title shows the count, for example 12 tasks gives
                            // "搜索结果(12)".
                            if (list == null) {
                                hasMoreDate = false;
                                mAdapter.notifyDataSetChanged(new ArrayList<Task4PrjModel>());
                            } else {
                                title_name.setText("搜索结果(" + list.size() + ")");
                                mAdapter.notifyDataSetChanged(list);
                            }
                            // The "no related tasks" warning follows the adapter's final count,
                            // not the reply itself.
                            if (mAdapter.getCount() == 0) {
                                showWarn(0, "没有相关任务");
                            } else {
                                hideWarn();
                            }
                            stopLoad();
                            hideNoBgLoadingDlg();
                            // Clearing the flag here lets the next onRefresh or onLoadMore send a
                            // new request.
                            isOnRuning = false;
                            mPullListView.setVisibility(View.VISIBLE);
                            break;
                        case 2309:
                            // The reply is a quoted string; removing every double quote leaves the
                            // bare file URL.
                            downExcelFromServer(result.replace("\"", ""));
                            break;
                    }
                } else {
                    // A failed reply ends loading and shows the list's fail state; it also clears
                    // hasMoreDate, which stops pull-up loading until a refresh.
                    isOnRuning = false;
                    hasMoreDate = false;
                    stopLoad();
                    hideNoBgLoadingDlg();
                    mPullListView.loadFail();
                    mPullListView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void stopLoad() {
        this.mPullListView.stopRefresh();
        this.mPullListView.stopLoadMore();
    }

    //导出所有--------------------------

    public void downExcelFromServer(String fileUrl) {
        // Takes the text after the last "/" and cuts it at the first "?", so "x/y/report.xls?t=1"
        // gives "report.xls".
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1,
                fileUrl.length()).split("\\?")[0];
        toPath = "/oa/export/" + fileName;
        showLoadingDlg("正在连接...");
        DownloadThread yun = new DownloadThread(getApplicationContext(),
                SysApp.getApp().getUpdModel());
        yun.download("S001", fileUrl, toPath, new DownLoadThreadCallBack() {
            @Override
            public void onLoading(long count, long current) {
                // For 512 of 2048 bytes this is 25.0, shown as "导出中25.00%". A zero count gives NaN
                // or Infinity, which the range check below skips. Values under 1 print without a
                // leading zero, for example ".50".
                double Decimal = (current * 1.0) / (count) * 100;
                DecimalFormat df = new DecimalFormat(".00");
                if (Decimal > 0 && Decimal <= 100) {
                    setLoadingText("导出中" + df.format(Decimal) + "%");
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                hideLoadingDlg();
                // Opens the file at the same absolute path the download wrote to.
                startFileActivity(Constants.sdCard + toPath);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                hideLoadingDlg();
                showShortMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INFO:
                if (data != null) {
                    // This local shadows the field; only a true value sets the field, so a later
                    // unchanged return cannot clear it.
                    boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                    if (isUpdate) {
                        this.isUpdate = true;
                        // Asks the list view to refresh, so the edited task shows its new data.
                        mPullListView.startRefresh();
                    }
                }
                break;
        }
    }

    // 任务详细页面
    protected void startTaskInfoActivity(String taskId) {
        Intent intent = new Intent(this, TaskInfoActivity.class);
        intent.putExtra("taskId", taskId);
        startActivityForResult(intent, REQUEST_INFO);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                exportcreateListByType();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMLClick(Object object, int Type) {
        // Type 1 selects a linked object, type 2 removes one; any other type is ignored.
        switch (Type) {
            case 1:
                // When the object is not already a model, the keyboard is hidden and the screen
                // finishes 50 ms later. The state change below still runs before that.
                if (!ModuleLinkChooseUtils.isHasModel(object)) {
                    hideKeyboard();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finishAndAnimation();
                        }
                    }, 50);
                }
                // Only a reported change redraws the rows and broadcasts the module-link change.
                if (ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)) {
                    mAdapter.notifyDataSetChanged();
                    BroadcastActionUtil.sendmodulecorrelChange(this);
                }
                break;
            case 2:
                if (ModuleLinkChooseUtils.removeModel(object)) {
                    mAdapter.notifyDataSetChanged();
                    BroadcastActionUtil.sendmodulecorrelChange(this);
                }
                break;
        }

    }

}
