/*
 * Wraps a list of NCrmClientForSelectNewModel entries in one serializable container, and its
 * getter makes sure callers always get a list rather than null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.eltatro.oa.util.doman.crmnew
 * @Description: CRM客户列表消息容器类
 */
public class NCrmClientForWxListListModel implements Serializable {

    public List<NCrmClientForSelectNewModel> CrmClientForWxListModelList;

    public List<NCrmClientForSelectNewModel> getCrmClientForWxListModelList() {
        // The first read of a null field stores a new empty ArrayList, so later reads and adds
        // share that one instance.
        if (this.CrmClientForWxListModelList == null) {
            this.CrmClientForWxListModelList = new ArrayList<NCrmClientForSelectNewModel>();
        }
        return CrmClientForWxListModelList;
    }

    public void setCrmClientForWxListModelList(List<NCrmClientForSelectNewModel> crmClientForWxListModelList) {
        // Keeps the given reference; a null set here is replaced on the next getter call.
        CrmClientForWxListModelList = crmClientForWxListModelList;
    }
    
}
