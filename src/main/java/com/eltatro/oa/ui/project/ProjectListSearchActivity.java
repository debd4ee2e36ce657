/*
 * Lists projects page by page, filtered by the search box text, and moves a task into the project
 * the user taps. Searching or pulling down calls onRefresh, which resets paging and posts request
 * 223; pulling up calls onLoadMore, which posts the next page while hasMoreDate holds.
 * MHttpHandler replaces or appends adapter rows depending on pageIdx, copies them into showList
 * and shows a warning when there are none. Tapping a row posts 236 or 237 depending on the "type"
 * extra, and on success the handler broadcasts and finishes. setListener creates the handler, so
 * it must run before any request is sent.
 */
package com.eltatro.oa.ui.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import java.util.Map;

/**
 * 
 * @ClassName: ProjectListSearchActivity
 * @Description: 项目列表
 *
 */
public class ProjectListSearchActivity extends BaseProjectActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {
    private UpOrDownRefreshListView mListView;
    private ClearEditText  filter_edit;// 过滤条件
    private ProjectAdapter mAdapter;
    private List<PrjModel> showList = null;
    /**
     * Index of the next page to request; http_my_project_List sends it and then increments it, so
     * while a reply is handled it equals the sent index plus one.
     */
    private int            pageIdx  = 0;
    /**
     * This is both the page length sent to the server and the last-page threshold: a reply with
     * fewer than 20 rows ends paging.
     */
    private int            pageSize = 20;
    /**
     * Cleared when a page comes back short or empty, after which onLoadMore only stops the list
     * animation; onRefresh sets it again.
     */
    private boolean        hasMoreDate = true;
    
    private TextView tv_search_right;
    private InputMethodManager imm;
    public HttpHandler httpHandler;
    
