/*
 * Holds a check-in ID and the flag HasClientSetLocation, which is false by default; both fields
 * are public and also have getters and setters.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.ID;

public class RtnModel {

    /**
     * 签到id
     */
    public ID CheckInID;

    public boolean HasClientSetLocation;

    public ID getCheckInID() {
        return CheckInID;
    }

    public void setCheckInID(ID checkInID) {
        CheckInID = checkInID;
    }

    public boolean isHasClientSetLocation() {
        return HasClientSetLocation;
    }

    public void setHasClientSetLocation(boolean hasClientSetLocation) {
        HasClientSetLocation = hasClientSetLocation;
    }
}
