/*
 * Shows the vote list page by page, with pull-to-refresh and pull-to-load-more on an
 * UpOrDownRefreshListView. Every load goes through http_get_vote_list, which sends pageIdx and
 * pageSize to AsyncHttpTask under request code 900. httpHandler parses the reply, replaces the
 * adapter's rows for the first page and appends them for later pages. The fields pageIndex,
 * isHasMore and isOnRun are shared by the list callbacks and the handler, and they decide whether
 * a new request may start. A local broadcast with action REFRESH reloads from the first page, and
 * the right action-bar button opens ToupiaoCreateActivity.
 */
package com.eltatro.oa.ui.toupiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.toupiao.adapter.ToupiaoMainDadpter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.toupiao.VoteListModel;
import com.eltatro.oa.util.doman.toupiao.VoteModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.imageview.CircleImageView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToupiaoMainActivity extends BaseActivity implements UpOrDownRefreshListView.IXListViewListener, View.OnClickListener {

    public HttpHandler httpHandler;

    //公用列表
    public UpOrDownRefreshListView mListView;
    public ToupiaoMainDadpter toupiaoMainDadpter;


    //当没有数据时，要设置的图片和内容
    public RelativeLayout toupiao_nodata;

    public TextView luntan_message_text, luntan_myuser_name;
    public CircleImageView luntan_myuser_img;

    /**
     * Index of the next page to request. http_get_vote_list increments it right after putting it
     * in the params, so when a reply arrives it is one past the page just sent, and a value of 1
     * marks a reply to the first page.
     */
    private int pageIndex = 0;
    /**
     * This is the page size sent to the server and also the end-of-list threshold: a reply with
     * fewer than 20 rows sets isHasMore to false.
     */
    private int pageSize = 20;
    private boolean isHasMore = true;//列表中是否还存在更多数据
    /**
     * Guards against overlapping page requests; only the response handler clears it, on success
     * and on failure alike.
     */
    private boolean isOnRun = false;//是否正在请求数据

    /**
     * Holds only the rows of the latest reply, not everything loaded so far; the adapter keeps the
     * rows on screen.
     */
    public List<VoteModel> voteList = new ArrayList<VoteModel>();


    //刷新广播
    public static final String REFRESH = "com.eltatro.oa.ui.toupiao.ToupiaoMainActivity.refresh";
    /**
     * Registered in onCreate through initBroadCast and unregistered in onDestroy.
     */
    private CheckInListReceiver checkInListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity_main);
        // Must run before init(), because init's first request passes httpHandler to
        // AsyncHttpTask.
        initHttpHandler();
        findViewById();
        setListener();
        init();

        initBroadCast();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("投票");
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_add);

        mListView = (UpOrDownRefreshListView) findViewById(R.id.toupiao_main_listview);
        //关闭越界滚动效果
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        toupiao_nodata = (RelativeLayout) findViewById(R.id.toupiao_nodata);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {


        //投票列表
        toupiaoMainDadpter = new ToupiaoMainDadpter(this);
        // Both pull directions are enabled, and setXListViewListener routes the gestures to
        // onRefresh and onLoadMore below.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(toupiaoMainDadpter);

        // httpHandler hides this dialog on both the success path and the error path.
        showLoadingDlg("正在加载中...");
        http_get_vote_list();
    }

    @Override
    public void onRefresh() {
        // A refresh after the list reported its end turns load-more back on, since the reloaded
        // data may have further pages.
        if (!isHasMore) {
            mListView.setPullLoadEnable(true);
        }
        // Ignored while a request is in flight; otherwise it restarts at page 0 and assumes there
        // are more pages until a reply says otherwise.
        if (!isOnRun) {
            isOnRun = true;
            pageIndex = 0;
            isHasMore = true;
            http_get_vote_list();
        }
    }

    @Override
    public void onLoadMore() {

        // With more pages left, it fetches the next one unless a request is running. After the end
        // it only stops the indicators and lets the list show its all-loaded state.
        if (isHasMore) {
            if (!isOnRun) {
                isOnRun = true;
                http_get_vote_list();
            }
        } else {
            StopRefresh();
            mListView.loadAll();
        }
    }

    /**
     * Ends both the pull-down and the pull-up indicators; called after every reply and when
     * load-more reaches the end.
     */
    private void StopRefresh() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right1) {
            // Opened from the right action-bar button, which findViewById set up with the add
            // icon.
            Intent intent = new Intent(ToupiaoMainActivity.this, ToupiaoCreateActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Example: after a refresh pageIndex is 0, so pageIdx=0 is sent and pageIndex becomes 1. The
     * next load-more sends pageIdx=1 and leaves pageIndex at 2.
     */
    public void http_get_vote_list() {
        params = new HashMap<String, String>();
        params.put("pageIdx", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 900);
    }

    protected void initHttpHandler() {
        httpHandler = new HttpHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // On error or missing result the handler hides the dialog, stops the
                    // refresh and clears isOnRun before returning early.
                    if (!"".equals(error) || result == null) {
                        hideLoadingDlg();
                        isOnRun = false;
                        StopRefresh();
                        return;
                    }
                    switch (msg.arg1) {
                        case 900:
                            hideLoadingDlg();
                            VoteListModel model = GsonUtil.getVoteListModel(result);
                            voteList = model.getVoteList();
                            // pageIndex was bumped when the request went out, so 1 here means page
                            // 0 was just loaded and replaces the list; any later page is appended.
                            if (pageIndex == 1) {
                                toupiaoMainDadpter.notifyDataSetChanged(voteList);
                            } else {
                                toupiaoMainDadpter.notifyDataSetChangedAppend(voteList);
                            }
                            // Example: a reply of 13 rows is fewer than 20, so isHasMore becomes
                            // false and the next onLoadMore calls loadAll instead of sending a
                            // request.
                            if (voteList == null || voteList.size() < pageSize) {
                                isHasMore = false;
                            }
                            isOnRun = false;
                            StopRefresh();
                            // The warning depends on the adapter's total row count, not on the
                            // size of this reply.
                            if (toupiaoMainDadpter.getCount() > 0) {
                                hideWarn();
                            } else {
                                showWarn(0, getString(R.string.http_nodata));
                            }

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }

            }
        };
    }



    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through that manager inside
     * this app reach the receiver.
     */
    protected void initBroadCast() {
        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkInListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
        }
    }

    // 广播接收器
    class CheckInListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload once the activity is finishing. The reload restarts at page 0 so
            // that the reply replaces the list, and the list scrolls back to the top; isOnRun and
            // isHasMore are left as they are.
            if (!ToupiaoMainActivity.this.isFinishing()) {
                String action = intent.getAction();
                if (REFRESH.equals(action)) {
                    pageIndex = 0;//为从第0页开始读
                    http_get_vote_list();
                    mListView.setSelection(0);
                }
            }
        }
    }



}
