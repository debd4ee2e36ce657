/*
 * Shows who has read one notice. The notice id arrives in the "noticeId" intent extra, and each
 * load sends it as "noticeIdForUsers" through AsyncHttpTask under request code 35. The reply comes
 * back on httpHandler, which parses a JSON array into UserViewModel objects and hands them to
 * ReadAdapter. The first load runs during init, and every pull-to-refresh repeats the same
 * request. Tapping a reader opens that user's info page.
 */
package com.eltatro.oa.ui.noticeinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.adapter.ReadAdapter;
import com.eltatro.oa.util.doman.notice.UserViewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "通知 -》查看阅读记录"
 */
@SuppressLint("HandlerLeak")
public class NoticeInfoReadActivity extends BaseNoticeActivity
{

    // 布局views
    private PullToRefreshListView readPullListView;// 阅读列表
    // 阅读记录数据实体
    private List<UserViewModel> readList = new ArrayList<UserViewModel>();
    // 阅读记录的adapter
    private ReadAdapter readAdapter;

    // 传值
    private String noticeId;


    // handler
    public HttpHandler httpHandler = new HttpHandler(this)
    {
        // Routes replies by msg.arg1. A reply counts as successful only when the error text is
        // empty and a result is present; otherwise the loading indicators are cleared so the
        // screen does not stay busy.
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg)
        {
            // 获取返回数据
            try
            {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                if ("".equals(error) && result != null)
                {

                    switch (msg.arg1)
                    {

                    case 35:
                        // Ends the pull-to-refresh spinner before parsing, so it stops even if
                        // Gson throws and the exception is swallowed below.
                        readPullListView.onRefreshComplete();
                        // The anonymous TypeToken subclass keeps the generic List<UserViewModel>
                        // type, which Gson needs in order to build typed elements instead of plain
                        // maps.
                        Type readType = new TypeToken<List<UserViewModel>>() {}.getType();
                        List<UserViewModel> tempReadList = new Gson().fromJson(result, readType);
                        // Hands the parsed list to ReadAdapter through its list-taking
                        // notifyDataSetChanged overload.
                        readAdapter.notifyDataSetChanged(tempReadList);
                        break;

                    }

                }
                else
                {
                    hideLoadingDlg();
                    switch (msg.arg1)
                    {
                    // For request code 33 the background-less loading dialog is hidden as well.
                    case 33:
                        hideNoBgLoadingDlg();
                        break;

                    case 35:
                        // A failed read-list load still ends the refresh, just as a successful one
                        // does.
                        readPullListView.onRefreshComplete();
                        break;
                    }
                }

            }
            catch (Exception e)
            {
                // Any exception, such as malformed JSON, is printed and dropped, and the list
                // keeps what it showed before.
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity_info_read);

        // Views are bound first. Init then reads the notice id and fires the first request, which
        // needs both the id and the list view.
        findViewById();
        setListener();
        init();
    }


    @Override
    protected void findViewById()
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("阅读记录");
        btn_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                AnimationUtil.LeftIn(NoticeInfoReadActivity.this);

            }
        });
    }


    @Override
    protected void clickBar(View v)
    {

    }


    @Override
    protected void setListener()
    {}


    @Override
    protected void init()
    {
        // Must run before initThreeView, because that method immediately issues the request that
        // sends this id.
        noticeId = getIntent().getStringExtra("noticeId");
        initThreeView();
    }


    /**
     * 初始化阅读记录列表及其adapter
     */
    private void initThreeView()
    {

        readPullListView = (PullToRefreshListView) findViewById(R.id.notice_lv_read);
        readAdapter = new ReadAdapter(NoticeInfoReadActivity.this, readList);
        readPullListView.setAdapter(readAdapter);
        // A tapped row passes its user model on to startFriendInfoActivity.
        readAdapter.setOnClickLisener(new ReadAdapter.ClickLisener() {
            
            @Override
            public void onClick(UserViewModel currentUserModel) {
                startFriendInfoActivity(currentUserModel);
            }
        });

        readPullListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                http_notice_read_list();

            }
        });
        // Initial load; without it the list stays empty until the user pulls to refresh.
        http_notice_read_list();
    }

    // 阅读记录列表
    public void http_notice_read_list()
    {
        // Builds a new map for each request, holding only the notice id. Code 35 ties the reply to
        // the first case in httpHandler.
        params = new HashMap<String, String>();
        params.put("noticeIdForUsers", noticeId);
        AsyncHttpTask.execute(httpHandler, params, 35);
    }

}
