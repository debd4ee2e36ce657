/*
 * Serializable holder for a double FinishedMoneyCount and a list of NCrmTargetForListModel
 * entries, each a dated target amount.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmTargetForListListModel implements Serializable{

     public double FinishedMoneyCount;

    public List<NCrmTargetForListModel> CrmTargetForListModelList;

    public double getFinishedMoneyCount() {
        return FinishedMoneyCount;
    }

    public void setFinishedMoneyCount(double finishedMoneyCount) {
        FinishedMoneyCount = finishedMoneyCount;
    }

    /**
     * The getter never returns null: when the field is null, it first stores a new empty
     * ArrayList, so items a caller adds to the returned list stay in this object. Reading the
     * public field directly skips this step and can still see null, and the setter can store null
     * again.
     */
    public List<NCrmTargetForListModel> getCrmTargetForListModelList() {
        if(CrmTargetForListModelList==null){
            CrmTargetForListModelList=new ArrayList<>();
        }
        return CrmTargetForListModelList;
    }

    public void setCrmTargetForListModelList(List<NCrmTargetForListModel> crmTargetForListModelList) {
        CrmTargetForListModelList = crmTargetForListModelList;
    }
}
