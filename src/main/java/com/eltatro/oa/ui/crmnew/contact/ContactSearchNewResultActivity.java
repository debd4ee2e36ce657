/*
 * Shows a pageable list of contact search results, filtered by the criteria passed in through the
 * "searchMap" intent extra. onCreate finds the views, then setListener builds the adapter over
 * showList and hooks the pull-to-refresh and load-more callbacks, and then init reads the
 * criteria, registers a local broadcast receiver and sends the first request. Every request goes
 * through Http_getList, which uses request code 1475 when the criteria contain "contactId" and the
 * paged code 1480 otherwise; httpHandler fills showList from the reply. The isRun, pageIndex and
 * hasMore fields are shared by the list callbacks, the receiver and the handler, so at most one
 * request is in flight and paging resumes after the last page that arrived.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactMainListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForDetailListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForDetailListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人搜索结果界面
 */
public class ContactSearchNewResultActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

    /**
     * Built in setListener over the same showList instance that httpHandler clears and fills, so a
     * notifyDataSetChanged call is enough to redraw.
     */
    private ContactMainListAdapter adapter;

    /** 列表 */
    private UpOrDownRefreshListView listView;

    /** 显示集合 */
    private List<NCrmContactForDetailListModel> showList = new ArrayList<NCrmContactForDetailListModel>();

    /** 判断是否正在请求 防止频繁点击 */
    private boolean isRun = false;
    /** 分页 */
    private int pageIndex = 0;
    /**
     * Sent as "pageSize" and also used as the end test: a reply with fewer rows than this ends
     * paging.
     */
    private int pageSize = 10;
    /**
     * Cleared after a short or missing page and after every 1475 reply; only onRefersh sets it
     * back to true.
     */
    private boolean hasMore = true;

    /**
     * Created lazily by showPopChoose and reused; click dismisses it before acting on a button.
     */
    private PopupWindow topPop;
    private View view_pop;

    /**
     * Search criteria copied into every request's params; never null once init has run.
     */
    private HashMap<String, String> screendata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crmnew_activity_publiclist);

        // The order matters: setListener needs btn_back and listView from findViewById, and init
        // needs the adapter and list listener to be in place before the first search fills the
        // list.
        findViewById();

        setListener();

        init();
    }

    @Override
    protected void findViewById() {

        btn_back = (ImageView) findViewById(R.id.btn_back);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系人");

        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

        adapter = new ContactMainListAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);

        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Pull-down restarts from page 0; pull-up asks for the next page only while more pages
        // exist and no request is running, and otherwise just closes the footer in its all-loaded
        // state.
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
                        Http_getList();
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
    }

    /**
     * Restarts paging from page 0 unless a request is already running, in which case the call is
     * dropped rather than queued.
     */
    private void onRefersh() {
        if (!hasMore) {
            listView.loadAll();
        }
        if (!isRun) {
            isRun = true;
            // Reset to 0 so that, after Http_getList increments it, the handler sees 1 and
            // replaces the list instead of appending.
            pageIndex = 0;
            hasMore = true;
            Http_getList();
        }
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        // A missing extra becomes an empty map, so a search with no criteria takes the paged 1480
        // branch of Http_getList.
        screendata = (HashMap<String, String>) getIntent().getSerializableExtra("searchMap");
        if (screendata == null) {
            screendata = new HashMap<String, String>();
        }

        initBroadCast();

        startSearch();
    }

    /** 开始搜索 */
    private void startSearch() {
        // With a "clientId" criterion only pull-to-refresh stays enabled, so the list shows just
        // the first reply.
        if (screendata.containsKey("clientId")) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
        onRefersh();
    }

    private RefreshListReceiver refreshListReceiver;

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts with this action
     * reach it; onDestroy unregisters it.
     */
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no new
            // request starts then.
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")) {
                    onRefersh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
        case R.id.layout_right2:

            break;
        }
    }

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

    /**
     * Builds the request from all criteria plus one method key; the "contactId" branch sends no
     * paging fields.
     */
    private void Http_getList() {
        Map<String, String> params = new HashMap<String, String>();
        if (screendata.containsKey("contactId")) {
            params.putAll(screendata);
            params.put("getCcontactListWithDetailById", "");

            AsyncHttpTask.execute(httpHandler, params, 1475);
        } else {
            params.putAll(screendata);
            params.put("pageSize", "" + pageSize);
            params.put("pageIdx", "" + pageIndex);
            params.put("getContactListWithDetail", "");
            // Incremented as soon as the request is sent, so it counts pages requested. For
            // example, a refresh sends pageIdx=0 and leaves pageIndex at 1, and the next load-more
            // sends pageIdx=1 and leaves it at 2.
            pageIndex++;

            AsyncHttpTask.execute(httpHandler, params, 1480);
        }
    }

    /**
     * Dispatches on msg.arg1, the code passed to AsyncHttpTask.execute; a reply counts as success
     * only when the error is the empty string and the result is not null.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    NCrmContactForDetailListListModel listModel = null;
                    switch (msg.arg1) {
                    case 1480:
                        hideNoBgLoadingDlg();
                        listModel = GsonUtil.getGson().fromJson(result, NCrmContactForDetailListListModel.class);
                        if (listModel != null) {
                            // pageIndex is 1 only for the reply to page 0, which replaces whatever
                            // was shown before.
                            if (pageIndex == 1) {
                                showList.clear();
                                if (listModel.getTotalCount() != 0) {
                                    // The title is updated only when the total is nonzero, so a
                                    // zero total leaves the previous text.
                                    title_name.setText("客户(" + listModel.getTotalCount() + ")");
                                }
                            }

                            if (listModel.getContactForDetailListModelList() != null) {
                                showList.addAll(listModel.getContactForDetailListModelList());
                            }
                            adapter.notifyDataSetChanged();

                            // With pageSize 10, a page of 7 rows ends paging; a full page of 10
                            // allows one more request, which may come back empty and end it then.
                            if (listModel.getContactForDetailListModelList() == null
                                    || listModel.getContactForDetailListModelList().size() < pageSize) {
                                hasMore = false;
                                listView.loadAll();
                            }
                        } else {
                            hasMore = false;
                            listView.loadAll();
                        }

                        // Shows the no-data warning when nothing is listed, including after a
                        // failed parse leaves the list empty.
                        if (showList == null || showList.size() == 0) {
                            showWarn(0, getString(R.string.http_nodata));
                        } else {
                            hideWarn();
                        }

                        // Cleared only after the reply is handled, so callbacks can start the next
                        // request only once the list is up to date.
                        isRun = false;
                        stopRefresh();
                        break;
                    // This reply is a single, complete result: it replaces the whole list and
                    // always ends paging.
                    case 1475:
                        hideNoBgLoadingDlg();
                        listModel = GsonUtil.getGson().fromJson(result, NCrmContactForDetailListListModel.class);
                        if (listModel != null) {
                            if (listModel.getTotalCount() != 0) {
                                title_name.setText("联系人(" + listModel.getTotalCount() + ")");
                            }

                            showList.clear();
                            if (listModel.getContactForDetailListModelList() != null) {
                                showList.addAll(listModel.getContactForDetailListModelList());
                            }
                            adapter.notifyDataSetChanged();

                            hasMore = false;
                            listView.loadAll();
                        } else {
                            hasMore = false;
                            listView.loadAll();
                        }

                        if (showList == null || showList.size() == 0) {
                            showWarn(0, getString(R.string.http_nodata));
                        } else {
                            hideWarn();
                        }

                        isRun = false;
                        stopRefresh();
                        break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();

                    // On failure the 1480 branch rolls back pageIndex so the next load retries the
                    // same page. For example, sending pageIdx=2 leaves pageIndex at 3; the failure
                    // sets it back to 2, and a retry sends pageIdx=2 again.
                    switch (msg.arg1) {
                    case 1480:
                        pageIndex--;
                        stopRefresh();
                        listView.loadFail();
                        isRun = false;
                        break;
                    case 1475:
                        stopRefresh();
                        listView.loadFail();
                        isRun = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles adapter row events: a plain tap opens ContactInfoActivity with the contact id as a
     * string "id", and a tap on the phone icon offers the contact's numbers for calling.
     */
    @Override
    public <T> void onClick(int type, T model, final View view) {
        if (model != null) {
            NCrmContactForDetailListModel contactForListModel = (NCrmContactForDetailListModel) model;
            if (type == TYPE_CLICK) {
                Bundle bundle = new Bundle();
                bundle.putString("id", contactForListModel.getContactId() + "");
                startActivity(ContactInfoActivity.class, bundle);
            } else if (type == TYPE_CLICK_ONEVIEW && view.getId() == R.id.img_callphone) { // 点击拨打电话
                List<String> strPhRight = new ArrayList<String>();
                // Mobile numbers are added first and landlines after, so the list keeps that
                // order.
                strPhRight.addAll(contactForListModel.getMobilePhoneList());
                strPhRight.addAll(contactForListModel.getTelPhoneList());
                CRMNewPublicMethod.contactCallPhones(0, this, strPhRight);
            }
        }
    }

    /**
     * Handles the two popup buttons: the first opens ContactCreateActivity and the second opens
     * ContactByContactImportActivity.
     */
    public void click(View v) {
        if (topPop != null) {
            topPop.dismiss();
        }
        switch (v.getId()) {
        case R.id.popwindow_btn_1:
            // 添加联系人
            Intent intent = new Intent(this, ContactCreateActivity.class);
            startActivity(intent);
            AnimationUtil.rightIn(ContactSearchNewResultActivity.this);
            break;
        case R.id.popwindow_btn_2:
            // 通讯录导入
            Intent intent1 = new Intent(this, ContactByContactImportActivity.class);
            startActivity(intent1);
            AnimationUtil.rightIn(ContactSearchNewResultActivity.this);
            break;
        default:
            break;
        }
    }

    /**
     * The popup is inflated once and reused; the button labels and visibility are set again on
     * each call, and any open instance is dismissed before it is shown again.
     */
    private void showPopChoose() {
        if (topPop == null) {
            view_pop = LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
            topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
        btn1.setVisibility(View.VISIBLE);
        btn1.setText("手动创建");
        Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
        btn2.setVisibility(View.VISIBLE);
        btn2.setText("通讯录导入");

        if (topPop.isShowing()) {
            topPop.dismiss();
        }
        topPop.setFocusable(true);
        topPop.setTouchable(true);
        // A background drawable is set so that the focusable popup can be dismissed by touching
        // outside it.
        topPop.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under layout_right2, with its content scaled in along the Y axis.
        topPop.showAsDropDown(layout_right2, 0, 0);
        AnimationUtil.scaleYAnimation(view_pop, 0f, 1, 250, false, null, null);
    }
}
