/*
 * Singleton manager for the month-calendar page, which shows one month of events for the signed-in
 * user or for a chosen member. onCreate builds the month list and the current year and month
 * before it binds views. Every refresh calls http_get_calender_month, and the code-574 reply in
 * httpHandler replaces the grid adapter and the add/edit and settings permissions. Tapping the
 * owner label fetches the viewable users (code 575) into a picker; choosing the member entry opens
 * the contact screen with request code 3, and onActivityResult reads the chosen user back. The
 * static userId and onStartisNot are shared state that other classes read and reset.
 */
package com.eltatro.oa.ui.main.today;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.main.BaseUiTodayManager;
import com.eltatro.oa.ui.main.today.activity.CalenderEditActivity;
import com.eltatro.oa.ui.main.today.activity.ContactActivity;
import com.eltatro.oa.ui.main.today.adapter.CalenderGridAdapter;
import com.eltatro.oa.ui.main.today.dialog.TodayListDialog;
import com.eltatro.oa.ui.main.today.dialog.ViewUserListDialog;
import com.eltatro.oa.ui.main.today.model.CalenderModel;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.today.CalendarMonthModel;
import com.eltatro.oa.util.doman.today.CalendarViewUserListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 日历主界面
 */
public class CalenderUiManager extends BaseUiTodayManager implements View.OnClickListener {

    public static int deviceWidth;
    /**
     * Created lazily in getInstance and held in a static field, so one manager serves every host
     * for the life of the process.
     */
    private static CalenderUiManager instance = null;
    public Context context;

    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

    private GridView gridview_calender;
    private TextView calender_calender;
    private TextView calender_date;
    private TextView calender_new_task;

    /**
     * Day models filled by getDays, which clears the list and rebuilds it on each call.
     */
    private List<CalenderModel> listCalender;

    private List<String> daysList;
    private List<String> monthsList;
    /**
     * Year and month the grid shows, kept as strings. They start at the current month, change when
     * a month is picked, and every fetch sends them joined as year-month.
     */
    private String year;
    private String month;

    /**
     * Current year and month, set in getMonths; the month list always spans nowYear, and the date
     * label starts from these.
     */
    private String nowYear;
    private String nowMonth;

    private String funcUrl;
    /**
     * 事件项
     */
    private CalenderGridAdapter gridAdapter;

    /**
     * Receives the replies to both requests this class sends, told apart by msg.arg1.
     */
    private HttpHandler httpHandler;
    /**
     * Owner id sent with every month request. It starts empty, the same id given to the appended
     * own-calendar entry. It is static, so a choice made here is still in effect the next time the
     * page is shown.
     */
    public static String userId = "";

    private TodayListDialog todayListDialog;
    private ViewUserListDialog viewUserListDialog;

    /**
     * Settings permission from the last month reply; onShow and onStart pass it to the back
     * callback to show or hide that control.
     */
    private boolean isSetting = false;

