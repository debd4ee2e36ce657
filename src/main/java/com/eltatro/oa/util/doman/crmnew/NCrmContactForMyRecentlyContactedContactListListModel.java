/*
 * Serializable wrapper for a list of recently contacted contact models. The getter and setter pass
 * the list reference through with no copying or null check.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：你本轮跟进过的客户联系人分享列表
 */
public class NCrmContactForMyRecentlyContactedContactListListModel implements Serializable {

    public List<NCrmContactForMyRecentlyContactedContactListModel> ContactForMyRecentlyContactedContactListModelList;

    /**
     * 获取最近跟进的联系人的model
     * @return
     */
    public List<NCrmContactForMyRecentlyContactedContactListModel> getContactForMyRecentlyContactedContactListModelList() {
        // Returns null if no list has been set, while each element guards its own phone lists
        // against null.
        return ContactForMyRecentlyContactedContactListModelList;
    }

    /**
     * 设置最近跟进的联系人的model
     * @param contactForMyRecentlyContactedContactListModelList
     */
    public void setContactForMyRecentlyContactedContactListModelList(List<NCrmContactForMyRecentlyContactedContactListModel> contactForMyRecentlyContactedContactListModelList) {
        ContactForMyRecentlyContactedContactListModelList = contactForMyRecentlyContactedContactListModelList;
    }


}
