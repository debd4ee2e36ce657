/*
 * Holds one shift's on-work and off-work times as text; nothing here parses them or checks that
 * the on-work time comes first.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;

public class CheckInAutoLocationShiftModel implements Serializable {

    private String OffWorkTime;
    private String OnWorkTime;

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
        this.OnWorkTime = onWorkTime;
    }

}
