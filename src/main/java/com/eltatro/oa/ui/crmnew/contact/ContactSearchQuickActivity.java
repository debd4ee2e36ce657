/*
 * Quick contact search: the user types a name or phone number, then presses the right-hand button
 * or the keyboard search action, and a paged list of fast-search results fills one_ListView. Each
 * request goes through one_http_List, which reads the text box at send time, so later pages follow
 * whatever the box holds then. httpHandler handles request code 1475 and appends or replaces rows
 * in oneShowList. oneIsRun, onePageIndex and oneHasMore are shared by the search triggers, the
 * list callbacks and the handler, so only one request runs at a time. Tapping the root layout, or
 * the right button while the box is blank, closes the screen.
 */
package com.eltatro.oa.ui.crmnew.contact;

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
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactQuickListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForFastSearchListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForFastSearchListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快搜联系人
 */
public class ContactSearchQuickActivity extends BaseCRMNewActivity {
    private EditText edit_search;
    /**
     * Acts as both the search and the cancel button; the text watcher switches its label and the
     * click handler switches its behaviour on the same blank test.
     */
    private TextView tv_search_right;

    private UpOrDownRefreshListView one_ListView;
    /**
     * Hidden on every successful reply so the list becomes visible.
     */
    private TextView tv_warn;

    private ContactQuickListAdapter oneAdapter;

    /** 显示集合 */
    private List<NCrmContactForFastSearchListModel> oneShowList = new ArrayList<NCrmContactForFastSearchListModel>();

    /** 分页 */
    private int onePageIndex = 0;
    /**
     * Sent as "pageSize" and used as the end test: a shorter page means no more results.
     */
    private int pageSize = 10;
    private boolean oneHasMore = true;
    /** 判断是否正在请求 防止频繁点击 */
    private boolean oneIsRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root view is inflated by hand so a click listener can be attached before
        // setContentView; a tap on it calls finishAndAnimation.
        View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_contactsearch_quick, null);
        setContentViewClick(layoutAll);
        setContentView(layoutAll);
        initWarn();

        findViewById();

        setListener();

        // init creates the list and its adapter, so it has to run before any search can deliver
        // results.
        init();
    }

    private void setContentViewClick(View inflate) {
        inflate.setOnClickListener(new View.OnClickListener() {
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
        edit_search.setHint("输入联系人名称或手机号码");
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);

        tv_warn = (TextView) findViewById(R.id.tv_warn);

        tv_search_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

        tv_search_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text closes the screen; otherwise the keyboard is
                // hidden and the untrimmed text is searched.
                if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    finishAndAnimation();
                } else {
                    hideKeyboard();
                    startSearch(edit_search.getText().toString());
                }
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label follows the same trimmed-blank test that the click handler uses, so
                // "取消" always means that a tap will close the screen.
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
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionid, KeyEvent event) {
                boolean flage;
                // Only the IME search action or the hardware search key is consumed (true is
                // returned); other actions return false and keep their default handling.
                if (actionid == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

                    if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                        // Unlike the right button, blank text here shows a message instead of
                        // closing the screen.
                        showShortMessage("请先输入搜索内容");
                    } else {
                        hideKeyboard();
                        startSearch(edit_search.getText().toString());
                    }

                    flage = true;
                } else {
                    flage = false;
                }

                return flage;
            }
        });
    }

    /** 可以点击触发搜索 */
    private void startSearch(String searchKey) {
        oneOnRefersh();
    }

    @Override
    protected void init() {
        initOneView();
    }

    /**
     * Binds the list to oneShowList, which the handler mutates in place, and hooks
     * pull-to-refresh, load-more and row taps.
     */
    private void initOneView() {
        one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

        oneAdapter = new ContactQuickListAdapter(this, oneShowList);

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
                // A load-more request starts only while more pages exist and none is running;
                // otherwise the footer is closed in its all-loaded state.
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

        oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                if (model != null) {
                    NCrmContactForFastSearchListModel contactForListModel = (NCrmContactForFastSearchListModel) model;
                    if (type == TYPE_CLICK) {
                        // Contacts the user may not view show a message instead of opening
                        // ContactInfoActivity with getContactID().getId() as "id".
                        if (!contactForListModel.isCanView()) {
                            showShortMessage("您暂无权限查看该联系人");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", contactForListModel.getContactID().getId());
                            startActivity(ContactInfoActivity.class, bundle);
                        }
                    }
                }
            }
        });

    }

    private void one_http_List() {
        // 获取联系人列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("getContactListFastSearch", "");
        // The text is sent untrimmed, exactly as typed.
        params.put("searchText", edit_search.getText().toString());
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + onePageIndex);

        // Incremented on send, so the handler sees 1 after the first page. A failure rolls it
        // back: sending pageIdx=1 leaves it at 2, and a failure resets it to 1 so a retry asks for
        // the same page.
        onePageIndex++;

        AsyncHttpTask.execute(httpHandler, params, 1475);
    }

    /**
     * Re-enables load-more if the previous search had run out of pages, then resets paging unless
     * a request is running; a search issued during a request is dropped.
     */
    private void oneOnRefersh() {
        if (!oneHasMore) {
            one_ListView.setPullLoadEnable(true);
        }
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

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    NCrmContactForFastSearchListListModel listModel = null;
                    switch (msg.arg1) {
                    case 1475:
                        hideNoBgLoadingDlg();
                        listModel = GsonUtil.getGson().fromJson(result, NCrmContactForFastSearchListListModel.class);
                        // Any successful reply shows the list and hides tv_warn, even before the
                        // rows are checked.
                        one_ListView.setVisibility(View.VISIBLE);
                        tv_warn.setVisibility(View.GONE);
                        if (listModel != null) {
                            // Only the reply to page 0 clears the old rows, so a new search
                            // replaces the previous results.
                            if (onePageIndex == 1) {
                                oneShowList.clear();
                            }
                            if (listModel.getCrmContactForFastSearchListModelList() != null) {
                                oneShowList.addAll(listModel.getCrmContactForFastSearchListModelList());
                            }
                            oneAdapter.notifyDataSetChanged();

                            // With pageSize 10, 4 rows end paging at once; exactly 10 rows allow
                            // another request.
                            if (listModel.getCrmContactForFastSearchListModelList() == null
                                    || listModel.getCrmContactForFastSearchListModelList().size() < pageSize) {
                                oneHasMore = false;
                                one_ListView.loadAll();
                            }
                        } else {
                            oneHasMore = false;
                            one_ListView.loadAll();
                        }
                        // An empty list after this reply shows the no-results message.
                        if (oneShowList == null || oneShowList.size() == 0) {
                            showWarn(0, getString(R.string.search_noresult));
                        } else {
                            hideWarn();
                        }
                        oneIsRun = false;
                        oneStopRefresh();
                        break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();

                    switch (msg.arg1) {
                    // On failure the page counter is rolled back and the list shows its failure
                    // state.
                    case 1475:
                        onePageIndex--;
                        oneStopRefresh();
                        one_ListView.loadFail();
                        oneIsRun = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The flag and the list state are also reset when handling throws, so later
                // searches are not blocked.
                oneIsRun = false;
                oneStopRefresh();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            // finish is followed by the LeftIn transition.
            finish();
            AnimationUtil.LeftIn(this);
            break;
        }
    }
}
