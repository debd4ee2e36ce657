/*
 * Searches products by keyword in a paged, pull-to-refresh list and returns the tapped product to
 * the caller as the "chooseModel" extra with RESULT_OK. ProductChooseListActivity opens it with
 * request code 1453. Nothing is requested at start: a search begins from the right-hand text
 * button or the keyboard's search action, and each request reads the edit field directly. Paging
 * uses the same pageIndex, hasMore and isRun scheme as the list screen, and replies arrive through
 * httpHandler under code 1425. A tap on the root layout outside any child that handles clicks
 * closes the screen.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.product.adapter.ProductChooseListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForSelectListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForSelectModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择产品
 */
public class ProductChooseSearchActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

    /**
     * Result list. It is made visible when the first reply is handled.
     */
    private UpOrDownRefreshListView listView;
    private ProductChooseListAdapter adapter;
    private List<NCrmProductForSelectModel> showList = new ArrayList<NCrmProductForSelectModel>();
    /**
     * Set by refresh and load-more before they request. startSearch neither checks nor sets it.
     */
    private boolean isRun = false;
    /**
     * Zero-based next page. Http_getlist sends it and then increments it, so a reply handled while
     * it is 1 belongs to the first page and replaces the earlier results.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Cleared by a short, empty or unparsable page. It stops load-more until a new search or a
     * refresh.
     */
    private boolean hasMore = true;

    private EditText edit_search;
    private TextView tv_search_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand so that the close-on-tap listener can be attached before it
        // is set as the content view.
        View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_publicsearchlist, null);
        setContentViewClick(layoutAll);// 增加点击view
        setContentView(layoutAll);
        initWarn();
        findViewById();
        setListener();
        init();
    }

    private void setContentViewClick(View layout) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAndAnimation();
            }
        });
    }

    @Override
    protected void findViewById() {

        btn_back = (ImageView) findViewById(R.id.btn_back);
        edit_search = (EditText) findViewById(R.id.edit_search);
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);
        // 拦截点击，避免触发外层关闭页面
        findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        // Empty or whitespace-only text closes the screen, matching the "取消" label. Otherwise a
        // search runs with the field's current text.
        tv_search_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    finishAndAnimation();
                } else {
                    hideKeyboard();
                    // The argument is not read by startSearch; Http_getlist takes the text from
                    // edit_search itself.
                    startSearch(edit_search.getText().toString());
                }
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label follows the same trimmed-empty test as the button handler, so "搜索"
                // always means the tap will search.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_search_right.setText("搜索");
                } else {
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
        // 监听键盘输入
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action or a hardware search key. Blank text only
                // shows a prompt here rather than closing, and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                        showShortMessage("请先输入搜索内容");
                    } else {
                        hideKeyboard();
                        // 进行搜索操作的方法，弹出搜索结果
                        startSearch(edit_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // 设置adapter
        adapter = new ProductChooseListAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);
        // Pull-down reruns the current text from page 0. Load-more fetches the next page only
        // while more remain and no request is running.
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
                if (hasMore) {
                    if (!isRun) {
                        isRun = true;
                        Http_getlist();
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
    }

    /**
     * A new search starts from the first page; the reply for that page then clears the earlier
     * results.
     */
    private void startSearch(String searchText) {
        // 新的搜索从第一页开始
        pageIndex = 0;
        hasMore = true;
        Http_getlist();
    }

    /**
     * 刷新线程
     *
     * @方法名：onRefersh
     */
    private void onRefersh() {
        // Re-enables the load-more footer if an earlier search reached its end.
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        // Runs only when no request started by refresh or load-more is pending. It sends the
        // current text from page 0.
        if (!isRun) {
            isRun = true;
            pageIndex = 0;
            hasMore = true;
            Http_getlist();
        }
    }

    /**
     * 停止上拉下拉、加载更多
     *
     * @方法名：stopRefresh
     */
    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void clickBar(View view) {
        // Requests the next page with the current text, without the isRun guard.
        if (view.getId() == R.id.layout_right2) {
            Http_getlist();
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

    private void Http_getlist() {
        Map<String, String> params = new HashMap<String, String>();
        // The text is sent as typed, without trimming. Unlike the list screen, no category code is
        // sent.
        params.put("searchText", edit_search.getText().toString());
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + pageIndex);
        params.put("getBoardViewProducts", "");
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1425);
    }

    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Success needs an empty error string and a non-null result. Any other reply rolls
                // back pageIndex and shows the load-fail footer.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1425:
                            hideNoBgLoadingDlg();
                            NCrmProductForSelectListModel listModel = GsonUtil.getGson().fromJson(result, NCrmProductForSelectListModel.class);
                            if (listModel != null) {
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                if (listModel.getCrmProductForSelectModelList() != null) {
                                    showList.addAll(listModel.getCrmProductForSelectModelList());
                                }
                                adapter.notifyDataSetChanged();
                                if ((listModel.getCrmProductForSelectModelList() == null || listModel.getCrmProductForSelectModelList().size() < pageSize)) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            // The warning shows when the whole result list is empty, using the
                            // no-result text.
                            listView.setVisibility(View.VISIBLE);
                            if (showList == null || showList.size() == 0) {
                                showWarn(0, getString(R.string.search_noresult));
                            } else {
                                hideWarn();
                            }
                            isRun = false;
                            stopRefresh();
                            break;
                    }
                } else {// 异常
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1425:
                            // Undoes the increment so that the next load-more retries the same
                            // page.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The rollback is gated on isRun. When isRun is false, as after a request that
                // only startSearch sent, the exception is only logged.
                if (msg.arg1 == 1425 && isRun) {
                    pageIndex--;
                    isRun = false;
                    stopRefresh();
                    listView.loadFail();
                }
            }
        };
    };

    @Override
    public <T> void onClick(int type, T model, View view) {
        // The tapped row is returned to the caller, which for request code 1453 passes the same
        // Intent on to its own caller.
        if (model != null) {
            NCrmProductForSelectModel listModel = (NCrmProductForSelectModel) model;
            Intent intent = new Intent();
            intent.putExtra("chooseModel", listModel);
            setResult(RESULT_OK, intent);
            finishAndAnimation();
        }
    }

}
