package com.eltatro.oa.ui.shequ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.shequ.adapter.ShequMainDadpter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.shequ.ForumMessageCountModel;
import com.eltatro.oa.util.doman.shequ.ForumPostForListListModel;
import com.eltatro.oa.util.doman.shequ.ForumPostForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.HashMap;
import java.util.List;

/**
 * Forum home screen: a paged post list with a header showing the current user and a new-message
 * badge. Two local broadcasts refresh the list or the badge.
 */
public class ShequMainActivity extends BaseActivity implements
        UpOrDownRefreshListView.IXListViewListener, View.OnClickListener {
    /**
     * Local broadcast action that reloads the post list from the first page.
     */
    public static final String REFRESH = "com.eltatro.oa.ui.shequ.ShequMainActivity.refresh";
    /**
     * Local broadcast action that reloads only the new-message count. ShequMessageActivity sends
     * it after loading new messages.
     */
    public static final String REFRESH1 = "com.eltatro.oa.ui.shequ.ShequMainActivity.refresh1";

    public HttpHandler httpHandler;

    public LinearLayout fabiao_wenzhang_layout;

    public UpOrDownRefreshListView mListView;
    public LinearLayout shequ_main_top_layout;
    public RelativeLayout message_layout;

    public LinearLayout luntan_message_img;
    public TextView luntan_message_text;

    public ImageView luntan_myuser_img;
    public TextView luntan_myuser_name;

    /**
     * Holds the index of the next page to request. It is incremented as soon as a request is sent,
     * so it is already 1 while the first page is in flight.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean isHasMore = true;
    /**
     * Set while a list request is in flight, so pull gestures cannot start a second overlapping
     * request.
     */
    private boolean isOnRun = false;

    public List<ForumPostForListModel> postList;
    public ShequMainDadpter shequMainDadpter;// 适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_activity_main);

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
        title_name.setText("社区");

        fabiao_wenzhang_layout = (LinearLayout) findViewById(R.id.fabiao_wenzhang_layout);

        mListView = (UpOrDownRefreshListView) findViewById(R.id.shequ_main_listview);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the platform overscroll glow so the list's
        // own pull handling is the only effect shown.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout header1 = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.shequ_listitem_top_layout, null);
        luntan_myuser_img = (ImageView) header1
                .findViewById(R.id.luntan_myuser_img);
        luntan_myuser_name = (TextView) header1
                .findViewById(R.id.luntan_myuser_name);
        luntan_message_text = (TextView) header1
                .findViewById(R.id.luntan_message_text);
        shequ_main_top_layout = (LinearLayout) header1
                .findViewById(R.id.shequ_main_top_layout);
        luntan_message_img = (LinearLayout) header1
                .findViewById(R.id.luntan_message_img);
        message_layout = (RelativeLayout) header1
                .findViewById(R.id.message_layout);
        // The header must be added before setAdapter in init(), because older Android versions
        // reject addHeaderView after an adapter is set.
        mListView.addHeaderView(header1);

        // The header stays blank when no user model is available.
        userModel = SysApp.getApp().getUserModel(ShequMainActivity.this);
        if (userModel != null) {
            imageLoader.displayImage(userModel.getUserImg(),
                    luntan_myuser_img,
                    OptionsUtil.TaskMemberRoundedMe());
            luntan_myuser_name.setText(userModel.getUserName());
        }
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

        fabiao_wenzhang_layout.setOnClickListener(this);
        shequ_main_top_layout.setOnClickListener(this);
        message_layout.setOnClickListener(this);
    }

    @Override
    protected void init() {
        shequMainDadpter = new ShequMainDadpter(ShequMainActivity.this);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(shequMainDadpter);

        // The post list and the badge count are requested independently. Their responses are told
        // apart by msg.arg1 (913 and 916).
        http_get_shequ_list();
        http_get_message_num();

    }

    /**
     * 获取帖子
     * 参数：pageIndex  pageSize
     */
    public void http_get_shequ_list() {
        params = new HashMap<String, String>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        // The index is incremented before the response arrives. For example, a refresh sends
        // pageIndex=0 and leaves 1, which the 913 handler reads as "first page: replace instead of
        // append".
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 913);
    }

    /**
     * 获取消息数
     */
    public void http_get_message_num() {
        params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 916);
    }

    protected void initHttpHandler() {
        httpHandler = new HttpHandler(ShequMainActivity.this) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // Only a response with an empty error string and a non-null result is parsed.
                    // Anything else takes the failure branch below.
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            case 913:
                                ShequMainActivity.this.hideLoadingDlg();
                                ForumPostForListListModel listModel = GsonUtil.getForumPostForListListModel(result);
                                postList = listModel.getPosts();
                                // pageIndex is 1 only after a page-0 request, so this replaces the
                                // adapter data. Every later page is appended.
                                if (pageIndex == 1) {
                                    shequMainDadpter.notifyDataSetChanged(postList);
                                } else {
                                    shequMainDadpter.notifyDataSetChangedAppend(postList);
                                }
                                // A page shorter than pageSize, or a missing page, is treated as
                                // the last one. For example, 12 posts with pageSize 20 stops
                                // further load-more requests.
                                if (postList == null
                                        || postList.size() < pageSize) {
                                    isHasMore = false;
                                }
                                isOnRun = false;
                                StopRefresh();
                                break;
                            case 916:
                                ForumMessageCountModel fCountModel = GsonUtil.getForumMessageCountModel(result);
                                // A count of 0 hides the badge. INVISIBLE keeps its space so the
                                // header layout does not shift.
                                if (fCountModel.getNewMessageCount() == 0) {
                                    luntan_message_img.setVisibility(View.INVISIBLE);
                                    luntan_message_text.setVisibility(View.INVISIBLE);
                                } else {
                                    luntan_message_img.setVisibility(View.VISIBLE);
                                    luntan_message_text.setVisibility(View.VISIBLE);
                                    luntan_message_text.setText(fCountModel.getNewMessageCount() + "");
                                }
                                break;
                        }
                    } else {
                        // Undoes the early increment so the next attempt asks for the same page
                        // again. The clamp keeps the index from going below 0.
                        if (msg.arg1 == 913) {
                            pageIndex--;
                            if (pageIndex < 0) {
                                pageIndex = 0;
                            }
                            // The busy flag and the pull indicators must be reset on failure too,
                            // or every later pull would be ignored.
                            isOnRun = false;
                            StopRefresh();
                        }
                    }
                } catch (Exception e) {
                    if (msg.arg1 == 913) {
                        isOnRun = false;
                        StopRefresh();
                    }
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        if (!isHasMore) {
            mListView.setPullLoadEnable(true);
        }
        if (!isOnRun) {
            isOnRun = true;
            pageIndex = 0;
            isHasMore = true;
            http_get_shequ_list();
        }
    }

    @Override
    public void onLoadMore() {
        if (isHasMore) {
            if (!isOnRun) {
                isOnRun = true;
                http_get_shequ_list();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fabiao_wenzhang_layout:
                Intent createIntent = new Intent(ShequMainActivity.this,
                        ShequCreateActivity.class);
                startActivity(createIntent);
                AnimationUtil.rightIn(ShequMainActivity.this);
                break;
            case R.id.shequ_main_top_layout:
                Intent myTieziIntent = new Intent(ShequMainActivity.this,
                        ShequMyTieziActivity.class);
                startActivity(myTieziIntent);
                AnimationUtil.rightIn(ShequMainActivity.this);
                break;
            case R.id.message_layout:
                Intent messageIntent = new Intent(ShequMainActivity.this,
                        ShequMessageActivity.class);
                startActivity(messageIntent);
                AnimationUtil.rightIn(ShequMainActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * Both actions share one receiver class, registered twice with separate filters. Both
     * registrations are removed in onDestroy.
     */
    protected void initBroadCast() {
        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                checkInListReceiver, intentFilter);
        checkInListReceiver1 = new CheckInListReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(REFRESH1);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                checkInListReceiver1, intentFilter1);
    }

    private CheckInListReceiver checkInListReceiver, checkInListReceiver1;

    class CheckInListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no request
            // starts for a closing screen.
            if (!ShequMainActivity.this.isFinishing()) {
                String action = intent.getAction();
                if (REFRESH.equals(action)) {
                    // Reloads as a pull does: page 0 replaces the list, unless a request is in flight.
                    onRefresh();
                }
                if (REFRESH1.equals(action)) {
                    http_get_message_num();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkInListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    checkInListReceiver);
        }
        if (checkInListReceiver1 != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    checkInListReceiver1);
        }
    }

}
