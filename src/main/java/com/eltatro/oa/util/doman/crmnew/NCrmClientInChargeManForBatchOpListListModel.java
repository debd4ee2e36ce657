/*
 * Serializable holder for a list of NCrmClientInChargeManForBatchOpListModel entries, each a user
 * paired with a client count.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmClientInChargeManForBatchOpListListModel implements Serializable {
    public List<NCrmClientInChargeManForBatchOpListModel> CrmClientInChargeManForBatchOpListModelList;

    public List<NCrmClientInChargeManForBatchOpListModel> getCrmClientInChargeManForBatchOpListModelList() {
        // There is no lazy creation here, so this returns null until a list is set.
        return CrmClientInChargeManForBatchOpListModelList;
    }

    public void setCrmClientInChargeManForBatchOpListModelList(List<NCrmClientInChargeManForBatchOpListModel> crmClientInChargeManForBatchOpListModelList) {
        CrmClientInChargeManForBatchOpListModelList = crmClientInChargeManForBatchOpListModelList;
    }
}
