/*
 * Runs the attendance home screen. It requests a permission bitmask and uses it to pick a plain
 * title or a two-tab toggle, to decide which overflow-menu buttons appear, and to decide whether
 * the department manager hears about date changes. The singletons AttendanceMeManager and
 * AttendanceDeptManager supply the content views that are swapped into a holder layout, and they
 * receive the activity's lifecycle callbacks. A 1000-page month calendar centred on page 500
 * requests each month's day data once, caches it in dateList by date string, and colours day cells
 * from it. The selected day (selectTime) and its colour are shared by the grid, the time dialog
 * and dateChange, which pushes them to the managers.
 */
package com.eltatro.oa.ui.dbattendance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.FunctionUnSupportWarnActivity;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmUtils;
import com.eltatro.oa.ui.dbattendance.mainview.AttendanceDeptManager;
import com.eltatro.oa.ui.dbattendance.mainview.AttendanceMeManager;
import com.eltatro.oa.ui.dbattendance.utils.CalendarDateDayModel;
import com.eltatro.oa.ui.dbattendance.utils.CalendarDateModel;
import com.eltatro.oa.ui.dbattendance.utils.CalendarDateUtils;
import com.eltatro.oa.ui.kaoqin.zidingyi.Time60Model;
import com.eltatro.oa.ui.kaoqin.zidingyi.TimeListDialog;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdCalendarDayListModel;
import com.eltatro.oa.util.doman.attendance.UtdCalendarDayModel;
import com.eltatro.oa.util.doman.attendance.UtdWorkShiftModel;
import com.eltatro.oa.util.doman.kaoqin.ServerTimeModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBAttendanceMainActivity extends BaseDBAttendanceActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button btn_shiyong;
    private PopupWindow topPop;
    private View view_pop;
    /**
     * 14 selects the personal view and 15 the department view. Per-day colours are applied, and
     * calendar grids are refreshed on a calendar response, only while this is 14.
     */
    private int checkId = 14;
    private RadioGroup radioGroup;
    private RadioButton rb_left;
    private RadioButton rb_right;
    private RelativeLayout mViewHolder;
    /**
     * Each bit is tested with a bitwise AND, so a value of 5 (1|4) grants settings and the
     * department toggle but hides export.
     */
    private int right_permiss = 0;//用户权限功能 1:设置、2:导出 、4:有部门权限
    private View layout_choose_attendance_time;
    private ImageView btn_time_left;
    private ImageView btn_time_right;
    /**
     * Starts as today's date from getTime2. A calendar cell is checked only when its getTimeData()
     * string equals this value exactly.
     */
    private String selectTime = TimeUtil.getTime2(new Date());
    /**
     * Colour of the selected day, sent to the managers together with selectTime. It falls back to
     * #333333 whenever no server colour is known.
     */
    private String selecttextColor = "#333333";
    private TextView tv_time;
    private TextView tv_attendance_time;
    /**
     * Holds 60 entries, from today back to 59 days ago, and is rebuilt by setTitleTime or
     * setTitleTime1. It stays null until one of them runs, and it is what TimeListDialog lists.
     */
    private List<Time60Model> timeList;
    private ViewPager viewPager;
    private View layout_topbar_title, layout_topbar_choose;
    private boolean isFirst = true;
    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Records months whose calendar response has arrived, keyed by the month string from
     * getCalendarDate. Http_get_calander skips any month already present. The key added is the
     * month of the page that is current when the response arrives.
     */
    private Map<String, String> requestMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_main);
        // findViewById must run first because setListener and init use the views it looks up.
        // initInstanceState runs last, so a restored photo check-in starts only after both
        // managers have been initialised.
        findViewById();

        setListener();
        init();
        initInstanceState(savedInstanceState);
    }


    /**
     * 初始化控件
     */
    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的考勤");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_more);

        layout_topbar_title = findViewById(R.id.layout_topbar_title);
        layout_topbar_choose = findViewById(R.id.layout_topbar_choose);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
        mViewHolder = (RelativeLayout) findViewById(R.id.rly_viewholder);

        layout_choose_attendance_time = findViewById(R.id.layout_choose_attendance_time);
        tv_attendance_time = (TextView) findViewById(R.id.tv_attendance_time);
        // Shows today's date and weekday from the device clock until setTitleTime or setTitleTime1
        // rewrites the label.
        tv_attendance_time.setText(TimeUtil.getTime11(getDateBefore(new Date(), 0)) + " " + TimeUtil.getWeek(selectTime));


        rb_left.setText("我的考勤");
        rb_right.setText("成员考勤");
        // Default header is the plain title. The permission response switches to the two-tab
        // toggle when bit 4 is set.
        layout_topbar_title.setVisibility(View.VISIBLE);
        layout_topbar_choose.setVisibility(View.GONE);

        // Each manager gets init(this) before its onCreate. Both must be ready before init() calls
        // onViewToShow, which asks them for their views.
        AttendanceMeManager.getInstance().init(this);
        AttendanceDeptManager.getInstance().init(this);
        AttendanceMeManager.getInstance().onCreate();
        AttendanceDeptManager.getInstance().onCreate();

        btn_shiyong = (Button) findViewById(R.id.btn_shiyong);
        btn_time_left = (ImageView) findViewById(R.id.btn_date_left);
        btn_time_right = (ImageView) findViewById(R.id.btn_date_rigth);
        tv_time = (TextView) findViewById(R.id.tv_main_time);
        viewPager = (ViewPager) findViewById(R.id.viewPager1);

        // The loading dialog shown here is hidden by the delayed task in init, or by the handler's
        // error branch. The permission response is handled under request code 1141.
        showNoBgLoadingDlg();
        Http_get_right();
    }


    /**
     * 设置监听事件
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_shiyong.setOnClickListener(this);
        rb_left.setClickable(true);
        rb_right.setClickable(true);

        // The tabs use checked-change callbacks rather than clicks, so onCheckedChanged also sees
        // programmatic setChecked calls.
        rb_left.setOnCheckedChangeListener(this);
        rb_right.setOnCheckedChangeListener(this);
        layout_choose_attendance_time.setOnClickListener(this);

        btn_time_left.setOnClickListener(this);
        btn_time_right.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        // Clearing the loaded-month record means each month is fetched again for this activity.
        // The personal view (checkId 14 by default) is then put in the holder.
        requestMap.clear();
        onViewToShow(checkId);

        // After 50 ms on the main thread, this builds the pager, requests reminder times and hides
        // the loading dialog. Moving the pager to page 500 selects the current month's page, whose
        // listener requests that month's data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewPage();
                AttendanceAlarmUtils.Http_get_RemindTimes(SysApp.getApp(), true);
                hideNoBgLoadingDlg();
            }
        }, 50);

    }


    /**
     * A response counts as success only when the error string is empty and the result is non-null.
     * msg.arg1 carries the request code given to AsyncHttpTask.execute. Any exception is caught
     * and printed, so a malformed body does not crash the activity.
     */
    @SuppressLint("HandlerLeak")
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg), error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        //用户权限
                        case 1141:
                            // An empty body means no permissions, so all bits are cleared.
                            if (TextUtils.isEmpty(result)) {
                                right_permiss = 0;
                            } else {
                                // The body is parsed as a bare JSON integer. For example, "6"
                                // grants export (2) and the department toggle (4) but not settings
                                // (1).
                                right_permiss = GsonUtil.getGson().fromJson(result, Integer.class);
                            }
                            if ((right_permiss & 4) == 4) {
                                layout_topbar_title.setVisibility(View.GONE);
                                layout_topbar_choose.setVisibility(View.VISIBLE);
                            } else {
                                layout_topbar_title.setVisibility(View.VISIBLE);
                                layout_topbar_choose.setVisibility(View.GONE);
                                title_name.setText("我的考勤");

                            }
                            break;
                        case 1142:

                            // Days are keyed by TimeUtil.formatTime2 of their date. A later day
                            // with the same key overwrites the earlier one, and entries from all
                            // fetched months accumulate in dateList.
                            UtdCalendarDayListModel model = GsonUtil.getGson().fromJson(result, UtdCalendarDayListModel.class);
                            if (model != null) {
                                List<UtdCalendarDayModel> list = model.getUtdCalendarDayModelList();
                                if (list != null) {
                                    for (UtdCalendarDayModel model2 : list) {
                                        dateList.put(TimeUtil.formatTime2(model2.getDate()), model2);
                                    }
                                    requestMap.put(getCalendarDate(viewPager.getCurrentItem()), "");
                                    // Only the personal tab shows day colours, so grids are
                                    // redrawn only when it is visible.
                                    if (checkId == 14) {
                                        notifyDataSetChangedAllView();
                                    }
                                }
                            }

                            break;
                    }
                } else {
                    // On any failed request both loading dialogs are hidden. No request code has
                    // its own error handling.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();

                    switch (msg.arg1) {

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
     * 通知界面页面切换更新界面
     */
    private void dateChange() {
        // The personal manager always gets the new date. The department manager gets it only with
        // permission bit 4.
        AttendanceMeManager.getInstance().dateChange(selectTime, selecttextColor);
        if ((right_permiss & 4) == 4) {
            AttendanceDeptManager.getInstance().dateChange(selectTime, selecttextColor);
        }
    }


    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {
            // The overflow button in the action bar opens the menu popup.
            showPopChoose();
        }
    }

    public void click(View v) {
        // The popup is dismissed before any button action runs.
        if (topPop != null) {
            topPop.dismiss();
        }
        switch (v.getId()) {
            case R.id.popwindow_btn_1:
                startActivity(new Intent(DBAttendanceMainActivity.this, DBAttendanceSetActivity.class));
                AnimationUtil.rightIn(this);

                break;
            case R.id.popwindow_btn_2:
                // Uses the same bit-1 test as showPopChoose, so the screen opened matches the
                // label shown on the second button.
                if ((right_permiss & 1) == 1) {
                    startActivity(new Intent(DBAttendanceMainActivity.this, DBAttendanceOtherSetActivity.class));
                } else {
                    startActivity(new Intent(DBAttendanceMainActivity.this, DBAttendanceOtherSetTixingActivity.class));
                }

                AnimationUtil.rightIn(this);
                break;
            case R.id.popwindow_btn_3:
                FunctionUnSupportWarnActivity.StartActivityWarn(DBAttendanceMainActivity.this);

                break;
            default:
                break;
        }
    }

    private void showPopChoose() {
        // The popup is inflated once and reused. Its buttons are reconfigured on every show, so
        // permissions that change after the first show are reflected.
        if (topPop == null) {
            view_pop = LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
            topPop = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
        // Button 1 needs bit 1, button 2 is always shown with a label chosen by bit 1, and button
        // 3 needs bit 2.
        btn1.setVisibility((right_permiss & 1) == 1 ? View.VISIBLE : View.GONE);
        btn1.setText("考勤设置");
        Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
        btn2.setVisibility(View.VISIBLE);
        btn2.setText((right_permiss & 1) == 1 ? "其他设置" : "考勤提醒");
        Button btn3 = (Button) view_pop.findViewById(R.id.popwindow_btn_3);
        btn3.setVisibility((right_permiss & 2) == 2 ? View.VISIBLE : View.GONE);
        btn3.setText("导出考勤");

        if (topPop.isShowing()) {
            topPop.dismiss();
        }
        topPop.setFocusable(true);
        topPop.setTouchable(true);
        // Setting a background drawable together with focusable lets a touch outside the popup
        // dismiss it.
        topPop.setBackgroundDrawable(new BitmapDrawable());
        //显示在下边
        topPop.showAsDropDown(layout_right2, 0, 0);
        //设置动画
        AnimationUtil.scaleYAnimation(view_pop, 0f, 1f, 250, false, null, null);
    }

    public void setViewHolderView(View v) {
        // A null view, or a holder that has not been looked up yet, is ignored.
        if (v == null || mViewHolder == null) {
            return;
        }

        //从父View中删除View
        mViewHolder.removeAllViews();
        // A view may have only one parent, so v is detached first; adding it while still attached
        // would throw. The old parent is emptied completely, not just of v.
        ViewParent viewParent = v.getParent();
        if (viewParent != null) {
            ViewGroup rlyView = (ViewGroup) viewParent;
            rlyView.removeAllViews();
        }

        mViewHolder.addView(v);
    }

    private void onViewToShow(int type) {
        // Both managers are told the new type. Only 14 or 15 swaps the holder content; any other
        // value updates the managers and leaves the holder as it is.
        checkId = type;
        AttendanceMeManager.getInstance().onViewChange(type);
        AttendanceDeptManager.getInstance().onViewChange(type);
        switch (type) {
            case 14://我的考勤
                setViewHolderView(AttendanceMeManager.getInstance().getView());
                break;
            case 15://部门考勤
                setViewHolderView(AttendanceDeptManager.getInstance().getView());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the tab that becomes checked is handled. The previously checked tab is unchecked by
        // changeToNotChecked, and its resulting unchecked callback is ignored by this guard.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_left:
                    changeToNotChecked(checkId);
                    checkId = 14;
                    if (!rb_left.isChecked()) {
                        rb_left.setChecked(true);
                    }
                    onViewToShow(14);
                    // Grids are redrawn because getView applies day colours only while checkId is
                    // 14, so switching tabs must add or remove them.
                    notifyDataSetChangedAllView();
                    break;
                case R.id.rb_right:
                    changeToNotChecked(checkId);
                    checkId = 15;
                    if (!rb_right.isChecked()) {
                        rb_right.setChecked(true);
                    }
                    onViewToShow(15);
                    notifyDataSetChangedAllView();
                    break;
            }
        }
    }


    private void changeToNotChecked(int id) {
        // Unchecks the tab that matches the given type. An id other than 14 or 15 does nothing.
        switch (id) {
            case 14:
                if (rb_left.isChecked()) {
                    rb_left.setChecked(false);
                }
                break;
            case 15:
                if (rb_right.isChecked()) {
                    rb_right.setChecked(false);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every lifecycle callback is forwarded to both managers after the super call. onStart
        // also resends the current selection, so both managers show selectTime each time the
        // screen becomes visible.
        AttendanceMeManager.getInstance().onStart();
        AttendanceDeptManager.getInstance().onStart();
        dateChange();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AttendanceMeManager.getInstance().onRestart();
        AttendanceDeptManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AttendanceMeManager.getInstance().onResume();
        AttendanceDeptManager.getInstance().onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AttendanceMeManager.getInstance().onDestroy();
        AttendanceDeptManager.getInstance().onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AttendanceMeManager.getInstance().onPause();
        AttendanceDeptManager.getInstance().onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        AttendanceMeManager.getInstance().onStop();
        AttendanceDeptManager.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every result, whatever the request code.
        AttendanceMeManager.getInstance().onActivityResult(requestCode, resultCode, data);
        AttendanceDeptManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_date_left:
                // The arrows move the calendar by one month. They stop at page 0 and at page
                // getCount()-1, which is 999.
                int pos = viewPager.getCurrentItem();
                if (pos > 0) {
                    viewPager.setCurrentItem(pos - 1);
                }
                break;
            case R.id.btn_date_rigth:
                pos = viewPager.getCurrentItem();
                if (pos < myViewPagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(pos + 1);
                }
                break;
            case R.id.layout_choose_attendance_time:
                showChooseTimeDialog();
                break;
            case R.id.layout_toshuoming:
                startActivity(DBAttendanceShowBuyActivity.class);
                break;
            case R.id.btn_back:
                finish();
                // The activity is finished first and then the exit transition is applied.
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * 获取右边菜单项目权限
     */
    private void Http_get_right() {
        Map<String, String> params = new HashMap<String, String>();
        // The server tells requests apart by this parameter name with an empty value. The response
        // arrives under code 1141.
        params.put("getRight", "");
        AsyncHttpTask.execute(httpHandler, params, 1141);
    }

    /**
     * 某月日历
     */
    private void Http_get_calander(String month) {
        // A month already in requestMap is not requested again. A null or empty month is sent as
        // an empty date.
        if (!requestMap.containsKey(month)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("date", TextUtils.isEmpty(month) ? "" : month);
            params.put("getCalendar", "");
            AsyncHttpTask.execute(httpHandler, params, 1142);
        }
    }


    //保存照片路径
    public static String PhonePath_Temp;
    //暂存获取打卡设置的Model
    public static UtdWorkShiftModel InModel_Temp;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated activity can resume a pending photo check-in. On restore only
        // the picture path is read back, and the work-shift model comes from getData instead.
        outState.putString("picPath", PhonePath_Temp);
        outState.putSerializable("InModel", InModel_Temp);

    }

    private void initInstanceState(Bundle savedInstanceState) {
        // Runs only when the activity is recreated. The photo flow resumes only if the saved path
        // is non-empty and the file still exists, and it passes the stored work-shift JSON, or
        // null when none is stored.
        if (savedInstanceState != null) {
            //恢复按拍照钮时的缓存
            if (savedInstanceState.containsKey("picPath")) {
                String pic = savedInstanceState.getString("picPath");
                L.d(" -- onSaveInstanceState:" + pic);
                if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {
                    // 获取打卡设置成功后，跳转到拍照界面
                    String str = getData("MAttendanceWork", "");
                    if (!TextUtils.isEmpty(str)) {
                        UtdWorkShiftModel inmode = GsonUtil.getGson().fromJson(str, UtdWorkShiftModel.class);
                        AttendanceMeManager.getInstance().startCheckInWithPhotoActivity(this, pic, inmode);
                    } else {
                        AttendanceMeManager.getInstance().startCheckInWithPhotoActivity(this, pic, null);
                    }
                }
            }
        }
    }

    //设置服务器时间===============设置标题日期
    public void setTitleTime(ServerTimeModel serviceTime) {
        // Both server dates are parsed as yyyy-MM-dd HH:mm:ss. If parsing fails, timeList stays
        // empty and the label is left unchanged.
        String firstTime = TimeUtil.appGetServiceTime(serviceTime.getEnableAttendanceDate());//当月开启考勤时间
        String nowTime = TimeUtil.appGetServiceTime(serviceTime.getAttendanceDate());//今天的时间
        //当前时间
        timeList = new ArrayList<Time60Model>();
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = d1.parse(nowTime);

            if (!TextUtils.isEmpty(firstTime)) {
                Date d2 = d1.parse(firstTime);
                GregorianCalendar cal1 = new GregorianCalendar();
                GregorianCalendar cal2 = new GregorianCalendar();
                cal1.setTime(d);
                cal2.setTime(d2);
                //算相差几天
                double dayCount = (cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                System.out.println("\n相差" + dayCount + "天");
                int DayCount = (int) dayCount;
            }

            //显示当前时间
            String shortTimeNow = TimeUtil.getTime11(getDateBefore(d, 0));

            int weekDayIntNow = TimeUtil.getDay(getDateBefore(d, 0));
            String weekDayNow = TimeUtil.getDays(weekDayIntNow);
            nowTime = shortTimeNow + " " + weekDayNow;
            tv_attendance_time.setText(nowTime);

            // Index 0 is today and index i is i days earlier. For example, on the 10th, index 9 is
            // the 1st and index 10 is the last day of the previous month.
            for (int i = 0; i < 60; i++) {
                Time60Model time60Model = new Time60Model();
                String longTime = TimeUtil.getTime2(getDateBefore(d, i)), shortTime = TimeUtil.getTime11(getDateBefore(d, i));
                int weekDayInt = TimeUtil.getDay(getDateBefore(d, i));
                String weekDay = TimeUtil.getDays(weekDayInt);
                time60Model.setLongTime(longTime);
                time60Model.setShortTime(shortTime);
                time60Model.setWeekDay(weekDay);
                timeList.add(time60Model);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    //按本机时间设置标题日期
    public void setTitleTime1() {
        //当前时间
        timeList = new ArrayList<Time60Model>();
        // Same 60-day list and label as setTitleTime, but based on the device clock. Nothing is
        // parsed, so this cannot fail.
        Date d = new Date();

        //显示当前时间
        String shortTimeNow = TimeUtil.getTime11(getDateBefore(d, 0));
        int weekDayIntNow = TimeUtil.getDay(getDateBefore(d, 0));
        String weekDayNow = TimeUtil.getDays(weekDayIntNow);
        tv_attendance_time.setText(shortTimeNow + " " + weekDayNow);

        for (int i = 0; i < 60; i++) {
            Time60Model time60Model = new Time60Model();
            String longTime = TimeUtil.getTime2(getDateBefore(d, i)), shortTime = TimeUtil.getTime11(getDateBefore(d, i));
            int weekDayInt = TimeUtil.getDay(getDateBefore(d, i));
            String weekDay = TimeUtil.getDays(weekDayInt);
            time60Model.setLongTime(longTime);
            time60Model.setShortTime(shortTime);
            time60Model.setWeekDay(weekDay);
            timeList.add(time60Model);

        }


    }


    /**
     * Subtracts days by setting DAY_OF_MONTH to the current day minus day and relying on
     * Calendar's lenient rollover. For example, 3 March minus 5 sets day -2, which becomes 26
     * February in a non-leap year. The time of day is kept, and a negative day moves forward.
     */
    public static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - day);
        return now.getTime();
    }

    // 打开时间选择对话框
    private void showChooseTimeDialog() {
        // The dialog gets the 60-day list and the current label text. Choosing an entry rewrites
        // the label, stores the long-form date in selectTime and notifies the managers.
        TimeListDialog localTimeListDialog = new TimeListDialog(this, timeList, tv_attendance_time.getText().toString().trim(),
                new TimeListDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Time60Model paramDateTime) {
                        tv_attendance_time.setText(paramDateTime.getShortTime() + " " + paramDateTime.getWeekDay());
                        selectTime = paramDateTime.getLongTime();
                        dateChange();
                    }
                });
        localTimeListDialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Places the dialog at the top, centred, offset by the dp94 dimension.
        localTimeListDialog.setTopMargin((int) getResources().getDimension(R.dimen.dp94));
        localTimeListDialog.show();

    }

    private void setViewPage() {
        // The adapter provides 1000 month pages. Each page change rewrites the month label and
        // requests that month's data unless it is already loaded.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tv_time.setText(TimeUtil.getTime10To17(getCalendarDate(position)));
                Http_get_calander(getCalendarDate(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(500);
    }

    private CalendarDateModel getCalendarDateModel(int position) {
        // Page 500 is the current month, so page 498, for example, is two months earlier. The
        // current date is read again on each call.
        int num = position - 500;
        return CalendarDateUtils.getOneMonthData(TimeUtil.MonthAdd(TimeUtil.getTime10(new Date()), num));
    }

    private String getCalendarDate(int position) {
        int num = position - 500;
        return TimeUtil.MonthAdd(TimeUtil.getTime10(new Date()), num);
    }

    private GridView getDateView(CalendarDateModel model) {
        // Each month page is a separate GridView with its own adapter over that month's day
        // models.
        GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.dbattendance_layout_main_toppageritem, null);
        MyGridAdapter adapter = new MyGridAdapter(model.getDayModelList());
        gridView.setAdapter(adapter);
        return gridView;
    }

    /**
     * Server day data keyed by date string and shared by every month grid. Lookups use
     * getTimeData(), so keys made by formatTime2 must use the same format to match.
     */
    HashMap<String, UtdCalendarDayModel> dateList = new HashMap<String, UtdCalendarDayModel>();

    private class MyGridAdapter extends BaseAdapter {
        private int height = 24;
        List<CalendarDateDayModel> list;

        public MyGridAdapter(List<CalendarDateDayModel> list) {
            this.list = list;
            int linenum = this.list.size() / 7;
            // Row height spreads dp180, less one px1 divider between rows, over the weeks. For
            // example, 42 cells give 6 rows, so each row is (dp180 - 5*px1)/6.
            height = (int) ((getResources().getDimension(R.dimen.dp180) - (linenum - 1) * getResources().getDimension(R.dimen.px1)) / linenum);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CalendarDateDayModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells reuse their held views. Because of this, the checked state and colour
            // below are reset on every bind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(DBAttendanceMainActivity.this).inflate(R.layout.dbattendance_layout_main_toppageritem_item, null);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CalendarDateDayModel model = list.get(position);
            // Exactly the cell whose date string equals selectTime is checked. All others are
            // explicitly unchecked so a recycled cell does not keep an old check.
            if (model.getTimeData().equals(selectTime)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            String textColor = "#333333";
            // Server colours apply only on the personal tab. Otherwise, or when a day has no entry
            // or an empty colour, the text uses #333333.
            if (checkId == 14) {

                if (dateList.containsKey(model.getTimeData())) {
                    textColor = dateList.get(model.getTimeData()).getColor();

                    if (TextUtils.isEmpty(textColor)) {
                        textColor = "#333333";
                    }
                }
            }


            // The day number is wrapped in an HTML font tag so the CheckBox text takes the chosen
            // colour.
            viewHolder.checkBox.setText(Html.fromHtml("<font color=\"" + textColor + "\">" + model.getTimeDay() + "</font>"));
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selecting a day stores it and its server colour, which is taken from
                    // dateList on either tab and defaults to #333333. The managers are then
                    // notified. Only this grid is redrawn, so other cached month pages update on
                    // their next rebind or full refresh.
                    selectTime = model.getTimeData();


                    UtdCalendarDayModel utdCalendarDayModel = dateList.get(model.getTimeData());

                    String textColor = "";

                    if (utdCalendarDayModel != null) {
                        textColor = dateList.get(model.getTimeData()).getColor();

                    }
                    if (TextUtils.isEmpty(textColor)) {
                        textColor = "#333333";
                    }
                    selecttextColor = textColor;
                    dateChange();
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }


        class ViewHolder {
            CheckBox checkBox;
            View layout_item;
        }
    }

    /**
     * Caches one GridView per page position, keyed by the position as a string. Entries are never
     * removed, so revisiting a month reuses its grid and adapter.
     */
    Map<String, GridView> viewMap = new HashMap<String, GridView>();

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 500 pages on each side of the current month.
            return 1000;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells ViewPager to treat every page as changed whenever the pager adapter itself is
            // notified.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The page leaves the container but stays in viewMap for reuse.
            container.removeView(viewMap.get("" + position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The grid is built only on first visit. The returned view is also the page key, which
            // isViewFromObject matches by identity.
            GridView gridView = viewMap.get("" + position);
            if (gridView == null) {
                gridView = getDateView(getCalendarDateModel(position));
                viewMap.put("" + position, gridView);
            }
            container.addView(gridView, 0);

            return gridView;
        }
    }

    private void notifyDataSetChangedAllView() {
        // Refreshes every cached grid, including off-screen ones, so checks and colours redraw
        // after new data or a tab switch.
        for (String key : viewMap.keySet()) {
            GridView gridView = viewMap.get(key);

            if (gridView != null && gridView.getAdapter() != null && gridView.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
