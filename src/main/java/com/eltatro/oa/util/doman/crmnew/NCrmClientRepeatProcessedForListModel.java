/*
 * Holds one processed repeat entry: an int result plus the list of
 * NCrmClientRepeatProcessedClientModel clients it covers.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmClientRepeatProcessedForListModel implements Serializable {
    

    /**
     * This is a primitive int, so it reads as 0 until set.
     */
    public int Result;

    public List<NCrmClientRepeatProcessedClientModel> CrmClientRepeatProcessedClientModelList;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public List<NCrmClientRepeatProcessedClientModel> getCrmClientRepeatProcessedClientModelList() {
        // Returns the stored reference, which is null until a list is set.
        return CrmClientRepeatProcessedClientModelList;
    }

    public void setCrmClientRepeatProcessedClientModelList(List<NCrmClientRepeatProcessedClientModel> crmClientRepeatProcessedClientModelList) {
        CrmClientRepeatProcessedClientModelList = crmClientRepeatProcessedClientModelList;
    }
}
