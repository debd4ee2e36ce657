/*
 * Serializable wrapper around a list of calendar-day entries. Unlike most list wrappers in this
 * package, its getter returns null when no list was set.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.List;

public class UtdCalendarDayListModel implements Serializable {
    private List<UtdCalendarDayModel> UtdCalendarDayModelList;

    public List<UtdCalendarDayModel> getUtdCalendarDayModelList() {
        return UtdCalendarDayModelList;
    }

    public void setUtdCalendarDayModelList(List<UtdCalendarDayModel> utdCalendarDayModelList) {
        UtdCalendarDayModelList = utdCalendarDayModelList;
    }
}
