/*
 * Holds unbound users in two lists, one for yesterday and one for today, plus a total count, each
 * set on its own. The count is not worked out from the lists, and both list getters return null
 * until set.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * 未绑定数据列表
 */
public class WxUserBindForListListModel implements Serializable {

    /**
     * Stored as given rather than summed from the two lists, so it may differ from their combined
     * size.
     */
    public int TotalWxUserCount;
    public List<WxUserBindForListModel> YesterdayWxUserList;
    public List<WxUserBindForListModel> TodayWxUserList;

    public List<WxUserBindForListModel> getTodayWxUserList() {
        return TodayWxUserList;
    }

    public void setTodayWxUserList(List<WxUserBindForListModel> TodayWxUserList) {
        this.TodayWxUserList = TodayWxUserList;
    }

    public int getTotalWxUserCount() {
        return TotalWxUserCount;
    }

    public void setTotalWxUserCount(int TotalWxUserCount) {
        this.TotalWxUserCount = TotalWxUserCount;
    }

    public List<WxUserBindForListModel> getYesterdayWxUserList() {
        return YesterdayWxUserList;
    }

    public void setYesterdayWxUserList(List<WxUserBindForListModel> YesterdayWxUserList) {
        this.YesterdayWxUserList = YesterdayWxUserList;
    }
}
