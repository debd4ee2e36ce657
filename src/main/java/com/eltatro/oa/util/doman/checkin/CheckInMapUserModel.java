/*
 * Extends UserModel with two flags for the map view, whether the user has checked in and whether
 * automatic upload is on, both false by default.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class CheckInMapUserModel extends UserModel implements Serializable {

    private boolean HasCheckIn;
    private boolean IsAutoUpload;

    public boolean isHasCheckIn() {
        return HasCheckIn;
    }

    public void setHasCheckIn(boolean hasCheckIn) {
        HasCheckIn = hasCheckIn;
    }

    public boolean isAutoUpload() {
        return IsAutoUpload;
    }

    public void setIsAutoUpload(boolean isAutoUpload) {
        IsAutoUpload = isAutoUpload;
    }

}