    /**
     * Set to "1" just before the contact screen opens and reset to "0" by
     * TodayAndClaenderUiManager.onCreate; onStart only updates the back control when the value
     * does not end in "0".
     */
    public static String onStartisNot = "0";//判断onStart中是否需要更新返回按钮的显示
    /**
     * Updated from each month reply, so it follows whichever user's calendar was loaded last.
     */
    private boolean CanAddOrEditEvent = false;//是否可以新建或编辑事件

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private CalenderUiManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a manager.
     */
    public static CalenderUiManager getInstance() {
        if (instance == null) {
            synchronized (CalenderUiManager.class) {
                if (instance == null) {
                    instance = new CalenderUiManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.oa_main_view_calendar);
        // getMonths must run before findViewById, which writes nowYear and nowMonth into the date
        // label; in the other order the label would read "null-null".
        getMonths();
        listCalender = new ArrayList<CalenderModel>();
        Date current = new Date();
        int year = Integer.valueOf(TimeUtil.appTodayGetYear(current));
        int month = Integer.valueOf(TimeUtil.appTodayGetmonthOfYear(current));
        findViewById();
        setListener();
    }

    @Override
    protected void findViewById() {
        // context must be set here, before any click handler or dialog uses it.
        context = mNormalActivity;
        //日历网格
        gridview_calender = (GridView) findViewById(R.id.gridview_calender);
        calender_calender = (TextView) findViewById(R.id.calender_calender);//我的日程
        calender_date = (TextView) findViewById(R.id.calender_date);//几月
        calender_new_task = (TextView) findViewById(R.id.calender_new_task);//新建任务
        calender_date.setText(nowYear + "-" + nowMonth);

    }

    @Override
    protected void setListener() {
        calender_calender.setOnClickListener(this);
        calender_date.setOnClickListener(this);
        calender_new_task.setOnClickListener(this);
    }

    @Override
    protected void init() {
    }

    /**
     * 获取某年某月日历
     */
    private void http_get_calender_month(String entUserId, String date2) {
        // Builds fresh params on each call with the owner id and the year-month string, then sends
        // them tagged 574 so handleMessage routes the reply to the grid branch.
        params = new HashMap<String, Object>();
        params.put("entUserId2", entUserId);
        params.put("date2", date2);
        AsyncHttpTask.execute(httpHandler, params, 574);
    }

    /**
     * 获取查看人
     */
    private void http_get_view_user() {
        // Sends no parameters; the reply is tagged 575 and opens the user picker.
        params = new HashMap<String, Object>();
        AsyncHttpTask.execute(httpHandler, params, 575);
    }

    @Override
    protected void initHttpHandler() {

        // Both replies land here, and msg.arg1 carries the code that was passed to
        // AsyncHttpTask.execute.
        httpHandler = new HttpHandler(mNormalActivity) {

            @Override
            public void handleMessage(Message msg) {

                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // A non-empty error or a null result drops the reply, and the grid and
                    // permission flags keep their values from the previous load.
                    if (!"".equals(error) || result == null) {
                        return;
                    }
                    switch (msg.arg1) {
                        case 574:            //获取某年某月日历
                            CalendarMonthModel calendarMonthModel = GsonUtil.getCalenderMonth(result);
                            // Permissions are read from each reply, so they change when the viewed
                            // user changes. The new adapter gets the view-detail and add/edit
                            // flags and the static userId in effect when the reply arrives.
                            CanAddOrEditEvent = calendarMonthModel.isCanAddOrEditEvent();
                            isSetting = calendarMonthModel.isCanEditSetting();
                            gridAdapter = new CalenderGridAdapter(CalenderUiManager.this.context, calendarMonthModel, calendarMonthModel.isCanViewEventDetail(), CanAddOrEditEvent, userId);
                            gridview_calender.setAdapter(gridAdapter);

                            break;

                        case 575:            //获取查看人
                            CalendarViewUserListModel cListModel = GsonUtil.getCalenderViewUser(result);
                            // Two entries are appended to the server list: the own calendar with
                            // id "" and the member entry with no id set. showUserDialog tells the
                            // member entry apart by its name.
                            List<UserModel> userList = cListModel.getUserList();
                            UserModel userModel1 = new UserModel();
                            userModel1.setName("我的日历");
                            userModel1.setId("");
                            UserModel userModel = new UserModel();
                            userModel.setName("成员日历");
                            userList.add(userModel1);
                            userList.add(userModel);
                            // The picker is titled with the current owner label.
                            showUserDialog(calender_calender.getText().toString(), userList, calender_calender);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        };
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.calender_calender:    //查看人的点击

                http_get_view_user();

                break;
            case R.id.calender_new_task:    //新建任务点击

                // Uses the permission from the last month reply; the toast names the calendar now
                // shown in the owner label.
                if (CanAddOrEditEvent) {
                    Intent i = new Intent(context, CalenderEditActivity.class);
                    i.putExtra("neworedit", "add");
                    startActivity(i);
                } else {
                    Toast.makeText(context, "您没有给" + calender_calender.getText().toString() + "添加事件的权限，请切换到您自己的日历进行新建事件", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.calender_date:    //月份的点击
                // Lists the twelve months of the current year, titled with the current date label.
                showDialog(calender_date.getText().toString(), monthsList, calender_date);
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }

    public void getDays(int year, int month) {
        // Clearing first keeps repeated calls from piling days onto the list.
        if (listCalender != null) {
            listCalender.clear();
        }
        // getDay supplies the day count, and the loop builds one model per day from 1 up to that
        // count.
        int allDays = getDay(year, month);
        for (int i = 1; i <= allDays; i++) {
            String day;
            // Pads the day to two digits: 5 gives "05" and 12 stays "12". The month is not padded
            // here, so for month 3 and day 5 the string ends in "-3-05".
            if (i < 10) {
                day = "0" + i;
            } else {
                day = "" + i;
            }
            String dataTime = year + "-" + month + "-" + day;
            Date date2;
            try {
                date2 = TimeUtil.sdformat7.parse(dataTime);

                int weekDayInt = TimeUtil.getDay(date2);
                String weekDay = TimeUtil.getDaysWeek(weekDayInt);
                CalenderModel cBean = new CalenderModel();
                cBean.setDay(day);
                cBean.setWeekday(weekDay);
                cBean.setRemark1("请假1");
                cBean.setRemark2("日程任务(3)");
                listCalender.add(cBean);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    public void getMonths() {
        // Rebuilt on each call, and it also resets the shown year and month to today, which
        // discards any month picked earlier.
        monthsList = new ArrayList<String>();
        Date current = new Date();
        nowYear = TimeUtil.appTodayGetYear(current);
        nowMonth = TimeUtil.appTodayGetmonthOfYear(current);

        year = nowYear;
        month = nowMonth;
        for (int i = 1; i <= 12; i++) {
            // Months below 10 get a leading zero, so the entries run from "-01" to "-12" after the
            // current year.
            if (i < 10) {
                monthsList.add(nowYear + "-0" + i);
            } else {
                monthsList.add(nowYear + "-" + i);
            }
        }

    }

    public void showDialog(String titleText, List<String> listData, final TextView textView) {

        // The callback splits the chosen year-month entry: substring(0, 4) gives the year and
        // substring(5) the month, so an entry ending "-07" yields month "07". It then refetches
        // for the current owner.
        todayListDialog = new TodayListDialog(context, listData, titleText, new TodayListDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String paramDateTime) {
                textView.setText(paramDateTime);//设置选择的时间
                year = paramDateTime.substring(0, 4);
                month = paramDateTime.substring(5, paramDateTime.length());
                http_get_calender_month(userId, year + "-" + month);//获取日历
            }
        });

        // Anchored to the top right, with offsets of 6 and 95 passed through dip2px.
        todayListDialog.setGravity(Gravity.TOP | Gravity.RIGHT);
        todayListDialog.setLeftMargin(GlobalFuction.dip2px(context, 6));
        todayListDialog.setTopMargin(GlobalFuction.dip2px(context, 95));
        todayListDialog.show();
    }

    public void showUserDialog(String titleText, List<UserModel> userList, final TextView textView) {

        viewUserListDialog = new ViewUserListDialog(context, userList, titleText, new ViewUserListDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(UserModel userModel) {
                // userId is overwritten before the name check, so choosing the member entry sets
                // it to that entry's unset id until the contact screen returns.
                userId = userModel.getId();
                textView.setText(userModel.getName());//设置选择的查看人
                if (userModel.getName().equals("成员日历")) {
                    // Lets the next onStart update the back control after returning from the
                    // contact screen.
                    onStartisNot = "1";

                    //选择成员 跳出通讯录
                    Intent i = new Intent(context, ContactActivity.class);
                    // Request code 3 is the one matched in onActivityResult.
                    startActivityForResult(i, 3);
                } else {
                    http_get_calender_month(userId, year + "-" + month);//获取日历
                }
            }
        });

        // Anchored to the top left with the same offsets as the month picker.
        viewUserListDialog.setGravity(Gravity.TOP | Gravity.LEFT);
        viewUserListDialog.setLeftMargin(GlobalFuction.dip2px(context, 6));
        viewUserListDialog.setTopMargin(GlobalFuction.dip2px(context, 95));
        viewUserListDialog.show();
    }

    @Override
    public void onShow() {
        super.onShow();
        System.out.println("*******onShow*******");
        // Refetches on every show. The back-control update below uses isSetting from the previous
        // reply, because the new reply arrives later through httpHandler.
        http_get_calender_month(userId, year + "-" + month);//获取日历

        if (back != null) {
            if (isSetting) {
                back.hideOrShow(true);
            } else {
                back.hideOrShow(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("*******onStart*******");
        // Also refetches on every start; the back callback is updated only once the contact screen
        // has set onStartisNot to "1".
        http_get_calender_month(userId, year + "-" + month);//获取日历
        if (!onStartisNot.endsWith("0")) {
            if (back != null) {
                if (isSetting) {
                    back.hideOrShow(true);
                } else {
                    back.hideOrShow(false);
                }
            }

        }
    }

    //回调 监听Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with a non-null Intent reads a chosen user. Any other request code,
        // or null data, refetches for the current owner and redraws the existing adapter.
        if (requestCode == 3 && data != null) {
            userId = (String) data.getSerializableExtra("entUserId");
            // The "没有ID" value still replaces userId but causes no label change and no fetch.
            if (userId.equals("没有ID")) {

            } else {
                // Without entName the owner id changes but neither the label nor the grid is
                // refreshed.
                if (data.hasExtra("entName")) {
                    String userName = (String) data.getSerializableExtra("entName");
                    calender_calender.setText(userName);
                    http_get_calender_month(userId, year + "-" + month);//获取日历
                }
            }
        } else {
            http_get_calender_month(userId, year + "-" + month);//获取日历
            // Redraws the current adapter at once; the refetched data replaces it when the
            // code-574 reply arrives.
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }

    }

}
