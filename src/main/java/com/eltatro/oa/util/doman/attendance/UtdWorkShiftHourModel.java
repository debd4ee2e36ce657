/*
 * Describes one shift hour held by UtdWorkShiftModel as its OnWorkShiftHour or OffWorkShiftHour.
 * It holds a work time kept as an unparsed String, an int button type and a UtdCheckDataModel that
 * may be null.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

public class UtdWorkShiftHourModel implements Serializable {
    /**
     * Raw int with no named values in this class. It defaults to 0.
     */
    private int ButtonType;
    private UtdCheckDataModel CheckData;
    private String WorkTime;

    public UtdCheckDataModel getCheckData() {
        return this.CheckData;
    }

    public void setCheckData(UtdCheckDataModel utdCheckDataModel) {
        this.CheckData = utdCheckDataModel;
    }

    public String getWorkTime() {
        return this.WorkTime;
    }

    public void setWorkTime(String workTime) {
        this.WorkTime = workTime;
    }

    public int getButtonType() {
        return this.ButtonType;
    }

    public void setButtonType(int buttonType) {
        this.ButtonType = buttonType;
    }
}
