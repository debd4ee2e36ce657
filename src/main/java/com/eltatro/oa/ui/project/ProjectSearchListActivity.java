/*
 * Runs a full-text project search screen with a paged list. A search is triggered by the keyboard
 * search action or the right-hand button. Either way filterData calls onRefresh, which resets
 * paging and calls http_get_project_list_by_type. That picks one of three request builders by
 * currOper; each sends the page index and the search box text, then advances the index.
 * MHttpHandler parses the reply by request code and either replaces or appends the adapter's
 * items. It also clears hasMoreDate, which onLoadMore checks before asking for the next page.
 * Tapping a result opens ProjectInfoActivity and closes this screen.
 */
package com.eltatro.oa.ui.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.project.adapter.ProjectAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.project.PrjModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目全文搜索页面
 */
public class ProjectSearchListActivity extends BaseProjectActivity implements
        View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {
    /**
     * Request code passed to startActivityForResult when a result item opens ProjectInfoActivity.
     */
    private static final int PROJECT_REQUEST_INFO = 1;
    private UpOrDownRefreshListView mListView;
    private ProjectAdapter mAdapter;
    public HttpHandler httpHandler;
    private int runCount = 1;
    private List<PrjModel> showList = null;
    /**
     * Index of the next page to request. Each builder sends the current value and then increments
     * it, so after the first request it reads 1.
     */
    private int pageIdx = 0;
    /**
     * Sent with every request and compared against the returned count: any page shorter than this
     * ends paging.
     */
    private int pageSize = 20;
    private RefreshListReceiver refreshListReceiver;
    /**
     * Cleared by the handler when a page comes back short or null; onLoadMore checks it to stop
     * instead of requesting again.
     */
    private boolean hasMoreDate = true;
    public boolean isManager = false;
    /** 搜索框 */
    private ClearEditText filter_edit;

    /**
     * 软键盘管理类
     */
    private InputMethodManager imm;
    private TextView tv_search_right;

    protected View viewChatPop;
    protected PopupWindow popup_oper_more;
    protected String currMemberName = "";
    protected String currEntUserId;
    protected String currDeptId;
    protected String currEntId;
    protected String currDeptName = "";
    /**
     * 当前页面切换模式
     */
    private int currOper = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_main_view_project_search);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        mListView = (UpOrDownRefreshListView) this
                .findViewById(R.id.project_list_view);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        filter_edit = (ClearEditText) findViewById(R.id.edit_search);
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        tv_search_right.setOnClickListener(this);
        this.httpHandler = new MHttpHandler(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 点击空白，隐藏键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false passes the event on,
                // so scrolling and pulling still work.
                imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
                return false;
            }
        });

        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Sets the button label to search or cancel; onClick uses the same
                // trimmed-emptiness test to choose between searching and closing.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_search_right.setText("搜索");
                } else {
                    tv_search_right.setText("取消");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 监听键盘搜索事件
        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Accepts IME action code 3 or a search key event; an empty query only shows a
                // toast. Returning true marks the action as handled in both cases.
                if (actionId == 3
                        || (event != null
                                && KeyEvent.KEYCODE_SEARCH == event.getKeyCode())) {
                    if (TextUtils
                            .isEmpty(filter_edit.getText().toString().trim())) {
                        showShortMessage("请先输入搜索内容");
                    } else {
                        filterData(filter_edit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void init() {
        Intent intent = getIntent();

        // Mode chooses the request in http_get_project_list_by_type: 4 is my projects (the
        // default), 5 a member's projects by currEntUserId, and 6 a department's by currDeptId.
        currOper = intent.getIntExtra("currOper", 4);// 默认是我的项目显示
        currEntUserId = intent.getStringExtra("currEntUserId");
        currDeptId = intent.getStringExtra("currDeptId");
        currMemberName = intent.getStringExtra("currMemberName");
        currDeptName = intent.getStringExtra("currDeptName");
        // With fromtype 1 the list is shown at once; otherwise it keeps the layout's visibility
        // until the first response makes it visible.
        if (getIntent().getIntExtra("fromtype", 0) == 1) {
            mListView.setVisibility(View.VISIBLE);
        }
        fileMode_docList = getIntent().getStringExtra("fileMode_list");
        // Builds a fresh list and adapter, so calling init again (as changeViewDataByType does)
        // drops the current results. No request is sent here; the first load waits for a search or
        // a pull.
        showList = new ArrayList<PrjModel>();
        mAdapter = new ProjectAdapter(this, showList);
        mAdapter.setOnItemClickListener(new ProjectAdapter.OnProjectItemClickListener() {
            @Override
            public void onItemClick(PrjModel prjModel) {
                startProjectInfo(prjModel.getPrjId(), prjModel.getTitle());
            }
        });
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setEnablePullLoad(true);
        // Clearing the box fires onTextChanged, so the right-hand button starts out labelled
        // cancel.
        filter_edit.setText("");
    }

    /**
     * 过滤数据
     */
    protected void filterData(String text) {
        // The argument is not used, because the request builders read filter_edit themselves; a
        // search is just a reload from page 0 with the box's current text.
        onRefresh();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(this);
            break;
        // An empty box means the button reads cancel, so the screen closes; otherwise the typed
        // text is searched.
        case R.id.tv_search_right:// 搜索
            hideKeyboard();
            String text = filter_edit.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                finishAndAnimation();
            } else {
                filterData(text);
            }
            break;
        default:
            break;
        }
    }



    /**
     * Handles replies to the three list requests, matched on msg.arg1 against the codes the
     * builders pass to AsyncHttpTask.
     */
    class MHttpHandler extends HttpHandler {

        public MHttpHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            try {

                super.handleMessage(msg);
                String myResult = getResult(msg);
                String errorMsg = getError(msg);
                // Success needs an empty error string and a non-null result. Otherwise the else
                // branch only stops the indicators and shows the list, leaving the data unchanged.
                if ("".equals(errorMsg) && myResult != null) {
                    List<PrjModel> tempList = null;
                    switch (msg.arg1) {
                    case 223:
                    case 224:
                    case 225:
                        stopLoad();
                        mListView.setVisibility(View.VISIBLE);
                        tempList = GsonUtil.getProjectModelList(myResult);
                        // A null parse ends paging; if this reply was for the first page, the list
                        // is emptied so earlier results do not linger.
                        if (tempList == null) {
                            hasMoreDate = false;
                            if (pageIdx == 1) {
                                mAdapter.notifyDataSetChanged(new ArrayList<PrjModel>());
                            }
                        } else {
                            // pageIdx was incremented when the request went out, so 1 here means
                            // the reply to page 0, which replaces the list; later pages are
                            // appended. Example with pageSize 20: a refresh returns 20 items and
                            // hasMoreDate stays true. The next load-more sends pageIdx 1, gets 7
                            // items, appends them and clears hasMoreDate, so the following pull
                            // only calls stopLoad.
                            if (pageIdx == 1) {
                                // 第一页的情况
                                if (tempList.size() < pageSize) {
                                    hasMoreDate = false;
                                    mAdapter.notifyDataSetChanged(tempList);
                                } else {
                                    mAdapter.notifyDataSetChanged(tempList);
                                }
                            } else {
                                // 不是第一页的情况
                                if (tempList.size() < pageSize) {
                                    hasMoreDate = false;
                                    mAdapter.notifyAppendDataSetChanged(tempList);
                                } else {
                                    mAdapter.notifyAppendDataSetChanged(tempList);
                                }
                            }
                        }
                        // Copies the adapter's current items into showList, then shows or hides
                        // the empty warning based on the adapter's list.
                        List<PrjModel> temp = mAdapter.getShowList();
                        showList.clear();
                        showList.addAll(temp);

                        if (mAdapter.getShowList() == null
                                || mAdapter.getShowList().size() == 0) {
                            showWarn(0, "没有相关项目");
                        } else {
                            hideWarn();
                        }
                        break;
                    default:
                        break;
                    }
                } else {
                    switch (msg.arg1) {
                    case 223:
                    case 224:
                    case 225:
                        stopLoad();
                        mListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Listens through LocalBroadcastManager for project creation, list refresh and project info
     * updates; onDestroy unregisters the receiver.
     */
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.ui.main.project.create");
        intentFilter.addAction("com.eltatro.oa.projectuimanager.refresh");
        // 项目信息更新
        intentFilter.addAction("com.eltatro.oa.projectinfoactivity.info");
        // 注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshListReceiver, intentFilter);
    }

    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored.
            if (isFinishing()) {
                return;
            }
            String action = intent.getAction();
            // A created project switches to my-projects mode and rebuilds the list; the refresh
            // and info actions reload page 0 of the current mode.
            if (action.equals("com.eltatro.oa.ui.main.project.create")) {
                title_name.setText(Html.fromHtml("我的项目"));
                changeViewDataByType(4);
            } else if ("com.eltatro.oa.projectuimanager.refresh".equals(action)
                    || "com.eltatro.oa.projectinfoactivity.info".equals(action)) {
                onRefresh();
            }
        }

    }

    @Override
    public void onRefresh() {
        // Resetting the index and flag first makes the handler treat the next reply as the first
        // page.
        pageIdx = 0;
        hasMoreDate = true;
        http_get_project_list_by_type();
    }

    @Override
    public void onLoadMore() {
        // Pulling up with no more pages only ends the loading indicator.
        if (hasMoreDate) {
            http_get_project_list_by_type();
        } else {
            stopLoad();
        }
    }

    /**
     * Any mode other than 4, 5 or 6 sends no request.
     */
    public void http_get_project_list_by_type() {
        switch (currOper) {
        case 4:
            http_my_project_List();
            break;
        case 5:
            http_user_project_List(currEntUserId);
            break;
        case 6:
            http_dept_project_List(currDeptId);
            break;
        default:
            break;
        }
    }



    /* **************************************** 获取项目列表 */

    /**
     * 获取我的项目列表
     */
    private void http_my_project_List() {
        // Rebuilds the shared params map for each request. isSearch is "True" whenever the
        // untrimmed box text is non-empty.
        params = new HashMap<String, String>();
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIdx + "");
        params.put("someThing", filter_edit.getText().toString());
        params.put("isSearch",
                !TextUtils.isEmpty(filter_edit.getText().toString()) ? "True"
                        : "False");
        // The increment comes after the put, so the request carries the old index; the handler's
        // first-page check depends on this.
        pageIdx++;
        AsyncHttpTask.execute(httpHandler, params, 223);
    }

    /**
     * 获取成员项目列表
     * 
     * @param userId
     *            成员id
     */
    private void http_user_project_List(String userId) {
        params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIdx + "");
        params.put("someThing", filter_edit.getText().toString());
        params.put("isSearch",
                !TextUtils.isEmpty(filter_edit.getText().toString()) ? "True"
                        : "False");
        pageIdx++;
        // Code 225 is handled by the same handler case as 223 and 224.
        AsyncHttpTask.execute(httpHandler, params, 225);
    }

    /**
     * 获取部门项目列表
     * 
     * @param deptId
     *            部门id
     */
    private void http_dept_project_List(String deptId) {
        // Same as the member request, but keyed by deptId and sent with code 224.
        params = new HashMap<String, String>();
        params.put("deptId", deptId);
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIdx + "");
        params.put("someThing", filter_edit.getText().toString());
        params.put("isSearch",
                !TextUtils.isEmpty(filter_edit.getText().toString()) ? "True"
                        : "False");
        pageIdx++;
        AsyncHttpTask.execute(httpHandler, params, 224);
    }

    /**
     * Ends both the pull-refresh and load-more indicators; it runs on every reply to the three
     * codes and when paging has ended.
     */
    public void stopLoad() {
        mListView.setPullRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if initBroadCast created the receiver.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    refreshListReceiver);
        }
    }

    public void startProjectInfo(String projectId, String projectName) {
        Intent intent = new Intent(ProjectSearchListActivity.this,
                ProjectInfoActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        // fileMode_list is forwarded to the first project opened and then cleared, so later opens
        // do not carry it.
        intent.putExtra("fileMode_list", fileMode_docList);
        fileMode_docList = null;
        startActivityForResult(intent, PROJECT_REQUEST_INFO);
        AnimationUtil.rightIn(this);
        // After launching the info screen, this screen reports RESULT_OK and finishes itself.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Switches mode and resets paging, then init replaces the list and adapter. No request is sent
     * here.
     */
    private void changeViewDataByType(int oper){
        currOper = oper;
        pageIdx = 0;
        hasMoreDate = true;
        init();
    }

    /**
     * Bar clicks do nothing on this screen.
     */
    @Override
    protected void clickBar(View view) {
        
    }
}
