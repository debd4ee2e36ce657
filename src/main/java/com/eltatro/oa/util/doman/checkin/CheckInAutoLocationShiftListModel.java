/*
 * Wraps the list of shift time pairs used for automatic location.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckInAutoLocationShiftListModel implements Serializable {

    private List<CheckInAutoLocationShiftModel> ShiftModelList;

    /**
     * On the first read while the field is null, this creates and stores an empty ArrayList, so it
     * never returns null; after setShiftModelList(null), the next read makes a fresh list.
     */
    public List<CheckInAutoLocationShiftModel> getShiftModelList() {
        if (ShiftModelList == null) {
            ShiftModelList = new ArrayList<CheckInAutoLocationShiftModel>();
        }
        return ShiftModelList;
    }

    public void setShiftModelList(List<CheckInAutoLocationShiftModel> shiftModelList) {
        ShiftModelList = shiftModelList;
    }

}
