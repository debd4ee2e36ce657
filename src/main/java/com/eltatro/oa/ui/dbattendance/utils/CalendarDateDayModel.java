/*
 * One day cell in the CalendarDateUtils grids. At construction it snapshots the calendar's
 * formatted date, day of month, description and millis, and it carries a display colour defaulting
 * to "#333333". The Date field and the Color field are each read and written by two accessor
 * pairs.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import com.eltatro.oa.util.common.TimeUtil;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDateDayModel implements Serializable {
    private String Color = "#333333";
    private String Date = "";
    private int timeDay;
    private String timeDescription;
    private long timeInMillis = 0;

    //构造
    public CalendarDateDayModel(Calendar calendar, String timeDescription) {
        setTimeData(TimeUtil.getTime2(calendar.getTime()));
        setTimeDay(calendar.get(Calendar.DAY_OF_MONTH));
        setTimeDescription(timeDescription);
        this.timeInMillis = calendar.getTimeInMillis();
    }

    public String getTimeData() {
        return Date;
    }

    /**
     * Stores the value unchanged, whereas setDate below runs it through TimeUtil.formatTime2, so
     * the field's format depends on which setter wrote it last.
     */
    public void setTimeData(String Date) {
        this.Date = Date;
    }

    public int getTimeDay() {
        return timeDay;
    }

    public void setTimeDay(int timeDay) {
        this.timeDay = timeDay;
    }

    public String getTimeDescription() {
        return timeDescription;
    }

    public void setTimeDescription(String timeDescription) {
        this.timeDescription = timeDescription;
    }

    /**
     * getTextColor/setTextColor and getColor/setColor share the single Color field.
     */
    public String getTextColor() {
        return Color;
    }

    public void setTextColor(String textColor) {
        this.Color = textColor;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        this.Color = color;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = TimeUtil.formatTime2(Date);
    }

    /**
     * Two cells are equal when their date strings match; for null or non-model arguments it falls
     * back to Object identity, which gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CalendarDateDayModel)) {
            return super.equals(o);
        }
        return this.Date.equals(((CalendarDateDayModel) o).getTimeData());
    }
}
