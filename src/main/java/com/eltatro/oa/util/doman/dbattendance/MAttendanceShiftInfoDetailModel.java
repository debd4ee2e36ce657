/*
 * Serializable entry linking a shift assignment to a shift name, a String ShiftId and the list of
 * UserModel users on it.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class MAttendanceShiftInfoDetailModel implements Serializable {
    /**
     * The class holds two identifiers of different types, ShiftInfoID as an ID object and ShiftId
     * as a String. They are independent fields, and setting one leaves the other unchanged.
     */
    public ID ShiftInfoID;
    public String ShiftName;
    public List<UserModel> ShiftUserList;
    public  String ShiftId;

    public ID getShiftInfoID() {
        return ShiftInfoID;
    }

    public void setShiftInfoID(ID shiftInfoID) {
        ShiftInfoID = shiftInfoID;
    }

    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        ShiftName = shiftName;
    }

    public List<UserModel> getShiftUserList() {
        return ShiftUserList;
    }

    public void setShiftUserList(List<UserModel> shiftUserList) {
        ShiftUserList = shiftUserList;
    }

    public String getShiftId() {
        return ShiftId;
    }

    public void setShiftId(String shiftId) {
        ShiftId = shiftId;
    }
}
