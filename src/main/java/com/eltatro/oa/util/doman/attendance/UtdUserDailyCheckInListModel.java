/*
 * Serializable wrapper for per-user daily check-in counts.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtdUserDailyCheckInListModel implements Serializable {
    private List<UtdUserDailyCheckInModel> UtdUserDailyCheckInModelList;

    public List<UtdUserDailyCheckInModel> getUtdUserDailyCheckInModelList() {
        // Substitutes and keeps an empty list in place of a null one, so the getter never returns
        // null and edits made through it persist.
        if (UtdUserDailyCheckInModelList==null){
            UtdUserDailyCheckInModelList = new ArrayList<>();
        }
        return UtdUserDailyCheckInModelList;
    }

    public void setUtdUserDailyCheckInModelList(List<UtdUserDailyCheckInModel> utdUserDailyCheckInModelList) {
        UtdUserDailyCheckInModelList = utdUserDailyCheckInModelList;
    }
}
