/*
 * Holds the nearby-client search result list in one public field with a plain accessor pair.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 地图找客户   附近客户搜索接口Model
 */
public class NCrmClientForNearbyListModel implements Serializable {


    /**
     * 客户列表
     */
    public List<NCrmClientForNearbyModel> CrmClientForNearbyModelList;

    /**
     * Returns null when no list has been set.
     */
    public List<NCrmClientForNearbyModel> getCrmClientForNearbyModelList() {
        return CrmClientForNearbyModelList;
    }

    public void setCrmClientForNearbyModelList(List<NCrmClientForNearbyModel> crmClientForNearbyModelList) {
        CrmClientForNearbyModelList = crmClientForNearbyModelList;
    }
}
