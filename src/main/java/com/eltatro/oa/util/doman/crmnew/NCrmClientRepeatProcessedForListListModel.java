/*
 * Serializable container for the processed repeat list of NCrmClientRepeatProcessedForListModel
 * entries.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmClientRepeatProcessedForListListModel implements Serializable {


    public List<NCrmClientRepeatProcessedForListModel> CrmClientRepeatProcessedForListModelList;

    public List<NCrmClientRepeatProcessedForListModel> getCrmClientRepeatProcessedForListModelList() {
        // There is no lazy creation here, so this returns null until a list is set.
        return CrmClientRepeatProcessedForListModelList;
    }

    public void setCrmClientRepeatProcessedForListModelList(List<NCrmClientRepeatProcessedForListModel> crmClientRepeatProcessedForListModelList) {
        CrmClientRepeatProcessedForListModelList = crmClientRepeatProcessedForListModelList;
    }
}
