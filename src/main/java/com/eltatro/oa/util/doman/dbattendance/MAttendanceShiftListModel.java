/*
 * Serializable wrapper around one list of MAttendanceShiftModel shifts, readable as the public
 * field or through the accessors. The list is null until it is set.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;
import java.util.List;

public class MAttendanceShiftListModel implements Serializable {
    public List<MAttendanceShiftModel> ShiftModelList;

    public List<MAttendanceShiftModel> getShiftModelList() {
        return ShiftModelList;
    }

    public void setShiftModelList(List<MAttendanceShiftModel> shiftModelList) {
        ShiftModelList = shiftModelList;
    }
}
