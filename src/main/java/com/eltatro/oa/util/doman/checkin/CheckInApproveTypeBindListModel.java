/*
 * Wraps a list of CheckInApproveTypeBindModel entries in one serializable object; the getter
 * returns the stored reference itself, which stays null until the setter is called.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;
import java.util.List;

public class CheckInApproveTypeBindListModel implements Serializable {

    private List<CheckInApproveTypeBindModel>  CheckInApproveTypeBindModelList;

    public List<CheckInApproveTypeBindModel> getCheckInApproveTypeBindModelList() {
        return CheckInApproveTypeBindModelList;
    }

    public void setCheckInApproveTypeBindModelList(List<CheckInApproveTypeBindModel> checkInApproveTypeBindModelList) {
        CheckInApproveTypeBindModelList = checkInApproveTypeBindModelList;
    }
}
