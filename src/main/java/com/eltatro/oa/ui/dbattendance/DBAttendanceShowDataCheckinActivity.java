/*
 * Shows one user's check-in detail records for a single date in a pull-to-refresh list. init reads
 * the userId, title and date extras and closes the screen at once when userId is empty. Otherwise
 * it wires the adapter, registers this class as the list's refresh listener and sends the first
 * request. Both init and onRefresh go through http_get_checkin_day, and httpHandler hands the
 * parsed records to the adapter and ends the refresh animation. onRefresh and the handler share
 * the oneIsRun flag, so a pull made while a refresh request is still pending sends nothing new.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.adapter.CheckInListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到明细列表
 */
public class DBAttendanceShowDataCheckinActivity extends BaseDBAttendanceActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener {

    private UpOrDownRefreshListView mListView;

    private CheckInListAdapter mAdapter;
    private List<CheckInModel> showList = new ArrayList<CheckInModel>();
    private String userId;
    private int pageSize = 10;
    /**
     * Reset to 0 by onRefresh and decremented when a request with code 338 fails.
     */
    private int pageIndex = 0;
    /**
     * onRefresh sets this true before sending, and the handler sets it false again whether request
     * 1153 succeeds or fails.
     */
    boolean oneIsRun = false;
    /**
     * Starts true, and onRefresh sets it true again, so loadAll is called on every refresh pull.
     */
    private boolean hasMore = true;
    private String time = TimeUtil.getTime2(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_dept_showdata_type_checkin);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE,"",R.drawable.btn_bg_bar_true);
        mListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        userId = getIntent().getStringExtra("userId");
        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)) title = "签到";
        title_name.setText(title);
        time = getIntent().getStringExtra("time");
        if(TextUtils.isEmpty(time)) time = TimeUtil.getTime2(new Date());
        // An empty userId finishes the activity without attaching the adapter or sending a
        // request; the title and date have already been set by this point.
        if(TextUtils.isEmpty(userId))
        {
            finish();
        }else
        {
            mAdapter = new CheckInListAdapter(this, showList);
            // Load-more is turned off and pull-to-refresh is turned on, and this activity is
            // registered as the listener, so refresh pulls arrive in onRefresh.
            mListView.setPullLoadEnable(false);
            mListView.setAdapter(mAdapter);
            mListView.setPullRefreshEnable(true);
            mListView.setXListViewListener(this);
            // The first load goes straight to the request and does not touch oneIsRun.
            this.http_get_checkin_day();
        }
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(this);
            break;

        default:
            break;
        }
    }

    private void http_get_checkin_day() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("attendanceDate",time);
        params.put("entUserId",userId);
        params.put("getUserDailyCheckInDetailList","");
        // 1153 is the value httpHandler matches on msg.arg1 in both its success and failure
        // branches. The date and userId are read from the fields at call time, so every refresh
        // reuses the values set in init.
        AsyncHttpTask.execute(httpHandler, params, 1153);
    }

    HttpHandler httpHandler = new HttpHandler(DBAttendanceShowDataCheckinActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = this.getResult(msg);
                String error = this.getError(msg);
                // Success requires error to be exactly the empty string and result to be non-null;
                // any other combination goes to the failure branch.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1153:
                            hideNoBgLoadingDlg();
                            CheckInListModel tempModel = GsonUtil.getGson().fromJson(result, CheckInListModel.class);
                            // The parsed list goes to the adapter's own notifyDataSetChanged
                            // overload together with the value 2, instead of being stored in
                            // showList here.
                            mAdapter.notifyDataSetChanged(tempModel.getCheckInModelList(), 2);
                            // Clearing oneIsRun and stopping both list animations lets the next
                            // pull send a new request.
                            oneIsRun = false;
                            stopRefresh();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Both loading dialogs are hidden for every failed response, whatever its
                    // request code.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {

                        case 1153:
                            oneIsRun = false;
                            stopRefresh();
                            break;

                        case 338:

                            // Only code 338 rolls back pageIndex; a failed 1153 request resets
                            // oneIsRun and stops the refresh so later refreshes send a request
                            // again.
                            pageIndex--;
                            oneIsRun = false;
                            mListView.loadFail();
                            break;

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Both the load-more and refresh indicators are stopped, because the handler does not
        // track which gesture started the request.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        if (hasMore)
        {
            mListView.loadAll();
        }
        // If oneIsRun is already true the pull is ignored. Otherwise paging restarts at index 0
        // and the day's records are requested again.
        if (!oneIsRun) {
            oneIsRun = true;
            // 刷新请求网络
            pageIndex = 0;
            hasMore = true;
            http_get_checkin_day();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 停止刷新
     */
    private void stopLoading() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }
}
