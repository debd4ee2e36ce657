/*
 * Lists the out-of-range attendance entries for one date and opens a detail screen for a tapped
 * entry. init builds the adapter over showList, registers this activity for item clicks, resolves
 * the title and date extras with fallbacks and sends one request. httpHandler parses the response
 * into UtdUserDailyOutRangeListModel and refills showList in place before notifying the adapter. A
 * click handled by onClick(int, T, View) passes the date, the item's id as text and a title built
 * from its name and count to DBAttendanceShowDataOutSideActivity.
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
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceDeptShowDataListOutSideAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyOutRangeListModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyOutRangeModel;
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
public class DBAttendanceShowDataListOutSideActivity extends BaseDBAttendanceActivity implements View.OnClickListener, PublicClickByTypeListener {

    private ListView listView1;

    private AttendanceDeptShowDataListOutSideAdapter adapter;
    private List<UtdUserDailyOutRangeModel> showList = new ArrayList<UtdUserDailyOutRangeModel>();
    /**
     * Date string sent as attendanceDate and passed on to the detail screen. init replaces it with
     * the time extra, or with the current date again when that extra is empty.
     */
    private String time  = TimeUtil.getTime2(new Date());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findViewById, and init comes last because it uses
        // listView1 and title_name.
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
        // The adapter is attached before Http_get_outside_list runs, since the handler notifies it
        // when the response arrives.
        adapter = new AttendanceDeptShowDataListOutSideAdapter(this,showList);
        adapter.setPublicClickByTypeListener(this);
        this.listView1.setAdapter(adapter);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a fixed default title.
        if(TextUtils.isEmpty(title)) title = "范围外考勤";
        title_name.setText(title);
        time = getIntent().getStringExtra("time");
        if(TextUtils.isEmpty(time)) time = TimeUtil.getTime2(new Date());
        this.Http_get_outside_list();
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
    private void Http_get_outside_list() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("attendanceDate",time);
        params.put("getUserDailyOutRangeList","");
        // 1155 is the request id that httpHandler matches on msg.arg1, so both places must change
        // together.
        AsyncHttpTask.execute(httpHandler, params, 1155);
    }

    HttpHandler httpHandler = new HttpHandler(DBAttendanceShowDataListOutSideActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = this.getResult(msg);
                String error = this.getError(msg);
                // Success requires error to be exactly the empty string and result to be non-null.
                // Otherwise only the loading dialogs are hidden and the list keeps its old
                // contents.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1155:
                            UtdUserDailyOutRangeListModel model = GsonUtil.getGson().fromJson(result, UtdUserDailyOutRangeListModel.class);
                            // A null parse result leaves the list untouched; otherwise it is
                            // cleared and refilled in place, and then the adapter is notified.
                            if(model != null)
                            {
                                showList.clear();
                                showList.addAll(model.getUtdUserDailyOutRangeModelList());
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
                // The cast has no type check, so this relies on the adapter delivering a
                // UtdUserDailyOutRangeModel for TYPE_CLICK.
                UtdUserDailyOutRangeModel outModel = (UtdUserDailyOutRangeModel) model;
                if(outModel != null)
                {
                    Intent intent = new Intent(this, DBAttendanceShowDataOutSideActivity.class);
                    intent.putExtra("time", time);
                    // Concatenating with an empty string sends the id as text whatever type getId
                    // returns; for example, an id of 7 is sent as "7".
                    intent.putExtra("outRangeInfoId", outModel.getId()+"");
                    // The name and count are joined with no separator, so a name N with a count of
                    // 3 gives the title N3 followed by the people suffix.
                    intent.putExtra("title", outModel.getName()+outModel.getCount()+"人");
                    startActivity(intent);
                    AnimationUtil.rightIn(this);
                }
                break;
            default:
                break;
        }
    }
}
