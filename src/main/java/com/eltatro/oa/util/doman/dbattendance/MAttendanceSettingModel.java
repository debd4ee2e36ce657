/*
 * Serializable attendance settings: a RemindMsg flag, a list of MAttendanceShiftModel shifts, and
 * a list of MAttendanceShiftInfoDetailModel entries, each naming a shift and the users assigned to
 * it.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;
import java.util.List;

public class MAttendanceSettingModel implements Serializable {
    public boolean RemindMsg;
    public List<MAttendanceShiftModel> ShiftList;
    /**
     * Each ShiftInfoList entry carries its own String ShiftId and ID ShiftInfoID. Nothing here
     * ties an entry to an element of ShiftList, so any matching falls to the code that fills the
     * two lists.
     */
    public List<MAttendanceShiftInfoDetailModel> ShiftInfoList;

    public boolean isRemindMsg() {
        return RemindMsg;
    }

    public void setRemindMsg(boolean remindMsg) {
        RemindMsg = remindMsg;
    }

    public List<MAttendanceShiftModel> getShiftList() {
        return ShiftList;
    }

    public void setShiftList(List<MAttendanceShiftModel> shiftList) {
        ShiftList = shiftList;
    }

    public List<MAttendanceShiftInfoDetailModel> getShiftInfoList() {
        return ShiftInfoList;
    }

    public void setShiftInfoList(List<MAttendanceShiftInfoDetailModel> shiftInfoList) {
        ShiftInfoList = shiftInfoList;
    }
}
