/*
 * Carries the full client list with three category counts and an overall total. The counts are
 * plain ints set separately from the list, so nothing keeps them in line with the list or with
 * each other.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 客户列表，全部列表 数据
 */
public class NCrmClientForListListModel implements Serializable {
    /**
     * 未成交的客户总数
     */
    public int UnDealCount;
    /**
     * 本月商机预估的客户总数
     */
    public int ThisMonthOpportunityCount;
    /**
     * 成交的客户
     */
    public int DealCount;
    /**
     * 总客户的数量
     */
    public int TotalCount;
    /**
     * 所有客户的列表
     */
    public List<NCrmClientForListModel> CrmClientForListModelList;

    /**
     * UnDealCount, ThisMonthOpportunityCount and DealCount are set independently; their sum is not
     * checked against TotalCount.
     */
    public int getUnDealCount() {
        return UnDealCount;
    }

    public void setUnDealCount(int unDealCount) {
        UnDealCount = unDealCount;
    }

    public int getThisMonthOpportunityCount() {
        return ThisMonthOpportunityCount;
    }

    public void setThisMonthOpportunityCount(int thisMonthOpportunityCount) {
        ThisMonthOpportunityCount = thisMonthOpportunityCount;
    }

    public int getDealCount() {
        return DealCount;
    }

    public void setDealCount(int dealCount) {
        DealCount = dealCount;
    }

    /**
     * Not derived from the list, so it can differ from the list's size.
     */
    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Returns null when unset, whereas the search, stop and no-in-charge wrappers hold the same
     * element type but create an empty list on demand.
     */
    public List<NCrmClientForListModel> getCrmClientForListModelList() {
        return CrmClientForListModelList;
    }

    public void setCrmClientForListModelList(List<NCrmClientForListModel> crmClientForListModelList) {
        CrmClientForListModelList = crmClientForListModelList;
    }
}
