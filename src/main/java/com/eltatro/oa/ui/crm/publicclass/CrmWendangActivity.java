/*
 * Shows a paged list of documents for one customer or one contact, chosen by the "type" extra, and
 * lets the user delete a row by swiping it open and confirming. onCreate builds the HTTP handler,
 * views and listeners, then calls init, which starts the first fetch. Fetches and deletes go
 * through AsyncHttpTask with a numeric request code, and the shared httpHandler routes each reply
 * by msg.arg1 back into the list state. pageIndex, isHasMore and isOnRun are shared by refresh,
 * load-more, the reply handler and the refresh broadcast. GetClientDocumentList collects every
 * loaded row, and deletes both edit it and redraw from it.
 */
package com.eltatro.oa.ui.crm.publicclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.publicclass.adapter.WendangListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownSwipeRefreshListView;
import com.eltatro.oa.util.ui.listview.swipe.BaseSwipeListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文档列表（客户、联系人）
 */
public class CrmWendangActivity extends BaseCRMActivity implements UpOrDownSwipeRefreshListView.IXSListViewListener,
        View.OnClickListener {

    /**
     * type is expected to be "customer" or "contact"; nonalId is the id sent with every fetch and
     * delete for that record.
     */
    private String type, nonalId;
    private UpOrDownSwipeRefreshListView mListView;
    private WendangListAdapter wendangListAdapter;
    /**
     * Every row loaded so far, across pages, in display order; null until the first page arrives
     * with a non-null list.
     */
    private List<FileModel> GetClientDocumentList;
    /**
     * Index of the next page to request: each fetch sends the current value and then increments
     * it, so inside the reply handler a value of 1 means the first page just came back.
     */
    private int pageIndex = 0;//页标
    private int pageSize = 20;//页长
    /**
     * Cleared once a page returns fewer than pageSize rows or a later page comes back empty;
     * refresh sets it back to true.
     */
    private boolean isHasMore = true;//是否有多页
    /**
     * Guards against overlapping fetches from refresh and load-more; the fetch reply branches
     * clear it on success and on failure.
     */
    private boolean isOnRun = false;//请求是否访问网络中
    private HttpHandler httpHandler;
    public RelativeLayout crm_gonghai_nodata;
    private LinearLayout layout_btn_right;
    private ImageView right_img;
	private CheckInListReceiver checkInListReceiver;
	
	/**
	 * Action that other screens send through LocalBroadcastManager to make this list reload from
	 * the first page.
	 */
	public static final String BROADCAST_REFRESH = "com.eltatro.oa.ui.crm.customer.CrmCustomerWendangActivity.refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_public_wendang);
        initHttpHandler();
        findViewById();
        setListener();
        // Order matters: the handler must exist before init starts a fetch, and findViewById reads
        // the extras that init relies on.
        init();
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered in initBroadCast during findViewById; unregistering here
        // stops the local broadcast manager from delivering to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        type = getIntent().getStringExtra("type");
        nonalId = getIntent().getStringExtra("nonalId");

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("文档");
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setImageResource(R.drawable.header_add);

        crm_gonghai_nodata = (RelativeLayout) findViewById(R.id.crm_gonghai_nodata);
        mListView = (UpOrDownSwipeRefreshListView) findViewById(R.id.pullToRefreshListView1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // Width reserved for the swiped-open row scales with density: at 440 dpi px is 100 * 440 /
        // 220 = 200, so on a 1080-pixel-wide screen the offset passed on is 1080 - 200 = 880.
        int px = (int) (100 * (dm.densityDpi / 220f));
        mListView.setOffsetLeft(mScreenWidth - px);
        mListView.setSwipeOpenOnLongPress(false);
        initBroadCast();
    }

    @Override
    protected void setListener() {
        layout_btn_right.setOnClickListener(this);
        rly_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        wendangListAdapter = new WendangListAdapter(this, mListView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXSListViewListener(this);//下拉刷新与加载更多监听
        mListView.setAdapter(wendangListAdapter);

        //滑动条监听
        mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                super.onStartOpen(position, action, right);
            }

            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                super.onDismiss(reverseSortedPositions);
            }

            @Override
            public void onClickBackView(int position) {
                super.onClickBackView(position);
                // Tapping the revealed back view of a row asks for confirmation before deleting
                // that row's document.
                exitDialog("是否删除该文档？", position);
            }
        });
        // Only "customer" and "contact" start a load; any other type leaves the list empty.
        if (type.equals("customer")) {
            http_get_customer_wendang();
        } else if (type.equals("contact")) {
            http_get_contact_wendang();
        }
    }

    //删除
    public void exitDialog(String msg, final int position) {
        // A two-button confirm dialog: the first button deletes, and the second only closes the
        // dialog and slides the open row shut.
        ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
            public void doBtn1Click() {
                dismiss();
                // The swipe position is one past the list index, so position 1 maps to
                // GetClientDocumentList.get(0); that entry's id and version identify the document
                // to the server.
                if (GetClientDocumentList.size() != 0) {
                    if (type.equals("customer")) {
                        http_delete_customer_wendang(
                                GetClientDocumentList.get(position - 1).getId().getId(),
                                GetClientDocumentList.get(position - 1).getId().getVersion()
                        );
                    } else if (type.equals("contact")) {
                        http_delete_contact_wendang(
                                GetClientDocumentList.get(position - 1).getId().getId(),
                                GetClientDocumentList.get(position - 1).getId().getVersion()
                        );
                    }
                    // The row is dropped from the local list right away, before the delete reply
                    // arrives; the delete reply branches then redraw the adapter from this
                    // shortened list.
                    GetClientDocumentList.remove(position - 1);
                }
            }

            public void doBtn2Click() {
                mListView.closeOpenedItems();
                dismiss();
            }
        };
        rmdDlg.show();
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more act only while the list is shown, so nothing is fetched while the
        // no-data view is up.
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.closeOpenedItems();
            if (isHasMore)
                mListView.loadAll();
            // isOnRun stops a second fetch while one is in flight; it is cleared in the fetch
            // callbacks, including when a request fails.
            if (!isOnRun) {
                isOnRun = true;
                // Resetting pageIndex to 0 makes the reply arrive with pageIndex 1, which replaces
                // the rows instead of appending to them.
                pageIndex = 0;
                isHasMore = true;
                if (type.equals("customer")) {
                    http_get_customer_wendang();
                } else if (type.equals("contact")) {
                    http_get_contact_wendang();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.closeOpenedItems();
            if (isHasMore) {
                if (!isOnRun) {
                    isOnRun = true;
                    if (type.equals("customer")) {
                        http_get_customer_wendang();
                    } else if (type.equals("contact")) {
                        http_get_contact_wendang();
                    }
                }
            } else {
                // With no more pages, the load-more indicator is stopped at once and no request is
                // sent.
                StopRefresh();
                mListView.loadAll();
            }
        }
    }


    //客户文档获取
    private void http_get_customer_wendang() {
        // Sends the current page and then advances pageIndex; for example, with pageIndex 2 the
        // request asks for page 2 and pageIndex is already 3 when the reply arrives.
        params = new HashMap<String, String>();
        params.put("clientId", nonalId);//客户编号
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        pageIndex += 1;
        AsyncHttpTask.execute(httpHandler, params, 637);
    }
    //客户文档删除
    private void http_delete_customer_wendang(String docId, String docVersion) {
        params = new HashMap<String, String>();
        params.put("clientId", nonalId);//CRM客户编号
        params.put("docId", docId);
        params.put("docVersion", docVersion);
        // deleteDocument is sent with an empty value alongside the document id and version.
        params.put("deleteDocument", "");
        // Request code 639 routes the reply to the customer-delete branch of httpHandler.
        AsyncHttpTask.execute(httpHandler, params, 639);
    }
    //联系人文档获取
    private void http_get_contact_wendang() {
        // Same paging as the customer fetch, but keyed by ContactId and answered under request
        // code 640.
        params = new HashMap<String, String>();
        params.put("ContactId", nonalId);//联系人编号
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        pageIndex += 1;
        AsyncHttpTask.execute(httpHandler, params, 640);
    }
    //联系人文档删除
    private void http_delete_contact_wendang(String docId, String docVersion) {
        params = new HashMap<String, String>();
        params.put("ContactId", nonalId);//联系人编号
        params.put("docId", docId);
        params.put("docVersion", docVersion);
        params.put("deleteDocument", "");
        AsyncHttpTask.execute(httpHandler, params, 642);
    }

    /**
     * Stops both the load-more and pull-to-refresh indicators, whichever one is running.
     */
    private void StopRefresh() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    protected void initHttpHandler() {
        // One handler serves every request from this screen; msg.arg1 carries the request code
        // that was passed to AsyncHttpTask.execute.
        httpHandler = new HttpHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // Results are handled only when there is no error text and a body exists;
                    // otherwise a failed fetch stops the spinners and clears isOnRun.
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            case 637://客户文档获取
                                // The field gathers every loaded page, so it holds all rows shown.
                                List<FileModel> customerPage = GsonUtil.getFileModelList(result);
                                // pageIndex has already been advanced, so 1 means the first page:
                                // it starts a new collected list, and a later page is appended.
                                // Example: a refresh sends page 0, pageIndex becomes 1, and this
                                // reply replaces the list.
                                if (customerPage != null && (pageIndex == 1 || GetClientDocumentList == null)) {
                                    GetClientDocumentList = new ArrayList<FileModel>(customerPage);
                                } else if (customerPage != null) {
                                    GetClientDocumentList.addAll(customerPage);
                                }
                                if (customerPage != null) {
                                    if (customerPage.size() != 0) {
                                        if (pageIndex == 1) {
                                            wendangListAdapter.notifyDataSetChanged(customerPage);
                                        } else {
                                            wendangListAdapter.notifyDataSetChangedAppend(customerPage);
                                        }
                                        // A short page ends paging: with pageSize 20, a page of 13
                                        // rows sets isHasMore to false, so load-more stops asking.
                                        if (customerPage.size() < pageSize) {
                                            isHasMore = false;
                                        }
                                        mListView.setVisibility(View.VISIBLE);
                                        crm_gonghai_nodata.setVisibility(View.GONE);
                                    } else if (pageIndex == 1) {
                                        mListView.setVisibility(View.GONE);
                                        crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        isHasMore = false;
                                    }
                                } else {
                                    // A null page from GsonUtil shows the no-data view, whichever
                                    // page was asked for.
                                    mListView.setVisibility(View.GONE);
                                    crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                }
                                // Cleared on each success path so the next refresh or load-more
                                // can run.
                                isOnRun = false;
                                StopRefresh();
                                break;
                            case 639://客户文档删除
                                showShortMessage("删除文件成功");
                                mListView.closeOpenedItems();
                                // The redraw waits 250 ms after closing the open row, then shows
                                // the remaining rows, or the no-data view when none are left.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (GetClientDocumentList.size() != 0) {
                                            // The list here holds every loaded row after the local
                                            // removal, so it replaces the rows shown.
                                            wendangListAdapter.notifyDataSetChanged(GetClientDocumentList);
                                            mListView.setVisibility(View.VISIBLE);
                                            crm_gonghai_nodata.setVisibility(View.GONE);
                                        } else {
                                            mListView.setVisibility(View.GONE);
                                            crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 250);
                                break;

                            case 640://联系人文档获取
                                // Mirrors the customer branch for contact documents, using the
                                // same collected list and paging fields.
                                List<FileModel> contactPage = GsonUtil.getFileModelList(result);
                                if (contactPage != null && (pageIndex == 1 || GetClientDocumentList == null)) {
                                    GetClientDocumentList = new ArrayList<FileModel>(contactPage);
                                } else if (contactPage != null) {
                                    GetClientDocumentList.addAll(contactPage);
                                }
                                if (contactPage != null) {
                                    if (contactPage.size() != 0) {
                                        if (pageIndex == 1) {
                                            wendangListAdapter.notifyDataSetChanged(contactPage);
                                        } else {
                                            wendangListAdapter.notifyDataSetChangedAppend(contactPage);
                                        }
                                        if (contactPage.size() < pageSize) {
                                            isHasMore = false;
                                        }
                                        mListView.setVisibility(View.VISIBLE);
                                        crm_gonghai_nodata.setVisibility(View.GONE);
                                    } else if (pageIndex == 1) {
                                        mListView.setVisibility(View.GONE);
                                        crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        isHasMore = false;
                                    }
                                } else {
                                    mListView.setVisibility(View.GONE);
                                    crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                }
                                isOnRun = false;
                                StopRefresh();
                                break;
                            case 642://联系人文档删除
                                showShortMessage("删除文件成功");
                                mListView.closeOpenedItems();
                                // Same delayed redraw as the customer delete, drawn from the
                                // shared collected list.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (GetClientDocumentList.size() != 0) {
                                            wendangListAdapter.notifyDataSetChanged(GetClientDocumentList);
                                            mListView.setVisibility(View.VISIBLE);
                                            crm_gonghai_nodata.setVisibility(View.GONE);
                                        } else {
                                            mListView.setVisibility(View.GONE);
                                            crm_gonghai_nodata.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 250);
                                break;
                            default:
                                break;
                        }
                    } else if (msg.arg1 == 637 || msg.arg1 == 640) {
                        // Step back so the next request asks for the same page again.
                        pageIndex -= 1;
                        // Without clearing isOnRun here, a failed fetch would leave refresh and
                        // load-more unable to start another request.
                        isOnRun = false;
                        StopRefresh();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_back://返回键
                finish();
                break;
            case R.id.layout_btn_right://右边按钮
                // Only the two known types are forwarded to the upload screen; nonalId is passed
                // on in every case.
                Intent i = new Intent(this, CrmDocUploadActivity.class);
                if (type.equals("customer")) {
                    i.putExtra("type", "customer");
                } else if (type.equals("contact")) {
                    i.putExtra("type", "contact");
                }
                i.putExtra("nonalId", nonalId);//编号
                startActivity(i);
                break;
            default:
                break;
        }
    }
    
    /**
     * 初始化广播接收者
     */
    protected void initBroadCast() {
        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
    }
    
    class CheckInListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while the activity is finishing are ignored, since its views
            // and handler are going away.
            if (!CrmWendangActivity.this.isFinishing()) {
                String action = intent.getAction();
                if (CrmWendangActivity.BROADCAST_REFRESH.equals(action)) {
                    // Restarts paging at page 0, tells the matching info screen to refresh,
                    // fetches the first page and scrolls back to the top.
                    pageIndex = 0;
                    if (type.equals("customer")) {
                    	LocalBroadcastManager.getInstance(CrmWendangActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
                    	http_get_customer_wendang();
                    } else if (type.equals("contact")) {
                    	LocalBroadcastManager.getInstance(CrmWendangActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity.refresh"));
                    	http_get_contact_wendang();
                    }
                    mListView.setSelection(0);
                }
            }
        }  
      }
}
