package com.eltatro.oa.ui.shequ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.shequ.adapter.ShequMeaagaeDadpter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.shequ.ForumMessageForListListModel;
import com.eltatro.oa.util.doman.shequ.ForumMessageForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.HashMap;
import java.util.List;

/**
 * Forum message screen. It first shows all new messages. Tapping the footer then switches to paged
 * history older than the last message shown.
 */
public class ShequMessageActivity extends BaseActivity implements
        UpOrDownRefreshListView.IXListViewListener, View.OnClickListener {

    public HttpHandler httpHandler;

    public UpOrDownRefreshListView mListView;
    public LinearLayout lishi_message_layout;

    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean isHasMore = true;
    private boolean isOnRun = false;
    /**
     * Paging state mirrors ShequMainActivity: pageIndex is the next history page and is
     * incremented when the request is sent.
     */
    public boolean isClickMore = false;

    public ShequMeaagaeDadpter shequMainDadpter;// 适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_activity_message);

        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("消息");

        mListView = (UpOrDownRefreshListView) findViewById(R.id.shequ_main_listview);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout header1 = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.shequ_listitem_bottom_layout, null);
        lishi_message_layout = (LinearLayout) header1
                .findViewById(R.id.lishi_message_layout);
        // The history entry is a footer, added before setAdapter in init().
        mListView.addFooterView(header1);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        lishi_message_layout.setOnClickListener(this);
    }

    @Override
    protected void init() {
        shequMainDadpter = new ShequMeaagaeDadpter(ShequMessageActivity.this);

        // Pulling is disabled until the user taps the history footer, so onLoadMore cannot fire
        // before lastMessageId is known.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setAdapter(shequMainDadpter);

        http_get_message_new();

    }

    /**
     * 获取历史消息
     * 参数：lastMessageId  pageIndex  pageSize
     */
    public void http_get_message_old(String lastMessageId) {
        params = new HashMap<String, String>();
        // History is requested relative to the last new message shown. "0" is sent when there were
        // none.
        params.put("lastMessageId", lastMessageId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 918);
    }

    /**
     * 获取新消息
     */
    public void http_get_message_new() {
        params = new HashMap<String, String>();
        // The flag is sent with an empty value. Only the key's presence is passed along.
        params.put("getAllNewMessages", "");
        AsyncHttpTask.execute(httpHandler, params, 917);
    }

    protected void initHttpHandler() {
        httpHandler = new HttpHandler(ShequMessageActivity.this) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            case 918:
                                ShequMessageActivity.this.hideLoadingDlg();
                                ForumMessageForListListModel listModel1 = GsonUtil
                                        .getForumMessageForListListModel(result);
                                List<ForumMessageForListModel> postList1 = listModel1
                                        .getMessages();
                                shequMainDadpter
                                        .notifyDataSetChangedAppend(postList1);
                                // A short or missing page ends paging. After that, onLoadMore only
                                // closes the indicator.
                                if (postList1 == null
                                        || postList1.size() < pageSize) {
                                    isHasMore = false;
                                }
                                isOnRun = false;
                                StopRefresh();
                                break;
                            case 917:
                                // Sent before parsing, so the forum home screen reloads its badge
                                // count once new messages have been fetched.
                                LocalBroadcastManager.getInstance(
                                        ShequMessageActivity.this)
                                        .sendBroadcast(
                                                new Intent(
                                                        ShequMainActivity.REFRESH1));
                                ForumMessageForListListModel listModel = GsonUtil
                                        .getForumMessageForListListModel(result);
                                List<ForumMessageForListModel> postList = listModel
                                        .getMessages();
                                shequMainDadpter
                                        .notifyDataSetChanged(postList);

                                // The id of the last (bottom) message becomes the anchor for
                                // history requests. An empty list leaves the anchor at "0".
                                if (postList.size() == 0) {
                                    lastMessageId = "0";
                                } else {
                                    lastMessageId = postList.get(
                                            postList.size() - 1).getId()
                                            + "";
                                }
                                break;

                        }
                    } else {
                        // Only history requests roll back their page index, so a retry asks for
                        // the same page.
                        if (msg.arg1 == 918) {
                            pageIndex--;
                            if (pageIndex < 0) {
                                pageIndex = 0;
                            }
                            isOnRun = false;
                            StopRefresh();
                        }
                    }
                } catch (Exception e) {
                    if (msg.arg1 == 918) {
                        isOnRun = false;
                        StopRefresh();
                    }
                }
            }
        };
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (isHasMore) {
            if (!isOnRun) {
                isOnRun = true;
                http_get_message_old(lastMessageId);
            }
        } else {
            StopRefresh();
            mListView.loadAll();
        }
    }

    private void StopRefresh() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * Anchor id for history paging. It is kept as a string because it goes straight into the
     * request parameters.
     */
    public String lastMessageId = "0";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.lishi_message_layout:
                // The footer is hidden after one tap. Further history pages come from load-more
                // pulls, which are enabled here.
                lishi_message_layout.setVisibility(View.GONE);
                mListView.setPullLoadEnable(true);
                mListView.setPullRefreshEnable(true);
                System.out.println("*****************" + lastMessageId);
                http_get_message_old(lastMessageId);
                break;

            default:
                break;
        }
    }

}
