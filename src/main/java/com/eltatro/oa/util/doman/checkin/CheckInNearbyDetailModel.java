/*
 * Wraps the list of nearby check-ins; the getter returns the stored list itself, which is null
 * until the setter runs.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;
import java.util.List;

public class CheckInNearbyDetailModel implements Serializable {

    private List<CheckInNearbyDetailCheckInModel>  CheckInModelList;

    public List<CheckInNearbyDetailCheckInModel> getCheckInModelList() {
        return CheckInModelList;
    }

    public void setCheckInModelList(List<CheckInNearbyDetailCheckInModel> checkInModelList) {
        CheckInModelList = checkInModelList;
    }

}
