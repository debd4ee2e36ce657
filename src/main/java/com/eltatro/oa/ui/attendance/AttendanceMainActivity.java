/*
 * Main attendance screen. It has a month picker, a popup menu on the title bar's right button, and
 * two lists: a flat list and an expandable per-department list. onCreate looks up the views, then
 * wires the listeners, then attaches the adapters, which start empty. Picking a month stores it in
 * chooseTime as year-month, shows it, and then onRefresh reloads whichever list is visible.
 * Network replies go through httpHandler, which closes the loading dialogs on an error or an empty
 * reply.
 */
package com.eltatro.oa.ui.attendance;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.attendance.adapter.AttendanceExpListAdapter;
import com.eltatro.oa.ui.attendance.adapter.AttendanceListAdapter;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateDialog;

import java.util.ArrayList;

/**
 * 功能描述: 考勤主页面
 */
public class AttendanceMainActivity extends BaseAttendanceActivity implements View.OnClickListener {


    private String deptid;
    private String userid;
    /** 选择的时间 */
    private String chooseTime = TimeUtil.getCurrtTime();
    private String date;

    private ListView mListView;
    private ExpandableListView mListView_dept;
    private AttendanceListAdapter mAdapter;
    private AttendanceExpListAdapter mAdapter_dept;

    private LinearLayout lly_choose_time;
    private TextView tv_time;

    private View viewChatPop;
    private PopupWindow popup_oper_more;
    private Button pop_attendance_all,pop_attendance_dept,pop_attendance_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_main_activity);
        // The order matters: setListener and init use the views that findViewById assigns, and
        // they would throw on null fields if run first.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        // These button and title fields are declared in the parent activity classes, not here.
        btn_wifiset = (Button) findViewById(R.id.btn_wifi_set);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_right = (Button) findViewById(R.id.btn_right);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("所有可见");

        lly_choose_time = (LinearLayout) findViewById(R.id.lly_choose_time);
        tv_time  = (TextView) findViewById(R.id.tv_time);

        mListView_dept = (ExpandableListView) findViewById(R.id.attendance_listview_dept);
        mListView = (ListView) findViewById(R.id.attendance_listview);
    }

    @Override
    protected void setListener() {
        btn_wifiset.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        lly_choose_time.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Both adapters start with empty lists and are attached once. Later loads are expected to
        // fill these same adapters.
        mAdapter = new AttendanceListAdapter(this, new ArrayList<>());
        mListView.setAdapter(mAdapter);

        mAdapter_dept = new AttendanceExpListAdapter(this, new ArrayList<>());
        mListView_dept.setAdapter(mAdapter_dept);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_choose_time:
                showTimeDialog();
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.btn_right:
                showPop();
                break;
        }
    }

    HttpHandler httpHandler = new HttpHandler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            String result = getResult(msg);
            String errorstr = getError(msg);
            // Only the exact string "" means no error. A null error string therefore counts as a
            // failure, as does a null result, and both loading dialogs are hidden.
            if (!("").equals(errorstr) || result == null) {
                hideLoadingDlg();
                hideNoBgLoadingDlg();
            }
        }
    };

    void http_get_attendance_list(){

    }

    void http_get_attendance_list_dept(){

    }


    /** 显示右上角的popup */
    private void showPop() {
        // The popup and its view are inflated on the first call only and reused afterwards. The
        // button lookups below are cached in the same way.
        if (popup_oper_more == null) {
            viewChatPop = getLayoutInflater().inflate(R.layout.attendance_main_top_popup, null);
            popup_oper_more = new PopupWindow(viewChatPop,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (pop_attendance_all == null) {
            pop_attendance_all = (Button) viewChatPop
                    .findViewById(R.id.pop_attendance_all);
        }
        if (pop_attendance_dept == null) {
            pop_attendance_dept = (Button) viewChatPop
                    .findViewById(R.id.pop_attendance_dept);
        }
        if(pop_attendance_other == null){
            pop_attendance_other = (Button) viewChatPop.findViewById(R.id.pop_attendance_other);
        }

        popup_oper_more.setFocusable(true);
        popup_oper_more.setTouchable(true);
        // On Android a PopupWindow needs a background drawable so that a touch outside it or the
        // back key can dismiss it.
        popup_oper_more.setBackgroundDrawable(new BitmapDrawable());

        // Dismissing first means a second tap re-anchors the popup instead of calling
        // showAsDropDown on a window that is already showing.
        if (popup_oper_more.isShowing())
            popup_oper_more.dismiss();
        popup_oper_more.showAsDropDown(btn_right, 0, 0);

        AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1.0f, 250, false,
                null, null);
    }

    /** popup菜单按钮点击事件 */
    public void click(View v) {
        // The menu is closed before the clicked button is handled, so it never stays open after a
        // choice.
        if (popup_oper_more != null && popup_oper_more.isShowing()) {
            popup_oper_more.dismiss();
        }
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 显示日期选择框
     */
    private void showTimeDialog() {
        // Turns "yyyy-MM" into "yyyy/MM/1", the first day of the chosen month, as the dialog's
        // starting date.
        String split[] = chooseTime.split("-");
        String time = split[0] + "/" + split[1] + "/1";

        final DateDialog dateDialog = new DateDialog(this, "选择时间", "确定", "取消", time) {
            @Override
            public void doBtn1Click() {
                dismiss();
                // When the date was not changed, the month read from the dialog gets 1 added;
                // otherwise it is used as is. Values under 10 get a leading zero, so 2 plus 1
                // gives "03" and 11 plus 1 gives "12".
                if (isNotUpdate) {// 没改变时间
                    chooseTime = year + "-"
                            + ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1)));
                } else {
                    chooseTime = year + "-"
                            + (month > 9 ? month : ("0" + month));
                }
                tv_time.setText(chooseTime);
                onRefresh();
            }
        };
        dateDialog.show();
        // This is called after show(), and it hides the day field so that only a year and month
        // can be picked.
        dateDialog.setdayOfMonthVisibility(View.GONE);
    }

    /** 刷新页面 */
    private void onRefresh() {
        // The flat list's visibility decides which loader runs. Any state other than VISIBLE
        // reloads the department list.
        if (mListView.getVisibility() == View.VISIBLE) {
            http_get_attendance_list();
        }else{
            http_get_attendance_list_dept();
        }
    }

}
