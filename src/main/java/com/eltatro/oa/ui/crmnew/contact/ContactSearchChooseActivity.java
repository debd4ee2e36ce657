/*
 * Searches contacts on the server using criteria from the "searchMap" intent extra and pages the
 * results into a list. In ordinary mode, tapping a row returns that contact to the caller. In
 * module-link mode ("isMLChoose"), tapping a row opens its details, while choices are toggled
 * through onMLClick, shown in a bottom view and broadcast. init loads the criteria, builds the
 * list, registers a local broadcast receiver and sends the first request. oneIsRun allows one
 * request in flight at a time, onePageIndex counts paged requests already sent, and oneHasMore
 * gates load-more. httpHandler applies each reply by request code: 1604 is the paged search, and
 * 1603 is a single fetch used when the criteria hold "contactId".
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListChooseAdapter;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForSelectListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人搜索选择界面
 *
 */
public class ContactSearchChooseActivity extends BaseCRMNewActivity implements ModuleLinkBaseAdapter.MLClick {

    /**
     * Registered in initBroadCast and unregistered in onDestroy.
     */
    private ModuleLinkReceiver receiver;

    // 模块关联
    private ModuleLinkChooseBottomView ModuleLinkChooseBottomView1;

    /**
     * A page with fewer rows than this marks the end of the results.
     */
    private int pageSize = 10;

    /*------------------------------------------one变量-------------------------------------*/
    private List<NCrmContactForListModel> oneShowList;
    private UpOrDownRefreshListView one_ListView;
    /**
     * Set just before one_http_List is called and cleared by every branch of httpHandler. While it
     * is true, refresh and load-more are ignored.
     */
    private boolean oneIsRun = false;
    /**
     * Index of the next page to request. It goes up as each paged request is sent, so it reads 1
     * while the first page's reply is handled.
     */
    private int onePageIndex = 0;
    private boolean oneHasMore = true;

    /**
     * Copied into every request. The presence of the key "contactId" switches to the unpaged 1603
     * request.
     */
    private HashMap<String, String> screendata;

