/*
 * Pairs the client-selection list with a separately set total count; the getters return fields
 * exactly as they were set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 客户搜索栏-所有客户、我的客户
 */
public class NCrmClientForSelectNewListModel implements Serializable {
    /**
     * 客户列表
     */
    public List<NCrmClientForSelectNewModel> CrmClientForSelectModelList;

    /**
     * Not derived from the list, so it can differ from the list's size.
     */
    public int TotalCount;

    /**
     * Returns null until a list is set.
     */
    public List<NCrmClientForSelectNewModel> getCrmClientForSelectModelList() {
        return CrmClientForSelectModelList;
    }

    public void setCrmClientForSelectModelList(List<NCrmClientForSelectNewModel> crmClientForSelectModelList) {
        CrmClientForSelectModelList = crmClientForSelectModelList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
