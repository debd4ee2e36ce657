/*
 * Serializable wrapper for a list of out-of-range reason entries.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtdOutRangeReasonListModel implements Serializable {
    private List<UtdOutRangeReasonModel> UtdOutRangeReasonModelList;

    public List<UtdOutRangeReasonModel> getUtdOutRangeReasonModelList() {
        // A null list is replaced by an empty one kept in the field, so callers may iterate or add
        // without a null check. A list set later replaces it.
        if (UtdOutRangeReasonModelList==null){
            UtdOutRangeReasonModelList = new ArrayList<>();
        }
        return UtdOutRangeReasonModelList;
    }

    public void setUtdOutRangeReasonModelList(List<UtdOutRangeReasonModel> utdOutRangeReasonModelList) {
        UtdOutRangeReasonModelList = utdOutRangeReasonModelList;
    }
}