    private ContactListChooseAdapter oneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_publiclist, null);
        setContentViewClick(layoutAll);
        setContentView(layoutAll);
        initWarn();
        // findViewById has to run before init, because it sets isShowModuleLink and
        // isShowModuleLinkChooseMore, which initOneView hands to the adapter.
        findViewById();
        setListener();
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
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("搜索结果");

        // 模块关联 底部栏
        ModuleLinkChooseBottomView1 = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
        // The bottom view is initialised with the intent. isMLChoose defaults to false and
        // isChooseMore to true, and only multi-choose mode refreshes the bottom view here.
        ModuleLinkChooseBottomView1.init("CrmNew_Contact", this, getIntent(), true);
        isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
        isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
        if (isShowModuleLinkChooseMore) {
            ModuleLinkChooseBottomView1.changeData();
        }

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    private void startSearch() {
        oneOnRefersh();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        // A missing extra becomes an empty map, so the first request carries only the paging
        // parameters.
        screendata = (HashMap<String, String>) getIntent().getSerializableExtra("searchMap");
        if (screendata == null) {
            screendata = new HashMap<>();
        }

        initOneView();
        initBroadCast();

        // The first request goes out after the receiver is registered, through the same path as
        // pull-to-refresh.
        startSearch();
    }

    private void initOneView() {
        oneShowList = new ArrayList<>();
        one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

        oneAdapter = new ContactListChooseAdapter(this, oneShowList);
        one_ListView.setPullLoadEnable(true);
        one_ListView.setAdapter(oneAdapter);

        oneAdapter.setClick(this);
        oneAdapter.setModuleLinkShowChoose(isShowModuleLink);
        oneAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);

        one_ListView.setPullRefreshEnable(true);
        one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                oneOnRefersh();
            }

            @Override
            public void onLoadMore() {
                // With more pages and nothing in flight, this fetches the next page. When a
                // request is already running, the gesture does nothing. Once the end is reached,
                // it stops the indicators and shows the all-loaded state.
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
                    // In module-link mode a row click only opens the details. Otherwise the
                    // contact goes back under "ChooseContact" with RESULT_OK, and the screen
                    // closes.
                    if (isShowModuleLink) {
                        NCrmContactForListModel item = (NCrmContactForListModel) model;
                        Intent intent = new Intent(ContactSearchChooseActivity.this, ContactInfoActivity.class);
                        intent.putExtra("id", item.getContactID().getId());
                        startActivity(intent);
                        AnimationUtil.rightIn(ContactSearchChooseActivity.this);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("ChooseContact", (NCrmContactForListModel) model);
                        setResult(RESULT_OK, intent);
                        finishAndAnimation();
                    }
                }
            }
        });
    }

    /**
     * 1603 fetches by id with no paging and leaves onePageIndex alone. 1604 sends the current
     * index and then increments it. For example, a refresh sets the index to 0 and sends
     * pageIdx=0, leaving 1; the next load-more sends 1, leaving 2. Each request also carries a
     * marker key with an empty value.
     */
    private void one_http_List() {
        Map<String, String> params = new HashMap<>();
        if (screendata.containsKey("contactId")) {
            params.putAll(screendata);
            params.put("getContactListWithDetailByIdForSelectView", "");
            AsyncHttpTask.execute(httpHandler, params, 1603);
        } else {
            params.putAll(screendata);
            params.put("pageSize", pageSize + "");
            params.put("pageIdx", onePageIndex + "");
            params.put("getContactListForSelectView", "");
            onePageIndex++;
            AsyncHttpTask.execute(httpHandler, params, 1604);
        }
    }

    /**
     * Turns load-more back on if an earlier search ran out of results. If idle, it restarts from
     * page 0 with oneHasMore reset. While a request is in flight the refresh is dropped, and the
     * indicator stops when that request's reply arrives.
     */
    private void oneOnRefersh() {
        // 加载更多部分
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

    /**
     * Both success branches must reset oneIsRun, or every later refresh and load-more is blocked.
     * An exception inside the try is handled by the catch, which also resets it.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // super.handleMessage runs first, and the reply is then read through getResult and
                // getError.
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                NCrmContactForSelectListModel oneModel;
                List<NCrmContactForListModel> oneList;
                // A reply counts as a success only when error is exactly "" and result is
                // non-null; anything else falls to the failure branch.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1604:
                            oneModel = GsonUtil.getGson().fromJson(result, NCrmContactForSelectListModel.class);
                            oneList = oneModel.getCrmContactForSelectModelList();
                            one_ListView.setVisibility(View.VISIBLE);
                            // A null list ends the paging. The rows are cleared only when this was
                            // the first page; on later pages the rows already shown stay.
                            if (oneList == null) {
                                oneHasMore = false;
                                one_ListView.loadAll();
                                if (onePageIndex == 1) {
                                    oneShowList.clear();
                                    oneAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // The first page replaces the rows, and later pages append. With
                                // pageSize 10, a page of 7 rows sets oneHasMore false. A page of
                                // exactly 10 leaves it true, so the next load-more asks again and
                                // may get a null or short page.
                                if (onePageIndex == 1) {
                                    oneShowList.clear();
                                    oneShowList.addAll(oneList);
                                    if (oneList.size() < pageSize) {
                                        oneHasMore = false;
                                        one_ListView.loadAll();
                                        oneAdapter.notifyDataSetChanged();
                                    } else {
                                        oneAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    oneShowList.addAll(oneList);
                                    if (oneList.size() < pageSize) {
                                        oneHasMore = false;
                                        one_ListView.loadAll();
                                        oneAdapter.notifyDataSetChanged();
                                    } else {
                                        oneAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            // The warning depends on the accumulated rows, not just this page, so
                            // an empty later page keeps the earlier results visible.
                            if (oneShowList == null || oneShowList.size() == 0) {
                                showWarn(0, getString(R.string.search_noresult));
                            } else {
                                hideWarn();
                            }

                            oneStopRefresh();
                            oneIsRun = false;
                            break;
                        case 1603:
                            // The 1603 reply replaces all rows with what came back and always ends
                            // paging.
                            oneModel = GsonUtil.getGson().fromJson(result, NCrmContactForSelectListModel.class);
                            oneList = oneModel.getCrmContactForSelectModelList();
                            one_ListView.setVisibility(View.VISIBLE);
                            if (oneList == null) {
                                oneHasMore = false;
                                one_ListView.loadAll();
                                oneShowList.clear();
                                oneAdapter.notifyDataSetChanged();
                            } else {
                                oneShowList.clear();
                                oneShowList.addAll(oneList);
                                oneHasMore = false;
                                one_ListView.loadAll();
                                oneAdapter.notifyDataSetChanged();
                            }

                            if (oneShowList == null || oneShowList.size() == 0) {
                                showWarn(0, getString(R.string.search_noresult));
                            } else {
                                hideWarn();
                            }

                            oneStopRefresh();
                            oneIsRun = false;
                            break;
                        default:
                            break;
                    }
                } else {
                    // The failure path hides both loading dialogs before resetting state.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1603:
                            oneStopRefresh();
                            one_ListView.loadFail();
                            oneIsRun = false;
                            break;
                        case 1604:
                            oneStopRefresh();
                            // Undoes the increment made when the request was sent, so a retry asks
                            // for the same page. For example, a failed pageIdx=2 request moves the
                            // index from 3 back to 2.
                            onePageIndex--;
                            one_ListView.loadFail();
                            oneIsRun = false;
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception, such as a JSON parse error or a null model, still stops the
                // indicators and clears the in-flight guard.
                oneStopRefresh();
                oneIsRun = false;
            }
        }
    };

    /**
     * Listens for two actions, but onReceive only acts on the "back" one.
     */
    protected void initBroadCast() {
        receiver = new ModuleLinkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
        filter.addAction("com.eltatro.oa.ui.modulecorrel.back");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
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

    @Override
    public void onMLClick(Object object, int Type) {
        switch (Type) {
            case 1:
                if (!ModuleLinkChooseUtils.isHasModel(object)) {
                    hideKeyboard();
                }
                if (ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)) {
                    oneAdapter.notifyDataSetChanged();
                    ModuleLinkChooseBottomView1.changeData();
                    BroadcastActionUtil.sendmodulecorrelChange(ContactSearchChooseActivity.this);
                }
                break;
            case 2:
                if (ModuleLinkChooseUtils.removeModel(object)) {
                    oneAdapter.notifyDataSetChanged();
                    ModuleLinkChooseBottomView1.changeData();
                    BroadcastActionUtil.sendmodulecorrelChange(ContactSearchChooseActivity.this);
                }
                break;
        }
    }

    class ModuleLinkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored once the screen is finishing.
            if (!isFinishing()) {
                String action = intent.getAction();
                if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {// 模块关联界面退出
                    if (isShowModuleLink) {
                        // In module-link mode this screen closes 50 ms after the "back" broadcast
                        // arrives.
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

}
