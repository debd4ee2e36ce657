/*
 * Holds the automatic-location settings, an interval and two on/off flags, read and written
 * through accessors with no range check on the interval.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;

public class CheckInAutoLocationSettingModel implements Serializable {

    private int     AutoLocationInterval;
    private boolean IsAutoLocation;
    private boolean IsAutoUpload;

    public int getAutoLocationInterval() {
        return AutoLocationInterval;
    }

    public void setAutoLocationInterval(int autoLocationInterval) {
        AutoLocationInterval = autoLocationInterval;
    }

    public boolean isAutoLocation() {
        return IsAutoLocation;
    }

    /**
     * Pairs with isAutoLocation, but under JavaBeans naming the two map to different property
     * names, so tools that follow that naming treat them as separate properties.
     */
    public void setIsAutoLocation(boolean isAutoLocation) {
        this.IsAutoLocation = isAutoLocation;
    }

    public boolean isAutoUpload() {
        return IsAutoUpload;
    }

    public void setIsAutoUpload(boolean isAutoUpload) {
        this.IsAutoUpload = isAutoUpload;
    }

}
