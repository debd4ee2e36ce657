/*
 * Serializable wrapper for a list of shift-list entries.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtdShiftForListListModel implements Serializable {
    private List<UtdShiftForListModel> UtdShiftForListModelList;

    public List<UtdShiftForListModel> getUtdShiftForListModelList() {
        // Stores an empty list when none was set, so the getter never returns null and additions
        // made through it persist.
        if (UtdShiftForListModelList==null){
            UtdShiftForListModelList = new ArrayList<>();
        }
        return UtdShiftForListModelList;
    }

    public void setUtdShiftForListModelList(List<UtdShiftForListModel> utdShiftForListModelList) {
        UtdShiftForListModelList = utdShiftForListModelList;
    }
}
