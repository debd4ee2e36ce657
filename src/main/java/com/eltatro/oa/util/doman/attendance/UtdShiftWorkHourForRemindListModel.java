/*
 * Serializable wrapper for a shift's reminder entries.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班次的提醒时间
 */
public class UtdShiftWorkHourForRemindListModel implements Serializable {
    private List<UtdShiftWorkHourForRemindModel> UtdShiftWorkHourForRemindModelList;

    public List<UtdShiftWorkHourForRemindModel> getUtdShiftWorkHourForRemindModelList() {
        // Creates and stores an empty list when the field is null, so callers can iterate or
        // append without null checks and their changes stay in the wrapper.
        if (UtdShiftWorkHourForRemindModelList==null){
            UtdShiftWorkHourForRemindModelList = new ArrayList<>();
        }
        return UtdShiftWorkHourForRemindModelList;
    }

    public void setUtdShiftWorkHourForRemindModelList(List<UtdShiftWorkHourForRemindModel> utdShiftWorkHourForRemindModelList) {
        UtdShiftWorkHourForRemindModelList = utdShiftWorkHourForRemindModelList;
    }
}
