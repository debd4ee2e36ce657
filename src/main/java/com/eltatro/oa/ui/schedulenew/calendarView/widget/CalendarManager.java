/*
 * Keeps the selected day of a calendar and switches it between a month unit covering all of
 * monthList and a week unit covering one seven-day row of it. monthList is read as consecutive
 * rows of seven days, so position i lies in week i / 7. Selecting, paging and toggling all go
 * through mUnit. The toggle methods rebuild mUnit and then tell it to select mSelected. The
 * constructor must load monthList before init, because init builds no unit when the list is empty.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.widget;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.ui.schedulenew.calendarView.manager.Month;
import com.eltatro.oa.ui.schedulenew.calendarView.manager.Week;
import com.eltatro.oa.ui.schedulenew.calendarView.util.CalendarUnit;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    /**
     * Day currently highlighted. It may be a fresh model built from a date string that does not
     * occur in monthList, in which case the position lookups below fall back to 0.
     */
    private CalendarDayNewModel mSelected;
    private final CalendarDayNewModel mToday;
    private State mState;
    private RangeUnit mUnit;
    private CalendarDayNewModel mActiveMonth;

    List<CalendarDayNewModel> monthList = new ArrayList<CalendarDayNewModel>();

    /**
     * initData runs first so that init(selected) finds the days, and mState must be set before
     * init because init picks the unit type from it; today is stamped with TimeUtil.getTime2 of
     * the current date.
     */
    public CalendarManager(CalendarDayNewModel selected, State state, List<CalendarDayNewModel> mData) {
        initData(mData);
        mToday = new CalendarDayNewModel();
        mToday.setDate(TimeUtil.getTime2(new Date()));
        mState = state;
        init(selected);
        System.out.println("init:selected:" + selected.getDate());
    }

    public boolean selectDay(CalendarDayNewModel day) {
        boolean selected = false;
        // Selecting the day that is already selected does nothing and returns false, with equality
        // coming from CalendarDayNewModel.equals; the old day is deselected on the current unit
        // before the new one is selected.
        if (!this.mSelected.equals(day)) {
            mUnit.deselect(mSelected);
            this.mSelected = day;
            mUnit.select(mSelected);
            // Only the week view moves the active month along with the selection.
            if (mState == State.WEEK)
                setActiveMonth(day);
            selected = true;
        }
        return selected;

    }

    public CalendarDayNewModel getSelectedDay() {
        return this.mSelected;
    }

    public String getHeaderText() {
        return mUnit.getHeaderText();
    }

    public boolean hasNext() {
        return this.mUnit.hasNext();
    }

    public boolean hasPrev() {
        return this.mUnit.hasPrev();
    }

    public boolean next() {
        boolean hasNext = false;
        if (getState() == State.WEEK) {
            // Example with 42 days (six rows): the limit is 42 / 7 - 1 = 5, so from index 30 (week
            // 4) the day at 37 is selected and the week unit is rebuilt on row 5. From the last
            // row the date is moved seven days by date arithmetic instead, and the method returns
            // false.
            if (getWeekOfMonth() < monthList.size() / 7 - 1) {
                selectDay(monthList.get(getSelectedPosition() + 7));
                toggleFromMonth();
                hasNext = true;
            } else {
                setSelectedDayDays(7);
            }
        } else{
            // The month view always pages by date arithmetic and reports false.
            setSelectedDayMonths(1);
        }
        return hasNext;
    }

    public boolean prev() {
        boolean hasPrev = false;
        if (getState() == State.WEEK) {
            // Mirror of next: on rows after the first the day seven places back is selected by
            // index, while the first row falls back to subtracting seven days from the date
            // string.
            if (getWeekOfMonth() > 0) {
                selectDay(monthList.get(getSelectedPosition() - 7));
                toggleFromMonth();
                hasPrev = true;
            } else {
                setSelectedDayDays(-7);  
            }
        } else{
            setSelectedDayMonths(-1);
        }
        return hasPrev;
    }

    public void toggleView() {
        if (this.mState == State.MONTH) {
            toggleFromMonth();
        } else {
            toggleFromWeek();
        }
    }

    public State getState() {
        return this.mState;
    }

    public CalendarUnit getUnits() {
        return this.mUnit;
    }

    public CalendarDayNewModel getActiveMonth() {
        return mActiveMonth;
    }

    private void setActiveMonth(CalendarDayNewModel activeMonth) {
        mActiveMonth = activeMonth;
    }

    public void toggleFromMonth() {
        // The active month is taken from the old unit's getFrom() before the week unit replaces
        // it.
        setActiveMonth(mUnit.getFrom());
        List<CalendarDayNewModel> temp = new ArrayList<CalendarDayNewModel>();
        for (int i = 0; i < monthList.size(); i++) {
            // Copies the seven days of the selected row; for example, row 2 is indices 14 to 20.
            if (getWeekOfMonth() == i) {
                for (int j = 0; j < 7; j++) {
                    temp.add(monthList.get(i * 7 + j));
                }
                break;
            }
        }
        toggleFromMonth(temp);
    }

    /**
     * 显示该月第 weekInMonth 周的周数据
     * 
     * @param weekInMonth
     */
    public void toggleToWeek(int weekInMonth) {
        List<CalendarDayNewModel> temp = new ArrayList<CalendarDayNewModel>();
        // A row outside 0 to size / 7 - 1 leaves temp empty, so the week unit is built with no
        // days.
        for (int i = 0; i < monthList.size() / 7; i++) {
            if (weekInMonth == i) {
                for (int j = 0; j < 7; j++) {
                    temp.add(monthList.get(i * 7 + j));
                }
                break;
            }
        }
        toggleFromMonth(temp);

    }

    /**
     * Both week paths end here: the week unit gets its own row and the whole monthList, the
     * selection is applied again to the new unit, and the state becomes WEEK.
     */
    private void toggleFromMonth(List<CalendarDayNewModel> WeekList) {
        Week w = new Week(mToday, WeekList, monthList);
        setUnit(w);
        mUnit.select(mSelected);
        mState = State.WEEK;
    }

    public void toggleFromWeek() {
        Month m = new Month(mToday, monthList);
        setUnit(m);
        mUnit.select(mSelected);
        mState = State.MONTH;
    }

    public void init() {
        // A null or empty list leaves mUnit untouched. In week state the row is cut with subList;
        // for example, row 1 spans 7 to 14, which gives indices 7 to 13.
        if (monthList != null && monthList.size() > 0) {
            if (mState == State.MONTH) {
                Month m = new Month(mToday, monthList);
                setUnit(m);
            } else {
                Week w = new Week(mToday, monthList.subList(getWeekOfMonth() * 7, (getWeekOfMonth() + 1) * 7),
                        monthList);
                setUnit(w);
            }
            mUnit.select(mSelected);
        }

    }

    /**
     * A null unit is ignored, so the previous unit stays in place.
     */
    void setUnit(RangeUnit unit) {
        if (unit != null)
            mUnit = unit;
    }

    /**
     * Linear search by equals; a day not found in monthList yields row 0.
     */
    public int getWeekOfMonth() {
        int position = 0;
        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(mSelected)) {
                position = i / 7;
                break;
            }
        }
        return position;
    }

    /**
     * The same search, returning the index itself, and 0 when the day is absent.
     */
    public int getSelectedPosition() {
        int position = 0;
        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(mSelected)) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void init(CalendarDayNewModel date) {
        mSelected = date;
        setActiveMonth(date);
        init();
    }

    /**
     * Replaces the list only when the new one has days; otherwise the old days are kept and false
     * is returned.
     */
    public boolean initData(List<CalendarDayNewModel> mDaysList) {
        if (mDaysList != null && mDaysList.size() > 0) {
            monthList.clear();
            monthList.addAll(mDaysList);
            L.d("initData.success");
            return true;
        }
        return false;
    }

    /**
     * Moves the selection by c days through TimeUtil on the date string; the result is a new
     * model, not one taken from monthList.
     */
    public void setSelectedDayDays(int c) {
        CalendarDayNewModel tt = new CalendarDayNewModel();
        String s = mSelected.getDate();
        tt.setDate(TimeUtil.addDayToDate(s, c));
        selectDay(tt);
    }
    
    /**
     * Same as setSelectedDayDays, but moves by c months.
     */
    public void setSelectedDayMonths(int c) {
        CalendarDayNewModel tt = new CalendarDayNewModel();
        String s = mSelected.getDate();
        tt.setDate(TimeUtil.addMonthToDate(s, c));
        selectDay(tt);
    }

}
