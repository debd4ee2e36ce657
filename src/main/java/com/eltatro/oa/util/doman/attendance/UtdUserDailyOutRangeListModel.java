/*
 * Wraps a list of UtdUserDailyOutRangeModel entries in a Serializable holder. Its getter never
 * hands back null.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtdUserDailyOutRangeListModel implements Serializable {
    private List<UtdUserDailyOutRangeModel> UtdUserDailyOutRangeModelList;

    /**
     * A null field is replaced by a new empty ArrayList on read, so callers can add to the result
     * directly. A list given to the setter is stored and returned as the same reference.
     */
    public List<UtdUserDailyOutRangeModel> getUtdUserDailyOutRangeModelList() {
        if (this.UtdUserDailyOutRangeModelList == null) {
            this.UtdUserDailyOutRangeModelList = new ArrayList();
        }
        return this.UtdUserDailyOutRangeModelList;
    }

    public void setUtdUserDailyOutRangeModelList(List<UtdUserDailyOutRangeModel> list) {
        this.UtdUserDailyOutRangeModelList = list;
    }
}
