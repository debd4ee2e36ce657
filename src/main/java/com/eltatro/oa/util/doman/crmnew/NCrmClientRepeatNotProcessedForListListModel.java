/*
 * Serializable container for the not-processed repeat list, where each entry is an
 * NCrmClientRepeatNotProcessedForListModel.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.eltatro.oa.util.doman.crmnew
 * @Description: CRM客户重复 未处理列表消息模板类
 */
public class NCrmClientRepeatNotProcessedForListListModel implements Serializable{
    
    public List<NCrmClientRepeatNotProcessedForListModel> CrmClientRepeatNotProcessedForListModelList;

    public List<NCrmClientRepeatNotProcessedForListModel> getCrmClientRepeatNotProcessedForListModelList() {
        // When the field is null, this stores a new empty ArrayList first, so the first read never
        // returns null and items added to the result stay in this object.
        if (this.CrmClientRepeatNotProcessedForListModelList == null) {
            this.CrmClientRepeatNotProcessedForListModelList = new ArrayList<NCrmClientRepeatNotProcessedForListModel>();
        }
        return CrmClientRepeatNotProcessedForListModelList;
    }

    public void setCrmClientRepeatNotProcessedForListModelList(List<NCrmClientRepeatNotProcessedForListModel> crmClientRepeatNotProcessedForListModelList) {
        // Stores the reference as given; a null set here is replaced on the next getter call.
        CrmClientRepeatNotProcessedForListModelList = crmClientRepeatNotProcessedForListModelList;
    }
    
}
