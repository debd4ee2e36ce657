/*
 * Compact shift description with an integer id, a name, and on and off work times. The times are
 * kept as strings, unlike the int times of the full shift models. Unlike most models in this
 * package, it is not Serializable.
 */
package com.eltatro.oa.util.doman.attendance;

/**
 * 班次信息（精简）
 */
public class UtdShiftSimpleModel {
    private String OffWorkTime;
    private String OnWorkTime;
    private int ShiftId;
    private String ShiftName;

    public String getOffWorkTime() {
        return OffWorkTime;
    }

    public void setOffWorkTime(String offWorkTime) {
        OffWorkTime = offWorkTime;
    }

    public String getOnWorkTime() {
        return OnWorkTime;
    }

    public void setOnWorkTime(String onWorkTime) {
        OnWorkTime = onWorkTime;
    }

    public int getShiftId() {
        return ShiftId;
    }

    public void setShiftId(int shiftId) {
        ShiftId = shiftId;
    }

    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        ShiftName = shiftName;
    }
};
