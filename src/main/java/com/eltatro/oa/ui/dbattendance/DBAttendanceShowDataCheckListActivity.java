/*
 * Shows a list of per-user daily check-in entries for one attendance date and opens a detail
 * screen for a tapped entry. onCreate binds the views, attaches the back listener and then runs
 * init, which builds the adapter over showList, reads the title and date extras and sends one
 * request. The response arrives in httpHandler, which parses it and replaces the contents of
 * showList. The adapter calls back into onClick(int, T, View), which passes the tapped user's id,
 * the same date and a derived title to DBAttendanceShowDataCheckinActivity.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceDeptShowDataListCheckinAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyCheckInListModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyCheckInModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤统计类型列表
 */
public class DBAttendanceShowDataCheckListActivity extends BaseDBAttendanceActivity implements View.OnClickListener, PublicClickByTypeListener {

    private ListView listView1;

    private AttendanceDeptShowDataListCheckinAdapter adapter;
    private List<UtdUserDailyCheckInModel> showList = new ArrayList<UtdUserDailyCheckInModel>();
    /**
     * Date string sent as attendanceDate and passed on to the detail screen. init overwrites this
     * initial value from TimeUtil.getTime2 with the time extra, and falls back to the same
     * current-date value when that extra is empty.
     */
    private String time = TimeUtil.getTime2(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and init must run last because it writes to
        // title_name and listView1, which stay null until findViewById has run.
        setContentView(R.layout.dbattendance_activity_dept_showdata_type_list);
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
        listView1 = (ListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The adapter is created and attached before Http_get_checkinList runs, since httpHandler
        // calls adapter.notifyDataSetChanged when the response arrives.
        adapter = new AttendanceDeptShowDataListCheckinAdapter(this,showList);
        adapter.setPublicClickByTypeListener(this);
        this.listView1.setAdapter(adapter);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a fixed default title; the date below gets
        // the same empty check and fallback.
        if(TextUtils.isEmpty(title)) title = "签到";
        title_name.setText(title);
        time = getIntent().getStringExtra("time");
        if(TextUtils.isEmpty(time)) time = TimeUtil.getTime2(new Date());
        this.Http_get_checkinList();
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
            // AnimationUtil.LeftIn is applied after finish, as the counterpart of the
            // AnimationUtil.rightIn used when the detail screen opens.
            AnimationUtil.LeftIn(this);
            break;

        default:
            break;
        }
    }

    private void Http_get_checkinList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("attendanceDate",time);
        params.put("getUserDailyCheckInList","");
        // 1152 is the request id that httpHandler matches against msg.arg1, so both places must
        // change together.
        AsyncHttpTask.execute(httpHandler, params, 1152);
    }

    HttpHandler httpHandler = new HttpHandler(DBAttendanceShowDataCheckListActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = this.getResult(msg);
                String error = this.getError(msg);
                // Success requires error to be exactly the empty string and result to be non-null.
                // A null error also takes the else branch, which only hides the loading dialogs
                // and leaves the list as it was.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1152:
                            // A null parse result leaves the current list untouched; otherwise the
                            // list is cleared and refilled in place, and then the adapter is
                            // notified.
                            UtdUserDailyCheckInListModel model = GsonUtil.getGson().fromJson(result, UtdUserDailyCheckInListModel.class);
                            if(model != null)
                            {
                                showList.clear();
                                showList.addAll(model.getUtdUserDailyCheckInModelList());
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public <T> void onClick(int viewType, T model, View view) {
        switch (viewType) {
            case TYPE_CLICK:
                // The cast has no type check, so this listener depends on the adapter delivering a
                // UtdUserDailyCheckInModel for TYPE_CLICK.
                UtdUserDailyCheckInModel checkInModel = (UtdUserDailyCheckInModel) model;
                if(checkInModel != null)
                {
                    Intent intent = new Intent(this, DBAttendanceShowDataCheckinActivity.class);
                    intent.putExtra("userId", checkInModel.getUser().getId());
                    intent.putExtra("time", time);
                    // A user named N gives a title of N followed by the fixed check-in suffix, and
                    // an empty name gives the default title. Passing the same time keeps the
                    // detail screen on the same day.
                    intent.putExtra("title", TextUtils.isEmpty(checkInModel.getUser().getName())?"签到":checkInModel.getUser().getName()+"的签到");
                    startActivity(intent);
                    AnimationUtil.rightIn(this);
                }
                break;
            default:
                break;
        }
    }
}
