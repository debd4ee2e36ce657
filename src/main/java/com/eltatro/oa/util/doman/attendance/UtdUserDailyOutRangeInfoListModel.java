/*
 * Serializable wrapper for daily out-of-range records.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtdUserDailyOutRangeInfoListModel implements Serializable {
    private List<UtdUserDailyOutRangeInfoModel> UtdUserDailyOutRangeInfoModelList;

    public List<UtdUserDailyOutRangeInfoModel> getUtdUserDailyOutRangeInfoModelList() {
        // When no list was set, an empty list is created and stored here. The getter therefore
        // never returns null, and items added through it remain in the wrapper.
        if (UtdUserDailyOutRangeInfoModelList==null){
            UtdUserDailyOutRangeInfoModelList = new ArrayList<>();
        }
        return UtdUserDailyOutRangeInfoModelList;
    }

    public void setUtdUserDailyOutRangeInfoModelList(List<UtdUserDailyOutRangeInfoModel> utdUserDailyOutRangeInfoModelList) {
        UtdUserDailyOutRangeInfoModelList = utdUserDailyOutRangeInfoModelList;
    }
}
