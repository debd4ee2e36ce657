/*
 * Serializable wrapper for a list of contact list models. The getter returns the field as it is,
 * so it yields null until a list is set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 获取我的列表模型列表
 */
public class NCrmContactForListListModel implements Serializable {

    public List<NCrmContactForListModel> CrmContactForListModelList;

    public List<NCrmContactForListModel> getCrmContactForListModelList() {
        return CrmContactForListModelList;
    }

    public void setCrmContactForListModelList(List<NCrmContactForListModel> crmContactForListModelList) {
        CrmContactForListModelList = crmContactForListModelList;
    }
}
