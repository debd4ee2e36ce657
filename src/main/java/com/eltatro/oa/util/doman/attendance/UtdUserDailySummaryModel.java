/*
 * Groups a current shift id with a list of shifts and a list of daily check-data entries. Nothing
 * here checks that CurrentShiftId matches any entry in Shifts, and both list getters return null
 * until a list is set.
 */
package com.eltatro.oa.util.doman.attendance;

import java.util.List;

public class UtdUserDailySummaryModel {
    /**
     * Primitive int, so it reads 0 until the setter is called.
     */
    private int CurrentShiftId;
    private List<UtdShiftSimpleModel> Shifts;
    private List<UtdUserDailyCheckDataModel> UserDailyCheckDatas;

    public int getCurrentShiftId() {
        return this.CurrentShiftId;
    }

    public void setCurrentShiftId(int currentShiftId) {
        this.CurrentShiftId = currentShiftId;
    }

    public List<UtdShiftSimpleModel> getShifts() {
        return this.Shifts;
    }

    public void setShifts(List<UtdShiftSimpleModel> shifts) {
        this.Shifts = shifts;
    }

    public List<UtdUserDailyCheckDataModel> getUserDailyCheckDatas() {
        return this.UserDailyCheckDatas;
    }

    public void setUserDailyCheckDatas(List<UtdUserDailyCheckDataModel> userDailyCheckDatas) {
        this.UserDailyCheckDatas = userDailyCheckDatas;
    }
}
