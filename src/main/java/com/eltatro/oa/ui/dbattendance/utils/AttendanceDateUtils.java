/*
 * Builds and caches month grids running from the current month through December of next year,
 * labelling each day with a festival name or lunar-calendar text. It also warms the week and month
 * caches of CalendarDateUtils on a background executor. getDateList fills the static showList once
 * under the class lock and returns that same shared list on later calls. getTimeStr reuses one
 * Lunar instance and is called only from inside that synchronized method. runGetListThread
 * schedules all three builds.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceDateUtils {
    private static List<AttendanceDateModel> showList = new ArrayList<AttendanceDateModel>();

    private static Lunar lunar;

    /**
     * Builds only when the list is null or empty, and hands out the shared list itself, so any
     * caller's change to it is seen by everyone. In March (nowMonth 2) it yields 10 months of this
     * year plus 12 of next, 22 models in all.
     */
    public static synchronized List<AttendanceDateModel> getDateList() {
        if (showList == null || showList.size() == 0) {
            showList = new ArrayList<AttendanceDateModel>();
            // Starts at January 1st with hour, minute and second zeroed; milliseconds keep the
            // current value.
            Calendar hour11 = Calendar.getInstance();
            hour11.set(Calendar.MONTH, 0);
            hour11.set(Calendar.DAY_OF_MONTH, 1);

            hour11.set(Calendar.HOUR_OF_DAY, 0);
            hour11.set(Calendar.SECOND, 0);
            hour11.set(Calendar.MINUTE, 0);

            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            int nowMonth = Calendar.getInstance().get(Calendar.MONTH);

            L.d("date", "time:" + System.currentTimeMillis());

            for (int i = 0; i < 2; i++) {
                int year = nowYear + i;
                hour11.set(Calendar.YEAR, year);
                hour11.set(Calendar.MONTH, 0);
                int month_start = 0;
                if (year == nowYear) {
                    month_start = nowMonth;
                }
                for (int month_i = month_start; month_i < 12; month_i++) {
                    AttendanceDateModel mixListModel = new AttendanceDateModel();
                    List<AttendanceDateDayModel> mixList = new ArrayList<AttendanceDateDayModel>();
                    mixListModel.setTimeYear(hour11.get(Calendar.YEAR));
                    int month = month_i;
                    // Day is reset to 1 in the same pending update as the month change, so the
                    // previous month's last day (e.g. the 31st) is never resolved against a
                    // shorter month and rolled forward.
                    hour11.set(Calendar.DAY_OF_MONTH, 1);
                    hour11.set(Calendar.MONTH, month);
                    //本月日数
                    int maxDate = hour11.getActualMaximum(Calendar.DAY_OF_MONTH);

                    for (int i2 = 0; i2 < maxDate; i2++) {
                        int nowDay = i2 + 1;
                        hour11.set(Calendar.DAY_OF_MONTH, nowDay);
                        //本月日历
                        if (i2 == 0) {
                            // Monday-first offset: Sunday (1) maps to 7 and Monday (2) to 1,
                            // giving dayInWeekDay - 1 blank cells. A month starting Wednesday (4)
                            // gets 2 blanks; one starting Sunday gets 6.
                            int dayInWeek = hour11.get(Calendar.DAY_OF_WEEK);
                            int dayInWeekDay = dayInWeek - 1;
                            if (dayInWeekDay == 0) {
                                dayInWeekDay = 7;
                            }
                            for (int i3 = 0; i3 < dayInWeekDay - 1; i3++) {
                                mixList.add(new AttendanceDateDayModel(hour11, null, false));
                            }
                        }
                        // Re-initialises the shared Lunar for this day's millis before the cell is
                        // built.
                        String timeDescri = getTimeStr(hour11.getTimeInMillis());
                        mixList.add(new AttendanceDateDayModel(hour11, timeDescri, true));
                    }
                    mixListModel.setList(mixList);
                    showList.add(mixListModel);
                }
            }
            L.d("date", "time2:" + System.currentTimeMillis());
        }
        return showList;
    }

    /**
     * Priority order: a solar festival name, then a lunar festival unless the lunar month string
     * begins with 闰, then the month string plus "月" on 初一, and otherwise the lunar day text.
     */
    private static String getTimeStr(long timeInMillis) {
        // The Lunar object is created lazily on the first call and re-initialised afterwards
        // instead of being allocated for every day.
        if (lunar == null) {
            lunar = new Lunar(timeInMillis);
        } else {
            lunar.init(timeInMillis);
        }
        // 如果是阳历节假日
        if (lunar.isSFestival()) {
            return lunar.getSFestivalName();
        }
        // 如果是阴历的节假日
        if (lunar.isLFestival()
                && !lunar.getLunarMonthString().substring(0, 1).equals("闰")) {
            return lunar.getLFestivalName();
        }
        if (lunar.getLunarDayString().equals("初一")) {
            return lunar.getLunarMonthString() + "月";
        }
        return lunar.getLunarDayString();
    }

    /**
     * Runs on the app's signal-thread executor. It fills showList, then the week grids around
     * today's date (as formatted by getTime2) and the month grids around today's month (as
     * formatted by getTime10), so later UI calls hit the caches.
     */
    public static void runGetListThread() {
        SysApp.getApp().getSignalThread().execute(new Runnable() {
            @Override
            public void run() {
                getDateList();
                CalendarDateUtils.getWeekInitList(TimeUtil.getTime2(new Date()));
                CalendarDateUtils.getInitList(TimeUtil.getTime10(new Date()));

            }
        });
    }
}
