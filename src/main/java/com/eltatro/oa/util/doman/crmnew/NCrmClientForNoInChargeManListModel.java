/*
 * Holds the public-pool client list as NCrmClientForListModel rows and creates it lazily, so its
 * getter never returns null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户公海池 服务器返回数据
 */
public class NCrmClientForNoInChargeManListModel implements Serializable {

    /**
     * 公共客户池的列表
     */
    public List<NCrmClientForListModel> CrmClientForNoInChargeManModelList;


    /**
     * On a null field, stores and returns a new empty ArrayList; the field itself stays readable
     * as null until this getter first runs.
     */
    public List<NCrmClientForListModel> getCrmClientForNoInChargeManModelList() {
        if (CrmClientForNoInChargeManModelList == null) {
            CrmClientForNoInChargeManModelList = new ArrayList<NCrmClientForListModel>();
        }
        return CrmClientForNoInChargeManModelList;
    }

    public void setCrmClientForNoInChargeManModelList(List<NCrmClientForListModel> crmClientForNoInChargeManModelList) {
        CrmClientForNoInChargeManModelList = crmClientForNoInChargeManModelList;
    }
}
