/*
 * Serializable holder for a list of CalendarBindModel entries, reachable only through its
 * accessors because the field is private.
 */
package com.eltatro.oa.util.doman.today;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarBindListModel implements Serializable {
    public List<CalendarBindModel> getCalendarBindModelList() {
        // Creates an empty ArrayList on first read, so the getter never returns null. After
        // setCalendarBindModelList(null), the next get makes a fresh empty list.
        if (CalendarBindModelList == null) {
            CalendarBindModelList = new ArrayList<CalendarBindModel>();
        }
        return CalendarBindModelList;
    }

    public void setCalendarBindModelList(List<CalendarBindModel> calendarBindModelList) {
        CalendarBindModelList = calendarBindModelList;
    }

    private List<CalendarBindModel> CalendarBindModelList;
}
