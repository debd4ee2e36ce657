/*
 * Shows a paged list of cash-collection records fetched over HTTP, ten per page, with
 * pull-to-refresh, load-more, and bar buttons that open the create and search screens. onRefersh
 * resets paging and calls Http_getlist, which posts fixed filters plus the current page index and
 * then advances it. httpHandler receives the reply under code 1447, replaces the rows on the first
 * page or appends on later ones, and decides whether more pages remain. The isRun flag is shared
 * by refresh, load-more and the handler so that one request runs at a time; each 1447 reply path
 * and the exception catch clear it. A local broadcast or an OK result for request 1351 reloads
 * from page zero, and tapping a row opens its detail screen.
 */
package com.eltatro.oa.ui.crmnew.remittance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.remittance.adapter.RemittanceListnewAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForDetailListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForDetailListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********
 * 功能: <回款>列表
 ********/
public class RemittanceListActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener{
    private RefreshListReceiver refreshListReceiver; // 刷新页面广播接收者
    private UpOrDownRefreshListView listView;//listview
    private RemittanceListnewAdapter adapter;//适配器
    private List<NCrmCashCollectionForDetailListModel> showList = new ArrayList<NCrmCashCollectionForDetailListModel>();//展示的list
    /**
     * Set before each request and cleared in httpHandler; while it is true, refresh and load-more
     * gestures send nothing.
     */
    private boolean isRun = false; //判断是否正在处理,防止重复请求
    /**
     * pageIndex is the index sent in the next request. Http_getlist posts it and then increments
     * it, so after the first reply it reads 1, which is how httpHandler recognises the first page;
     * a failed reply decrements it back.
     */
    private int pageIndex = 0, pageSize = 10; // 页码,加载条目
    /**
     * Cleared when a page returns fewer than pageSize rows or does not parse to a model; onRefersh
     * sets it again.
     */
    private boolean hasMore = true;//是否还有更多
    /**
     * endTime is today's date formatted by TimeUtil.getTime2; startTime is that string passed
     * through TimeUtil.MonthAdd2 with an offset of -12. Both are sent unchanged with every page.
     */
    private String startTime = TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()),-12), endTime = TimeUtil.getTime2(new Date());
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_publiclist);
        // Views must be looked up before setListener attaches to them. The adapter must exist
        // before init starts the first load, whose reply calls adapter.notifyDataSetChanged.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("回款");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        // The adapter holds showList itself, so rows that httpHandler adds or clears appear after
        // notifyDataSetChanged.
        adapter = new RemittanceListnewAdapter(this,showList);
        adapter.setPublicClickByTypeListener(this);
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            // 刷新
            @Override
            public void onRefresh() {
                onRefersh();
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // http------------------------------------获取数据
                if (hasMore) {
                    // A load-more gesture during a running request is dropped rather than queued.
                    if (!isRun) {
                        isRun = true;
                        Http_getlist();
                    }
                } else {
                    // When no pages remain, the indicators stop and the footer switches to its
                    // all-loaded state without a request.
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
    }

    // 刷新
    private void onRefersh() {
        // When no more pages remained, the footer is reset before reloading from page zero.
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        // A refresh while a request is running is ignored.
        if (!isRun) {
            isRun = true;
            // 开始刷新
            pageIndex = 0;
            hasMore = true;
            Http_getlist();
        }
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        // Replaces the title set in findViewById.
        title_name.setText("回款列表");
        initBroadCast();
        onRefersh();
    }
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with exactly this action string trigger a reload.
        intentFilter.addAction("com.eltatro.oa.crmnew.remittancelist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver,
                intentFilter);
    }

    // 刷新页面广播接收者
    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload when the screen is already closing.
            if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.crmnew.remittancelist")) {
                onRefersh();
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    refreshListReceiver);
        }
    }

    @Override
    protected void clickBar(View view) {
        if (view.getId()==R.id.layout_right2){
            //新建
            Intent intent =new Intent(this,RemittanceCreateActivity.class);
            startActivityForResult(intent, 1458);
            AnimationUtil.rightIn(this);
        }else if (view.getId()==R.id.layout_right1){
            //搜索
            Intent intent = new Intent(this, RemittanceSearchNewActivity.class);
            startActivity(intent);
            AnimationUtil.rightIn(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result carrying request code 1351 reloads the list from page zero.
        if (resultCode == RESULT_OK &&requestCode == 1351){
            onRefersh();
        }

    }
    final  HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // Success needs an empty error string and a non-null result; anything else takes
                // the failure branch.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {

                        case 1447: // 列表
                            // Undoes the increment from Http_getlist so the same page is asked for
                            // again on the next load-more.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (msg.arg1) {
                        case 1447: // 列表
                            hideNoBgLoadingDlg();
                            NCrmCashCollectionForDetailListListModel listModel = GsonUtil
                                    .getGson().fromJson(result, NCrmCashCollectionForDetailListListModel.class);
                            if (listModel!= null) {
                                // pageIndex is 1 only for the reply to page zero, because
                                // Http_getlist has already incremented it. That page replaces the
                                // old rows, and later pages append.
                                if (pageIndex == 1) {
                                    showList.clear();
                                }
                                if (listModel.getCrmCashCollectionForDetailListModelList() != null) {
                                    showList.addAll(listModel.getCrmCashCollectionForDetailListModelList());
                                }
                                adapter.notifyDataSetChanged();
                                // 判断是否有更多
                                if (listModel.getCrmCashCollectionForDetailListModelList() == null
                                        || listModel.getCrmCashCollectionForDetailListModelList().size() < pageSize) {
                                    hasMore = false;
                                    listView.loadAll();
                                }

                            } else {
                                hasMore = false;
                                listView.loadAll();
                            }
                            // The warning appears only when no rows have been loaded at all.
                            if (showList == null || showList.size() == 0) {
                                showWarn(0,getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }

                            isRun = false;
                            stopRefresh();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // A parse or UI error still releases isRun and stops the indicators, so later
                // gestures can request again.
                e.printStackTrace();
                isRun = false;
                stopRefresh();
            }
        }
    };
    /********
     * 描述:获取列表
     ********/
    private void Http_getlist() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("startDate",startTime);
        params.put("endDate",endTime);
        params.put("belongToUserName","");
        // 7 equals 1+4+2, the sum of the three status ids that the search screen preselects.
        params.put("status","7");
        params.put("orderBy","2");
        params.put("clientName", "");
        params.put("pageSize", pageSize + ""); // 每页显示个数
        params.put("pageIdx", pageIndex + "");
        params.put("getCashCollectionListForSearch", "");

        // Incremented before the reply arrives; httpHandler relies on this for first-page
        // detection and decrements it on failure.
        pageIndex++;
        // The reply reaches httpHandler with arg1 set to 1447.
        AsyncHttpTask.execute(httpHandler, params, 1447);
    }

    @Override
    public <T> void onClick(int type, T model, View view) {
        // Taps that carry no model do nothing.
        if (model!=null){
        final NCrmCashCollectionForDetailListModel listModel = (NCrmCashCollectionForDetailListModel) model;
        //详情
        Bundle bundle = new Bundle();
        ID id = new ID();
        // The row's cashCollectionId is wrapped in an ID and placed in the bundle under the key
        // "id" for the detail screen.
        id.setId(Integer.valueOf(listModel.getCashCollectionId()));
        bundle.putSerializable("id", id);
        startActivity(RemittanceInfoActivity.class, bundle); // 回款详情页面
        }

    }
}
