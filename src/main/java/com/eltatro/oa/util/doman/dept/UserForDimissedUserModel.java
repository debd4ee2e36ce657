/*
 * Extends UserModel with three string fields for a departed user: an ERP id, a stop date and the
 * name of the person who added the record, each public and also exposed through accessors.
 */
package com.eltatro.oa.util.doman.dept;

import com.eltatro.oa.util.doman.UserModel;

public class UserForDimissedUserModel extends UserModel {
    //离职人员ERP-ID
    public String ErpId;
    //离职日期
    public String StopTime;
    //操作人姓名（添加人）
    public String StopByUserName;


    public String getErpId() {
        return ErpId;
    }

    public void setErpId(String erpId) {
        ErpId = erpId;
    }

    /**
     * The date is kept as a plain string, and nothing here parses it or checks its format.
     */
    public String getStopTime() {
        return StopTime;
    }

    public void setStopTime(String stopTime) {
        StopTime = stopTime;
    }

    public String getStopByUserName() {
        return StopByUserName;
    }

    public void setStopByUserName(String stopByUserName) {
        StopByUserName = stopByUserName;
    }
}
