/*
 * Holds the stop-pool client list as NCrmClientForListModel rows and creates it lazily, so its
 * getter never returns null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户停保池数据列表
 */
public class NCrmClientForStopListModel implements Serializable {


    /**
     * 停保客户的列表
     */
    public List<NCrmClientForListModel> CrmClientForStopModelList;

    /**
     * A null field is replaced by a stored empty ArrayList, which callers can add to directly.
     */
    public List<NCrmClientForListModel> getCrmClientForStopModelList() {
        if (CrmClientForStopModelList == null) {
            CrmClientForStopModelList = new ArrayList<NCrmClientForListModel>();
        }
        return CrmClientForStopModelList;
    }

    public void setCrmClientForStopModelList(List<NCrmClientForListModel> crmClientForStopModelList) {
        CrmClientForStopModelList = crmClientForStopModelList;
    }
}
