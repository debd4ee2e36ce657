/*
 * Holds the Wx client list as NCrmClientForListModel rows in one public field with a plain
 * accessor pair.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 新建Wx客户进来的
 */
public class NCrmClientForWx2ListListModel implements Serializable{

    /**
     * 微信客户升级的客户列表
     */
    public List<NCrmClientForListModel> CrmClientForWxListModelList;

    /**
     * Returns null when unset, unlike the search and stop wrappers, which create an empty list.
     */
    public List<NCrmClientForListModel> getCrmClientForWxListModelList() {
        return CrmClientForWxListModelList;
    }

    public void setCrmClientForWxListModelList(List<NCrmClientForListModel> crmClientForWxListModelList) {
        CrmClientForWxListModelList = crmClientForWxListModelList;
    }
}