    private String taskId,taskVersion,projectId;
    /**
     * 0 moves the task to another project with request 236, and 1 moves it into a project with
     * request 237; init reads it from the "type" extra.
     */
    private int type = 0;// 用于区分选中项目后的转移方式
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
        mListView = (UpOrDownRefreshListView) findViewById(R.id.project_list_view);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        filter_edit = (ClearEditText) findViewById(R.id.edit_search);
        tv_search_right =  (TextView) findViewById(R.id.tv_search_right);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        tv_search_right.setOnClickListener(this);
        httpHandler = new MHttpHandler(this);
        
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        
        // Returning false lets the list still receive the touch for scrolling and item taps; the
        // touch only hides the keyboard.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(filter_edit.getWindowToken(),0); //强制隐藏键盘 
                return false;
            }
        });
        
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The right button reads "搜索" while the box holds non-blank text and "取消"
                // otherwise, matching onClick, which searches or closes the screen on the same
                // test.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_search_right.setText("搜索");
                }else{
                    tv_search_right.setText("取消");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Handles both the keyboard's search action and a hardware search key; other
                // actions return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode()==KeyEvent.KEYCODE_SEARCH)) {
                    
                    // Blank input consumes the action with a hint and sends no request.
                    if (TextUtils.isEmpty(filter_edit.getText().toString().trim())) {
                        showShortMessage("请先输入搜索内容");
                        return true;
                    }
                    
                    filterData(filter_edit.getText().toString());
                    ret = true;
                }
                return ret;
            }
        });
    }
     
    @Override
    protected void init() {
        Intent intent = getIntent();
        
        // The list is visible from the start only when "fromtype" is 1; otherwise it first appears
        // when a list reply arrives, whether it succeeded or failed.
        if (getIntent().getIntExtra("fromtype",0)==1) {
            mListView.setVisibility(View.VISIBLE);
        }
        taskId = intent.getStringExtra("taskId");
        taskVersion = intent.getStringExtra("taskVersion");
        projectId = intent.getStringExtra("projectId");
        type = intent.getIntExtra("type", 0);
        fileMode_docList = getIntent().getStringExtra("fileMode_list");
        
        showList = new ArrayList<PrjModel>();
        mAdapter = new ProjectAdapter(this, showList);
        mAdapter.setOnItemClickListener(new ProjectAdapter.OnProjectItemClickListener() {
            
            @Override
            public void onItemClick(PrjModel data) {
                // Shown on every tap; the handler hides it for 236 and 237 on both success and
                // failure.
                showNoBgLoadingDlg();
                switch (type) {
                    case 0:
                        // 任务转移到其它项目
                        http_move_in_other_project(taskId, taskVersion, data.PrjId);
                        break;
                    case 1:
                        // 任务移入项目
                        http_move_in_project(taskId, taskVersion, data.PrjId);
                        break;
                    
                }
                
            }
        });
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setEnablePullLoad(true); 
        
        // Setting the text fires the watcher above, so the right button starts out reading "取消".
        filter_edit.setText("");
    }

    /**
     * The argument is not used; the request reads the search field directly in
     * http_my_project_List.
     */
    protected void filterData(String filterStr) {
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 导航栏--返回
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.tv_search_right:
                hideKeyboard();
                
                String searchText = filter_edit.getText().toString();
                // Uses the same blank test as the watcher, so when the button reads "取消" a tap
                // closes the screen instead of searching.
                if (TextUtils.isEmpty(searchText.trim())) {
                    finishAndAnimation();
                    return;
                }
                filterData(searchText);
                break;
        }
    }
    
    @Override
    public void onRefresh() {
        // Resets to the first page; the reply handler recognises a refresh because pageIdx will be
        // 1 after the send.
        pageIdx = 0;
        hasMoreDate = true;
        http_get_project_list_by_type();// 获取信息列表
    }

    @Override
    public void onLoadMore() {
        // Once paging has ended, no request is sent and stopping the load animation is all that
        // happens.
        if(hasMoreDate){
            http_get_project_list_by_type();// 获取信息列表
        } else{
            stopLoad();
        }
    }

    /**
     * 获取项目列表信息
     * 
     */
    public void http_get_project_list_by_type() {
        http_my_project_List();
    }

    /**
     * 根据条件获取项目列表
     */
    private void http_my_project_List(){
        params = new HashMap<String, String>();
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + pageIdx);
        // The untrimmed text is sent, and isSearch is "True" for any non-empty text, spaces
        // included; pull gestures do not check the text, so an empty box goes out with isSearch
        // "False".
        params.put("someThing", filter_edit.getText().toString());
        params.put("isSearch", !TextUtils.isEmpty(filter_edit.getText().toString())?"True":"False");
        // Incremented before the reply arrives: a refresh sends 0 and its reply sees 1, and a
        // following load more sends 1 and its reply sees 2.
        pageIdx++;
        AsyncHttpTask.execute(httpHandler, params, 223);
    }
    
    /**
     * 任务转移到其它项目
     * 
     * @param taskId
     *            任务id
     * @param taskVersion
     *            任务version
     */
    public void http_move_in_other_project(String taskId, String taskVersion, String newPrjId) {
        // A local map, unlike the list request, which reuses the inherited params field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("taskVersion", taskVersion);
        params.put("newPrjId", newPrjId);
        
        AsyncHttpTask.execute(httpHandler, params, 236);
    }
    
    /**
     * 任务移入项目
     * 
     * @param taskId
     * @param taskVersion
     * @param prjId
     */
    public void http_move_in_project(String taskId, String taskVersion, String prjId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("taskVersion", taskVersion);
        params.put("prjId", prjId);
        AsyncHttpTask.execute(httpHandler, params, 237);
    }

    /**
     * 接收网络返回信息
     * 
     */
    class MHttpHandler extends HttpHandler {

        public MHttpHandler(Context context) {
            super(context);
        }

        /**
         * Dispatches on arg1, the request code passed to AsyncHttpTask.execute: 223 for a list
         * page, and 236 and 237 for the two kinds of task move.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // On any failure the list request steps pageIdx back so the same page is asked for
                // again; move requests hide the loading dialog that onItemClick opened.
                if (!"".equals(error) || result==null) {
                    switch (msg.arg1) {
                        case 223:// 获取项目信息列表
                            // Example: a failed refresh sent 0 and left pageIdx at 1; stepping
                            // back to 0 makes the next load more send page 0 again, and its reply
                            // is handled as a refresh.
                            pageIdx--;
                            stopLoad();
                            mListView.setVisibility(View.VISIBLE);
                            break;
                        case 236:
                        case 237:
                            hideNoBgLoadingDlgNoDelay();
                            break;
                    }
                    return;
                }
                switch (msg.arg1) {
                    case 223:// 获取项目信息列表
                        stopLoad();
                        mListView.setVisibility(View.VISIBLE);
                        List<PrjModel> tempList = GsonUtil.getProjectModelList(result);
                        
                        // A null list ends paging; on the first page it also empties the adapter,
                        // so rows from an earlier search disappear.
                        if (tempList == null) {
                            hasMoreDate = false;
                            if (pageIdx==1) {
                                mAdapter.notifyDataSetChanged(new ArrayList<PrjModel>());
                            }
                            mListView.loadAll();
                        } else{
                            // pageIdx 1 means the reply belongs to the request that sent page 0,
                            // so its rows replace the list; any higher value appends them.
                            if (pageIdx==1) {//刷新
                                if (tempList.size()<pageSize) {
                                    hasMoreDate = false;
                                    mAdapter.notifyDataSetChanged(tempList);
                                    mListView.loadAll();
                                } else{
                                    mAdapter.notifyDataSetChanged(tempList);
                                }
                            }else{//加载更多
                                if (tempList.size()<pageSize) {
                                    hasMoreDate = false;
                                    mAdapter.notifyAppendDataSetChanged(tempList);
                                    mListView.loadAll();
                                } else{
                                    mAdapter.notifyAppendDataSetChanged(tempList);
                                }
                            }
                        }
                        
                        // showList is the list handed to the adapter in init; it is refilled from
                        // the adapter's own list after each page so that both hold the same rows.
                        List<PrjModel> temp = mAdapter.getShowList();
                        showList.clear();
                        showList.addAll(temp);
                        // The warning shows whenever the adapter ends up with no rows, such as a
                        // first page that came back null or empty.
                        if (mAdapter.getShowList() != null && mAdapter.getShowList().size() != 0) {
                            hideWarn();
                        } else {
                            showWarn(0, "没有相关项目");
                        }
                        break;
                    // Both move replies close the screen after a local broadcast; 237 sends one
                    // action, while 236 sends two different actions.
                    case 237://移入项目返回
                        hideNoBgLoadingDlgNoDelay();
                        showShortMessage("转移成功");
                        LocalBroadcastManager.getInstance(ProjectListSearchActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
                        finish();
                        AnimationUtil.LeftIn(ProjectListSearchActivity.this);
                        break;
                    case 236://转移项目返回
                        showShortMessage("转移成功");
                        LocalBroadcastManager.getInstance(ProjectListSearchActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.taskList"));
                        LocalBroadcastManager.getInstance(ProjectListSearchActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.taskinfo.gettaskmodel"));  
                        hideNoBgLoadingDlgNoDelay();
                        finish();
                        AnimationUtil.LeftIn(ProjectListSearchActivity.this);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends both pull animations whichever gesture started the request, because the handler does
     * not track which one did.
     */
    public void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected View       viewChatPop;
    protected PopupWindow           popup_oper_more;

    @Override
    protected void clickBar(View view) {}

}
