/*
 * Serializable wrapper for the list returned by a fast contact search.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人快速查找返回的列表model
 */
public class NCrmContactForFastSearchListListModel implements Serializable {

    public List<NCrmContactForFastSearchListModel> CrmContactForFastSearchListModelList;

    /**
     * 获取快速查找联系人列表
     *
     * @return 快速查找联系人列表
     */
    public List<NCrmContactForFastSearchListModel> getCrmContactForFastSearchListModelList() {
        // A null list is replaced by a new empty ArrayList stored in the field, so this getter
        // never returns null, and items added to the returned list stay in this model. Setting
        // null is allowed; the next call to get restores an empty list.
        if (CrmContactForFastSearchListModelList == null) {
            CrmContactForFastSearchListModelList = new ArrayList<>();
        }

        return CrmContactForFastSearchListModelList;
    }

    /**
     * 设置快速查找联系人列表
     *
     * @param crmContactForFastSearchListModelList 快速查找联系人列表
     */
    public void setCrmContactForFastSearchListModelList(List<NCrmContactForFastSearchListModel> crmContactForFastSearchListModelList) {
        CrmContactForFastSearchListModelList = crmContactForFastSearchListModelList;
    }
}
