/*
 * Splits check-in groups into those that have checked in and those that have not, as two separate
 * lists.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;
import java.util.List;

public class CheckInMapDetailModel implements Serializable {

    /**
     * Both lists stay null until set, and nothing here stops one group from appearing in both.
     */
    private List<CheckInGroupModel> HasCheckInGroupModelList;
    private List<CheckInGroupModel> NotCheckInGroupModelList;

    public List<CheckInGroupModel> getHasCheckInGroupModelList() {
        return HasCheckInGroupModelList;
    }

    public void setHasCheckInGroupModelList(List<CheckInGroupModel> hasCheckInGroupModelList) {
        HasCheckInGroupModelList = hasCheckInGroupModelList;
    }

    public List<CheckInGroupModel> getNotCheckInGroupModelList() {
        return NotCheckInGroupModelList;
    }

    public void setNotCheckInGroupModelList(List<CheckInGroupModel> notCheckInGroupModelList) {
        NotCheckInGroupModelList = notCheckInGroupModelList;
    }

}
