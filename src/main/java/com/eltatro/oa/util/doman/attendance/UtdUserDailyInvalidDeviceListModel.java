/*
 * Wrapper for a list of invalid-device records. Unlike most list wrappers in this package, it is
 * not Serializable.
 */
package com.eltatro.oa.util.doman.attendance;

import java.util.ArrayList;
import java.util.List;

public class UtdUserDailyInvalidDeviceListModel {
    private List<UtdUserDailyInvalidDeviceModel> UtdUserDailyInvalidDeviceModelList;

    public List<UtdUserDailyInvalidDeviceModel> getUtdUserDailyInvalidDeviceModelList() {
        // Null is swapped for a stored empty list, so callers can loop or add without a null
        // check.
        if (UtdUserDailyInvalidDeviceModelList==null){
            UtdUserDailyInvalidDeviceModelList = new ArrayList<>();
        }
        return UtdUserDailyInvalidDeviceModelList;
    }

    public void setUtdUserDailyInvalidDeviceModelList(List<UtdUserDailyInvalidDeviceModel> utdUserDailyInvalidDeviceModelList) {
        UtdUserDailyInvalidDeviceModelList = utdUserDailyInvalidDeviceModelList;
    }
}
