/*
 * Serializable list of contacts to choose from, held alongside a separate total count.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：跟进记录选择联系人列表
 */
public class NCrmContactForSelectListModel implements Serializable {

    public List<NCrmContactForListModel> CrmContactForSelectModelList;
    /**
     * Stored independently of the list; nothing here keeps it equal to the list size, so it can
     * describe more records than the list holds.
     */
    public int TotalCount;


    /**
     * 获取联系人的列表
     * @return
     */
    public List<NCrmContactForListModel> getCrmContactForSelectModelList() {
        return CrmContactForSelectModelList;
    }

    /**
     * 设置联系人列表
     * @param crmContactForSelectModelList
     */
    public void setCrmContactForSelectModelList(List<NCrmContactForListModel> crmContactForSelectModelList) {
        CrmContactForSelectModelList = crmContactForSelectModelList;
    }

    /**获取联系人的总数目
     * @return
     */
    public int getTotalCount() {
        return TotalCount;
    }

    /**
     * 设置联系人的总数目
     * @param totalCount
     */
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
