/*
 * Describes one user's check-in status for a date: the user, the check-in count, any abnormal
 * note, a linked approval (id and type name), and the automatic-location flag and interval. Every
 * field is private, with a getter and setter and no checks.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class CheckInGroupModel implements Serializable {

    private String AbnormalDescription;
    private String ApproveInfoId;
    private String ApproveTypeName;
    /**
     * Defaults to 0, like CheckInCount; nothing here ties the interval to IsAutoLocation, so it
     * may hold a value while automatic location is off.
     */
    private int    AutoLocationInterval;
    private int    CheckInCount;
    /**
     * The date is stored as text in whatever form the caller supplies.
     */
    private String CheckInDate;
    private boolean IsAutoLocation;
    /**
     * The user is kept by reference, since the setter stores the very object it is given.
     */
    private UserModel User;

    public String getAbnormalDescription() {
        return AbnormalDescription;
    }

    public void setAbnormalDescription(String abnormalDescription) {
        AbnormalDescription = abnormalDescription;
    }

    public String getApproveInfoId() {
        return ApproveInfoId;
    }

    public void setApproveInfoId(String approveInfoId) {
        ApproveInfoId = approveInfoId;
    }

    public String getApproveTypeName() {
        return ApproveTypeName;
    }

    public void setApproveTypeName(String approveTypeName) {
        ApproveTypeName = approveTypeName;
    }

    public int getAutoLocationInterval() {
        return AutoLocationInterval;
    }

    public void setAutoLocationInterval(int autoLocationInterval) {
        AutoLocationInterval = autoLocationInterval;
    }

    public int getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(int checkInCount) {
        CheckInCount = checkInCount;
    }

    public String getCheckInDate() {
        return CheckInDate;
    }

    public void setCheckInDate(String checkInDate) {
        CheckInDate = checkInDate;
    }

    public boolean isAutoLocation() {
        return IsAutoLocation;
    }

    public void setIsAutoLocation(boolean isAutoLocation) {
        IsAutoLocation = isAutoLocation;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }

}
