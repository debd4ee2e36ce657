/*
 * Serializable pairing of a UserModel with that user's list of MAttendanceCheckDataModel check
 * records, used as the element type of MAttendanceDeptWorkModel.WorkUserList. The list reference
 * is stored as given and may be null.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class MAttendanceDeptWorkUserModel implements Serializable {
    public UserModel User;
    public List<MAttendanceCheckDataModel> CheckDataList;

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }

    public List<MAttendanceCheckDataModel> getCheckDataList() {
        return CheckDataList;
    }

    public void setCheckDataList(List<MAttendanceCheckDataModel> checkDataList) {
        CheckDataList = checkDataList;
    }
}
