/*
 * Wraps one list of contact detail models together with a total record count. TotalCount is stored
 * separately and is never computed from the list's size, so the two values can differ.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：跟进记录分享的联系人列表
 *
 */
public class NCrmContactForDetailListListModel implements Serializable {

    /**
     * The getter returns this reference as it is, which is null until a list is set.
     */
    public List<NCrmContactForDetailListModel> ContactForDetailListModelList;
    public int TotalCount; //返回的记录总数


    /**
     * 获取跟进记录联系人列表信息
     *
     * @return
     */
    public List<NCrmContactForDetailListModel> getContactForDetailListModelList() {
        return ContactForDetailListModelList;
    }

    /**
     * 设置跟进记录联系人模型列表信息
     *
     * @param contactForDetailListModelList
     */
    public void setContactForDetailListModelList(List<NCrmContactForDetailListModel> contactForDetailListModelList) {
        ContactForDetailListModelList = contactForDetailListModelList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
