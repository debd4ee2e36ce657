/*
 * Shows a paged, pull-to-refresh product list that can be filtered by a main category and a sub
 * category, and returns the tapped product to the caller. onCreate binds views, attaches listeners
 * and then calls init, which requests the category list (request 1564) and the first product page
 * (request 1425). Both replies come back through httpHandler and are told apart by msg.arg1. The
 * paging fields pageIndex, hasMore and isRun are shared by the refresh and load-more callbacks and
 * by the reply handler. A product picked here, or in the search screen opened with request code
 * 1453, is returned to the caller as the "chooseModel" extra with RESULT_OK.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.product.adapter.ProductChooseListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductCatModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForSelectListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForSelectModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择产品
 */
public class ProductChooseListActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

    /**
     * Pull-to-refresh list. Its header is topView, which holds the search entry and the two
     * category filters.
     */
    private UpOrDownRefreshListView           listView;
    private ProductChooseListAdapter          adapter;
    /**
     * Rows shown by the adapter. Each page reply appends to it, and it is cleared only when the
     * reply for page 0 arrives, so old rows stay visible during a reload.
     */
    private List<NCrmProductForSelectModel>   showList       = new ArrayList<NCrmProductForSelectModel>();
    /**
     * True while a product-list request is in flight. onRefersh and onLoadMore check and set it.
     * The 1425 branches of the handler clear it on success, on error and on an exception.
     */
    private boolean                           isRun          = false;
    /**
     * Zero-based index of the next page to request. Http_getlist sends the current value and then
     * increments it. For example, a refresh sets 0, pageIdx=0 is sent, pageIndex becomes 1, and
     * the reply handler reads 1 as "first page" and clears the old rows.
     */
    private int                               pageIndex      = 0;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private int                               pageSize       = 10;
    /**
     * Cleared once a page comes back short, empty or unparsable. Load-more then only stops the
     * spinners and shows the all-loaded footer, until a refresh sets it again.
     */
    private boolean                           hasMore        = true;

    private View                              layout_search;
    private View                              layout_type_main;
    private View                              layout_type_item;
    private TextView                          tv_type_main;
    private TextView                          tv_type_item;
    /** 顶层view */
    private View                              topView;
    /**
     * Top-level categories from request 1564. The list stays empty until that reply succeeds, and
     * tapping the main filter while it is empty sends the request again.
     */
    private List<NCrmProductCatModel>         typeList       = new ArrayList<NCrmProductCatModel>();
    /**
     * Sub categories of mainchoose. They are reloaded from getSubCats each time a main category is
     * picked, and cleared when "全部" is picked.
     */
    private List<NCrmProductCatModel>         typeItemList   = new ArrayList<NCrmProductCatModel>();

    /**
     * The current category filters, where null means all. When a sub category is set, Http_getlist
     * sends its code in place of the main one.
     */
    NCrmProductCatModel                       mainchoose;
    NCrmProductCatModel                       itemchoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_publiclist);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("产品");
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        // Both action-bar buttons start hidden; search is reached through the header's
        // layout_search.
        initRightLayout_1(View.GONE, "", R.drawable.btn_bg_bar_search);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_add);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
        // The header is inflated without a parent and added to the list here, before setListener
        // sets the adapter.
        topView = getLayoutInflater().inflate(R.layout.product_layout_listtop, null);
        layout_search = topView.findViewById(R.id.layout_search);
        layout_type_main = topView.findViewById(R.id.layout_type_main);
        layout_type_item = topView.findViewById(R.id.layout_type_item);
        tv_type_main = (TextView) topView.findViewById(R.id.tv_type_main);
        tv_type_item = (TextView) topView.findViewById(R.id.tv_type_item);
        listView.addHeaderView(topView);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        layout_type_main.setOnClickListener(this);
        layout_type_item.setOnClickListener(this);
        // The reply handler mutates showList and then calls notifyDataSetChanged on this adapter.
        // Row taps come back through onClick(int, T, View).
        adapter = new ProductChooseListAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);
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
                // With nothing left to load, no request is sent; the spinners stop and the
                // all-loaded footer is shown again.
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
     * 刷新线程
     *
     * @方法名：onRefersh
     */
    private void onRefersh() {
        // Resets a footer left at all-loaded while hasMore is still false, before the reload begins.
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        // A refresh that arrives while a list request is running is dropped, and paging is not
        // reset.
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
        // Both requests are sent back to back. Their replies are handled independently by arg1, in
        // whatever order they arrive.
        Http_getTypes();
        onRefersh();
    }

    @Override
    protected void clickBar(View view) {
        // Opens search with request code 1453, which onActivityResult matches, or opens product
        // creation.
        if (view.getId() == R.id.layout_right1) {
            Intent intent = new Intent(this, ProductChooseSearchActivity.class);
            startActivityForResult(intent, 1453);
            AnimationUtil.rightIn(this);
        } else if (view.getId() == R.id.layout_right2) {// 添加产品
            startActivity(ProductCreateActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search: {
                Intent intent = new Intent(this, ProductChooseSearchActivity.class);
                startActivityForResult(intent, 1453);
                AnimationUtil.rightIn(this);
                break;
            }
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.layout_type_main: {
                // If the categories have not arrived yet or the request failed, the request is
                // sent again and the user sees a message instead of a dialog with only "全部".
                if (typeList == null || typeList.size() == 0) {
                    showShortMessage("正在获取分类信息...");
                    Http_getTypes();
                } else {
                    // Dialog position 0 is "全部", so the entries are offset by one; for example,
                    // position 3 maps to typeList.get(2).
                    List<String> stringList = new ArrayList<String>();
                    stringList.add("全部");
                    if (typeList == null) {
                        typeList = new ArrayList<NCrmProductCatModel>();
                    }
                    for (NCrmProductCatModel catModel : typeList) {
                        stringList.add(catModel.getName());
                    }
                    ListChooseDialog list = new ListChooseDialog(this, "请选择", stringList);
                    list.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

                        @Override
                        public void itemClick(ListChooseDialog dialog, int position) {
                            // Picking "全部" clears both levels. Picking a main category resets the
                            // sub choice and loads that category's sub categories for the second
                            // dialog.
                            if (position == 0) {
                                mainchoose = null;
                                itemchoose = null;
                                typeItemList.clear();
                            } else {
                                mainchoose = typeList.get(position - 1);
                                itemchoose = null;
                                typeItemList.clear();
                                typeItemList.addAll(mainchoose.getSubCats());
                            }
                            // initType updates both labels and reloads the list from page 0 under
                            // the new filter.
                            initType();
                            dialog.dismiss();
                        }
                    });
                    list.show();
                }
                break;
            }
            case R.id.layout_type_item:
                // Built from typeItemList, so with no main category chosen this dialog offers only
                // "全部".
                List<String> itemStringList = new ArrayList<String>();
                itemStringList.add("全部");
                if (typeItemList == null) {
                    typeItemList = new ArrayList<NCrmProductCatModel>();
                }
                for (NCrmProductCatModel catModel : typeItemList) {
                    itemStringList.add(catModel.getName());
                }
                ListChooseDialog itemDialog = new ListChooseDialog(this, "请选择", itemStringList);
                itemDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

                    @Override
                    public void itemClick(ListChooseDialog dialog, int position) {
                        if (position == 0) {
                            itemchoose = null;
                        } else {
                            // The same offset applies: position 1 maps to the first sub category.
                            itemchoose = typeItemList.get(position - 1);
                        }
                        initType();
                        dialog.dismiss();
                    }
                });
                itemDialog.show();
                break;
        }
    }

    private void initType() {
        // A missing choice or a blank name shows "全部"; onRefersh then requests page 0 with the new
        // catCode, unless a list request is already running.
        tv_type_main.setText(mainchoose == null || TextUtils.isEmpty(mainchoose.getName()) ? "全部" : mainchoose.getName());
        tv_type_item.setText(itemchoose == null || TextUtils.isEmpty(itemchoose.getName()) ? "全部" : itemchoose.getName());
        onRefersh();
    }

    private void Http_getlist() {
        // searchText is always empty on this screen; keyword search happens in
        // ProductChooseSearchActivity. catCode falls back from the sub category code to the main
        // category code to "". For example, with only a main category chosen, that category's code
        // is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchText", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIdx", "" + pageIndex);
        params.put("getBoardViewProducts", "");
        params.put("catCode", itemchoose != null && !TextUtils.isEmpty(itemchoose.getCode()) ? itemchoose.getCode() : (mainchoose != null && !TextUtils.isEmpty(mainchoose.getCode()) ? mainchoose.getCode() : ""));
        // Incremented after pageIdx is put in the parameters, so the handler sees 1 for the first
        // page. The error branch decrements it so that the same page is asked for again.
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1425);
    }

    private void Http_getTypes() {
        Map<String, String> params = new HashMap<String, String>();
        // The category request takes no parameters; the code 1564 routes its reply to the category
        // branch.
        AsyncHttpTask.execute(httpHandler, params, 1564);
    }

    /**
     * A reply counts as a success only when the error string is empty and the result is not null.
     * A failed category request only hides the dialogs, leaving typeList as it was.
     */
    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1564: {
                            // If the JSON parses to null, the previous typeList is kept.
                            List<NCrmProductCatModel> CrmTagModelList = GsonUtil.getGson().fromJson(result, new TypeToken<List<NCrmProductCatModel>>() {
                            }.getType());
                            if (CrmTagModelList != null) {
                                typeList.clear();
                                typeList.addAll(CrmTagModelList);
                            }
                            break;
                        }
                        case 1425: {
                            hideNoBgLoadingDlg();
                            NCrmProductForSelectListModel listModel = GsonUtil.getGson().fromJson(result, NCrmProductForSelectListModel.class);
                            if (listModel != null) {
                                // A pageIndex of 1 means this reply answers pageIdx=0, so the rows
                                // from the earlier list are dropped now.
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                if (listModel.getCrmProductForSelectModelList() != null) {
                                    showList.addAll(listModel.getCrmProductForSelectModelList());
                                }
                                adapter.notifyDataSetChanged();
                                // A short page ends paging; for example, 7 rows with pageSize 10
                                // sets hasMore to false and shows the all-loaded footer.
                                if ((listModel.getCrmProductForSelectModelList() == null || listModel.getCrmProductForSelectModelList().size() < pageSize)) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            // The empty-state warning is based on all rows loaded so far, not on
                            // this page alone.
                            if (showList == null || showList.size() == 0) {
                                showWarn(0, getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }
                            // isRun is cleared on the list reply and on its error. An exception
                            // thrown earlier in this block skips this line; the catch below then
                            // clears isRun.
                            isRun = false;
                            stopRefresh();
                            break;
                        }
                    }
                } else {// 异常
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1425:
                            // Undoes the increment from Http_getlist so that the next load-more
                            // asks for the same page; for example, a failed page-2 request moves
                            // pageIndex from 3 back to 2.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing isRun here lets a later refresh or load-more run after a reply that
                // threw while being handled.
                if (msg.arg1 == 1425) {
                    isRun = false;
                    stopRefresh();
                }
            }
        };
    };

    @Override
    public <T> void onClick(int type, T model, View view) {
        if (model != null) {
            NCrmProductForSelectModel listModel = (NCrmProductForSelectModel) model;
            Intent intent = new Intent();
            intent.putExtra("chooseModel", listModel);
            setResult(RESULT_OK, intent);
            finishAndAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick made in the search screen (code 1453) is passed on unchanged, so the caller gets
        // the same "chooseModel" extra whichever screen the choice was made in.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1453 && data != null) {
                setResult(RESULT_OK, data);
                finishAndAnimation();
            }
        }
    }

}
