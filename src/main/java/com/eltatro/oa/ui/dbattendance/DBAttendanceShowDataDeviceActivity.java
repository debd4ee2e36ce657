/*
 * Shows the daily invalid-device entries for one attendance date. onCreate sets the shared list
 * layout, binds the views, attaches the back listener and runs init. init builds the adapter over
 * showList, registers this activity as its click listener, takes the title and date from the
 * intent with fallbacks and sends one request. httpHandler parses the response and replaces the
 * contents of showList in place before notifying the adapter.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceDeptShowDataDeviceAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyInvalidDeviceListModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyInvalidDeviceModel;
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
public class DBAttendanceShowDataDeviceActivity extends BaseDBAttendanceActivity implements View.OnClickListener, PublicClickByTypeListener {

    private ListView listView1;

    private AttendanceDeptShowDataDeviceAdapter adapter;
    private List<UtdUserDailyInvalidDeviceModel> showList = new ArrayList<UtdUserDailyInvalidDeviceModel>();
    /**
     * Date string sent as attendanceDate. init replaces it with the time extra, or again with the
     * current date from TimeUtil.getTime2 when that extra is empty.
     */
    private String time  = TimeUtil.getTime2(new Date());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check-in list screen uses this same layout. Views must be looked up after
        // setContentView and before init, because init uses title_name and listView1.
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
        // The adapter must exist before Http_getData runs, because the handler notifies it when
        // the response arrives.
        adapter = new AttendanceDeptShowDataDeviceAdapter(this,showList);
        adapter.setPublicClickByTypeListener(this);
        this.listView1.setAdapter(adapter);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a fixed default title.
        if(TextUtils.isEmpty(title)) title = "出差";
        title_name.setText(title);
        time = getIntent().getStringExtra("time");
        if(TextUtils.isEmpty(time)) time = TimeUtil.getTime2(new Date());
        this.Http_getData();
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
    private void Http_getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("getUserDailyInvalidDeviceList","");
        params.put("attendanceDate", time);
        // 1147 is the request id that httpHandler compares with msg.arg1, so both places must keep
        // the same value.
        AsyncHttpTask.execute(httpHandler, params, 1147);
    }

    HttpHandler httpHandler = new HttpHandler(DBAttendanceShowDataDeviceActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = this.getResult(msg);
                String error = this.getError(msg);
                // Only an exactly empty error together with a non-null result counts as success. A
                // null error or a null result goes to the else branch, which hides both loading
                // dialogs and keeps the existing list.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1147:
                            UtdUserDailyInvalidDeviceListModel model = GsonUtil.getGson().fromJson(result, UtdUserDailyInvalidDeviceListModel.class);
                            // A null parse result, as Gson returns for an empty body, leaves the
                            // list as it was; otherwise its contents are replaced rather than
                            // appended to.
                            if(model != null)
                            {
                                showList.clear();
                                showList.addAll(model.getUtdUserDailyInvalidDeviceModelList());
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
            case TYPE_CLICK_ONEVIEW:

                break;

            default:
                break;
        }
    }
}
