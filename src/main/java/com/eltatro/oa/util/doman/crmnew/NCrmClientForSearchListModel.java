/*
 * Holds client search results as NCrmClientForListModel rows, and creates the list lazily so the
 * getter never returns null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索接口
 */
public class NCrmClientForSearchListModel implements Serializable {
    /**
     * 搜索客户的列表集合
     */

    public List<NCrmClientForListModel> CrmClientForSearchModelList;

    /**
     * A null field is replaced by a stored empty ArrayList, so a search with no results reads as
     * an empty list.
     */
    public List<NCrmClientForListModel> getCrmClientForSearchModelList() {
        if (CrmClientForSearchModelList == null) {
            CrmClientForSearchModelList = new ArrayList<NCrmClientForListModel>();
        }
        return CrmClientForSearchModelList;
    }

    public void setCrmClientForSearchModelList(List<NCrmClientForListModel> crmClientForSearchModelList) {
        CrmClientForSearchModelList = crmClientForSearchModelList;
    }
}
