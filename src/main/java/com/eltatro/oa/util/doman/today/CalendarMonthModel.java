/*
 * Carries a month as a list of CalendarDayModel entries, plus three permission flags for viewing
 * event details, adding or editing events, and editing settings. All flags default to false.
 */
package com.eltatro.oa.util.doman.today;

import java.util.ArrayList;
import java.util.List;

public class CalendarMonthModel {
    public List<CalendarDayModel> getCalendarDayModelList() {
        // Creates an empty list on first read so callers can add days without a null check.
        // Because the field is public, reading it directly can still yield null.
        if(CalendarDayModelList == null){
            CalendarDayModelList = new ArrayList<CalendarDayModel>();
        }
        return CalendarDayModelList;
    }

    public void setCalendarDayModelList(List<CalendarDayModel> calendarDayModelList) {
        CalendarDayModelList = calendarDayModelList;
    }

    public boolean isCanViewEventDetail() {
        return CanViewEventDetail;
    }

    public void setCanViewEventDetail(boolean canViewEventDetail) {
        CanViewEventDetail = canViewEventDetail;
    }

    public boolean isCanAddOrEditEvent() {
        return CanAddOrEditEvent;
    }

    public void setCanAddOrEditEvent(boolean canAddOrEditEvent) {
        CanAddOrEditEvent = canAddOrEditEvent;
    }

    public boolean isCanEditSetting() {
        return CanEditSetting;
    }

    public void setCanEditSetting(boolean canEditSetting) {
        CanEditSetting = canEditSetting;
    }

    // 权限
    public boolean CanViewEventDetail;
    public boolean CanAddOrEditEvent;
    public boolean CanEditSetting;;

    public List<CalendarDayModel> CalendarDayModelList;

}
