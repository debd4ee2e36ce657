/*
 * Holds bound users as a list of detail rows plus a TotalCount that is set on its own. Nothing
 * here ties the count to the list size, so the two can differ.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定数据列表
 */
public class WxUserBindForDetailListListModel implements Serializable {

    public int TotalCount;
    /**
     * There is no on-demand creation, so the getter returns null until a list is set.
     */
    public List<WxUserBindForDetailListModel> WxUserBindForDetailListModelList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<WxUserBindForDetailListModel> getWxUserBindForDetailListModelList() {
        return WxUserBindForDetailListModelList;
    }

    public void setWxUserBindForDetailListModelList(List<WxUserBindForDetailListModel> WxUserBindForDetailListModelList) {
        this.WxUserBindForDetailListModelList = WxUserBindForDetailListModelList;
    }
}
