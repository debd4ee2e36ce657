/*
 * Searches one user's deals by the text in the search box and shows the matches in a paged list of
 * ten per page. A search, the keyboard search key or a pull-to-refresh restarts from page 0
 * through oneOnRefersh, and load-more asks for the next page. The shared handler fills the list,
 * clearing it only for the first page; oneIsRun allows one request at a time, and oneHasMore stops
 * paging after a short page. Nothing loads until the first search or refresh. Tapping the
 * background closes the screen, and choosing a result opens its deal details and closes the
 * search.
 */
package com.eltatro.oa.ui.crmnew.deal;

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
import com.eltatro.oa.ui.crmnew.deal.adapter.DealListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealSearchActivity extends BaseCRMNewActivity {

    private TextView tv_search_right;
    private EditText edit_search;

    /**
     * Created in initOneView and handed to the adapter; the handler clears and refills this same
     * instance.
     */
    private List<NCrmDealForListModel> oneShowList;
    private DealListAdapter oneAdapter;
    private int pageSize = 10;// 条数

    /**
     * Set when a request is sent and cleared once its reply or failure has been handled; blocks
     * overlapping requests.
     */
    private boolean oneIsRun = false;
    /**
     * Next page to request; it is advanced on sending, so it equals 1 while the reply to page 0 is
     * handled.
     */
    private int onePageIndex = 0;
    private boolean oneHasMore = true;
    private UpOrDownRefreshListView one_ListView;
    private String chooseUserId;

    /**
     * The layout is inflated by hand so that a click listener can be attached to its root before
     * it becomes the content view.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View L_Inflater = getLayoutInflater().inflate(R.layout.crmnew_activity_publicsearchlist, null);
        setContentViewClick(L_Inflater);
        setContentView(L_Inflater);
        initWarn();
        findViewById();
        setListener();
        init();
    }

    private void setContentViewClick(View L_Inflater) {
        L_Inflater.setOnClickListener(new View.OnClickListener() {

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
        edit_search.setHint("输入客户名称");
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);
        // A listener of its own makes the bar consume taps, so they do not fall through to the
        // root view's close handler.
        findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        tv_search_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a blank or whitespace-only box the button reads 取消 and closes the screen;
                // otherwise it hides the keyboard and searches.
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
                // The label follows the trimmed text, so whitespace alone still shows the cancel
                // label.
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware search key and returns
                // true to consume them; here blank input only shows a prompt and does not close
                // the screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                        showShortMessage("请先输入搜索内容");
                    } else {
                        hideKeyboard();
                        startSearch(edit_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void startSearch(String value) {
      // Every search starts over from the first page; if a request is still running, the new
      // search is skipped.
      oneOnRefersh();
    }

    @Override
    protected void init() {
        // Falls back to the signed-in user's id from userModel when the intent carries none.
        chooseUserId = getIntent().getStringExtra("chooseUserId");
        if (TextUtils.isEmpty(chooseUserId)) {
            chooseUserId = userModel.getEntUserId();
        }
        initOneView();
    }

    private void initOneView() {
        oneShowList = new ArrayList<NCrmDealForListModel>();
        one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
        oneAdapter = new DealListAdapter(this, oneShowList);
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
            public <T> void onClick(int type, T model, android.view.View view) {
                if (model != null) {
                    NCrmDealForListModel dealModel = (NCrmDealForListModel) model;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", dealModel.getID());
                    startActivity(DealInfoActivity.class, bundle);
                    // The search screen finishes after opening the details, so going back from the
                    // details skips it.
                    finish();
                }
            };
        });
    }

    private void one_http_List() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("entUserId", chooseUserId);
        // The query is read from the box at each request, so load-more pages use whatever text is
        // there at that moment, which can differ from the text used for the first page.
        map.put("searchText", edit_search.getText().toString());
        map.put("pageSize", pageSize + "");
        map.put("pageIdx", onePageIndex + "");
        onePageIndex++;
        // Code 1533 is matched against msg.arg1 in the handler.
        AsyncHttpTask.execute(httpHandler, map, 1533);
    }

    HttpHandler httpHandler = new HttpHandler(DealSearchActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                    case 1533:
                        // On an error text or a null result, the page index is stepped back so the
                        // same page is asked for again, and oneIsRun is released.
                        onePageIndex--;
                        oneStopRefresh();
                        one_ListView.loadFail();
                        oneIsRun = false;
                        break;
                    }
                    return;
                }
                switch (msg.arg1) {
                case 1533:
                    hideNoBgLoadingDlg();
                    NCrmDealForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmDealForListListModel.class);
                    // The list is made visible on every successful reply.
                    one_ListView.setVisibility(View.VISIBLE);
                    if (null != listModel) {
                        // For the reply to page 0, the adapter's ERP flag is set from this reply
                        // and the list is replaced; later pages only append.
                        if (onePageIndex == 1) {
                            oneAdapter.setIsShowErp(listModel.isPalErpUserExist());
                            oneShowList.clear();
                        }
                        if (null != listModel.getCrmDealForListModelList()) {
                            oneShowList.addAll(listModel.getCrmDealForListModelList());
                        }
                        oneAdapter.notifyDataSetChanged();
                        // Fewer than pageSize items, such as 3 of 10, marks the last page.
                        if (null == listModel.getCrmDealForListModelList() || (listModel.getCrmDealForListModelList().size() < pageSize)) {
                            oneHasMore = false;
                            one_ListView.loadAll();// 显示加载全部
                        }
                    } else {
                        oneHasMore = false;
                        one_ListView.loadAll();// 显示加载全部
                    }
                    if (oneShowList == null || oneShowList.size() == 0) {
                        // The no-result warning depends on the whole accumulated list.
                        showWarn(0,getString(R.string.search_noresult));
                    } else {
                        hideWarn();
                    }
                    oneIsRun = false;
                    oneStopRefresh();
                    break;

                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void oneOnRefersh() {
        // After the end was reached, load-more is switched on again so the new search can page.
        if (!oneHasMore) {
            one_ListView.setPullLoadEnable(true);// 显示加载全部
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
}
