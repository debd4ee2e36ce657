/*
 * Lists approval types from the server in two sections: those that already have a bind id and
 * those that have none. Each section has its own placeholder, shown when the section is empty.
 * init draws both sections empty, then http_get_calender_setlist sends a request tagged 570 with
 * no parameters. httpHandler parses the answer, splits it into yiguanlianList and weiguanlianList
 * and redraws both sections. Tapping a row in either section opens
 * DBAttendanceOtherSetWorkDetailActivity for result code 123, and an OK result reloads the whole
 * list.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;
import com.eltatro.oa.util.doman.today.CalendarApproveTypeBindSettingModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBAttendanceOtherSetWorkAddActivity extends
        BaseDBAttendanceActivity {
    /**
     * Each list container is paired with a placeholder, and initLayout1 and initLayout2 swap their
     * visibility. After a redraw exactly one of each pair is visible.
     */
    public LinearLayout layout_value_yiguanlian, layout_value_weiguanlian;
    public LinearLayout layout_value_yiguanlian_nowarn, layout_value_weiguanlian_nowarn;
    /**
     * Filled only by the 570 branch of the handler, which clears both lists before splitting, so a
     * reload never doubles the rows.
     */
    public List<ApproveTypeBindModel> yiguanlianList = new ArrayList<ApproveTypeBindModel>();
    public List<ApproveTypeBindModel> weiguanlianList = new ArrayList<ApproveTypeBindModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_other_set_work_add);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("新增关联");

        layout_value_yiguanlian = (LinearLayout) findViewById(R.id.layout_value_yiguanlian);
        layout_value_weiguanlian = (LinearLayout) findViewById(R.id.layout_value_weiguanlian);

        layout_value_yiguanlian_nowarn = (LinearLayout) findViewById(R.id.layout_value_yiguanlian_nowarn);
        layout_value_weiguanlian_nowarn = (LinearLayout) findViewById(R.id.layout_value_weiguanlian_nowarn);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The lists are empty at this point, so both placeholders show until the response arrives.
        initLayout1(yiguanlianList);
        initLayout2(weiguanlianList);
        http_get_calender_setlist();
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Only a non-null result with an empty error is used; other responses change
                // nothing on screen. Any exception thrown while handling is swallowed without
                // logging.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 570:
                            hideKeyboard();
                            CalendarApproveTypeBindSettingModel cModel = GsonUtil.getCalenderSetList(result);
                            List<ApproveTypeBindModel> ApproveTypeBindModelList = cModel.getApproveTypeBindModelList();
                            yiguanlianList.clear();
                            weiguanlianList.clear();
                            for (ApproveTypeBindModel m : ApproveTypeBindModelList) {
                                // A type counts as linked when getBindId is non-empty. For bind
                                // ids 7, empty and null, the first type goes to yiguanlianList and
                                // the other two go to weiguanlianList.
                                if (!TextUtils.isEmpty(m.getBindId())) {
                                    yiguanlianList.add(m);
                                } else {
                                    weiguanlianList.add(m);
                                }
                            }
                            initLayout1(yiguanlianList);
                            initLayout2(weiguanlianList);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Only the back button is handled here; rows get their own listeners in initLayout1 and
     * initLayout2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }


    /**
     * Null and empty lists are treated the same: the container is hidden and its placeholder is
     * shown. Otherwise each approval type gets one row showing its name. A tap passes approveName,
     * edittext (the tag name), approveTypeId and bindId to the detail screen.
     */
    private void initLayout1(List<ApproveTypeBindModel> list) {
        layout_value_yiguanlian.removeAllViews();
        if (list == null || list.size() == 0) {
            layout_value_yiguanlian.setVisibility(View.GONE);
            layout_value_yiguanlian_nowarn.setVisibility(View.VISIBLE);
        } else {
            layout_value_yiguanlian.setVisibility(View.VISIBLE);
            layout_value_yiguanlian_nowarn.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                View view = getLayoutInflater().inflate(
                        R.layout.dbattendance_layout_set_valuebc_item, null);
                View layout_item = view.findViewById(R.id.layout_item);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                final ApproveTypeBindModel name = list.get(i);
                tv_name.setText(name.getApproveTypeName());
                layout_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(
                                DBAttendanceOtherSetWorkAddActivity.this,
                                DBAttendanceOtherSetWorkDetailActivity.class);
                        intent.putExtra("approveName", name.getApproveTypeName());
                        intent.putExtra("edittext", name.getBindTagName());
                        intent.putExtra("approveTypeId",
                                name.getApproveTypeId());
                        intent.putExtra("bindId", name.getBindId());
                        startActivityForResult(intent, 123);
                        AnimationUtil
                                .rightIn(DBAttendanceOtherSetWorkAddActivity.this);
                    }
                });
                layout_value_yiguanlian.addView(view);
            }
        }
    }

    /**
     * Works like initLayout1, but for the unlinked section. Here bindId is null or empty, and that
     * is what the detail screen receives for these rows.
     */
    private void initLayout2(List<ApproveTypeBindModel> list) {
        layout_value_weiguanlian.removeAllViews();
        if (list == null || list.size() == 0) {
            layout_value_weiguanlian.setVisibility(View.GONE);
            layout_value_weiguanlian_nowarn.setVisibility(View.VISIBLE);
        } else {
            layout_value_weiguanlian.setVisibility(View.VISIBLE);
            layout_value_weiguanlian_nowarn.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                View view = getLayoutInflater().inflate(
                        R.layout.dbattendance_layout_set_valuebc_item, null);
                View layout_item = view.findViewById(R.id.layout_item);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

                final ApproveTypeBindModel name = list.get(i);
                tv_name.setText(name.getApproveTypeName());
                layout_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(
                                DBAttendanceOtherSetWorkAddActivity.this,
                                DBAttendanceOtherSetWorkDetailActivity.class);
                        intent.putExtra("approveName", name.getApproveTypeName());
                        intent.putExtra("edittext", name.getBindTagName());
                        intent.putExtra("approveTypeId",
                                name.getApproveTypeId());
                        intent.putExtra("bindId", name.getBindId());
                        startActivityForResult(intent, 123);
                        AnimationUtil
                                .rightIn(DBAttendanceOtherSetWorkAddActivity.this);
                    }
                });
                layout_value_weiguanlian.addView(view);
            }
        }
    }

    /**
     * No parameters are sent; the request code 570 alone selects the response branch in
     * httpHandler.
     */
    public void http_get_calender_setlist() {
        Map<String, String> params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 570);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen with code 123 triggers a refetch of both sections.
        // A cancelled return leaves them as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {// 重新加载数据
                http_get_calender_setlist();

            }

        }
    }

}
