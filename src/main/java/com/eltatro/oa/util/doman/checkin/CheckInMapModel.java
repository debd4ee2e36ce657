/*
 * Holds the data for a check-in map over a date range: the check-ins, the users with their
 * check-in state, and counts of users who have and have not checked in. The user list is created
 * on first read, and getChooseUserList builds a plain UserModel view of it.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckInMapModel implements Serializable {
    private List<CheckInSimpleModel>    CheckInSimpleModelList;
    private String                      EndDate;
    /**
     * Both counts are set directly; nothing here derives them from UserList, so they can disagree
     * with it.
     */
    private int                         HasCheckInUserCount;
    private int                         NotCheckInUserCount;
    private String                      StartDate;
    private List<CheckInMapUserModel>   UserList;

    public List<CheckInSimpleModel> getCheckInSimpleModelList() {
        return CheckInSimpleModelList;
    }

    public void setCheckInSimpleModelList(List<CheckInSimpleModel> checkInSimpleModelList) {
        CheckInSimpleModelList = checkInSimpleModelList;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getHasCheckInUserCount() {
        return HasCheckInUserCount;
    }

    public void setHasCheckInUserCount(int hasCheckInUserCount) {
        this.HasCheckInUserCount = hasCheckInUserCount;
    }

    public int getNotCheckInUserCount() {
        return NotCheckInUserCount;
    }

    public void setNotCheckInUserCount(int notCheckInUserCount) {
        NotCheckInUserCount = notCheckInUserCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public List<CheckInMapUserModel> getUserList() {
        if (UserList == null) {
            UserList = new ArrayList<CheckInMapUserModel>();
        }
        return UserList;
    }

    /**
     * Builds a new list on each call, adding every CheckInMapUserModel as its UserModel supertype.
     * The list is new, but the user objects in it are the same ones. Because getUserList never
     * returns null, an empty user list yields an empty result rather than null.
     */
    public List<UserModel> getChooseUserList(){
        List<UserModel> list = new ArrayList<UserModel>();
       for (CheckInMapUserModel item :getUserList()){
                list.add(item);
       }
        return list;
    }
    public void setUserList(List<CheckInMapUserModel> userList) {
        UserList = userList;
    }

}
