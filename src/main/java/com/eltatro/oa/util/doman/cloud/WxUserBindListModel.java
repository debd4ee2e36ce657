/*
 * Holds a count of bound users and keeps today's and yesterday's bound users as UserModel lists.
 * Both list getters create and store an empty list when the field is null, so callers can add to
 * the result at once. The total count is a separate int.
 */
package com.eltatro.oa.util.doman.cloud;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定用户统计：总数及今日、昨日绑定的用户
 */
public class WxUserBindListModel implements Serializable {

    public int TotalBindUserCount;

    public List<UserModel> TodayBindUserModelList;
    public List<UserModel> YesterdayBindUserModelList;

    public List<UserModel> getTodayBindUserModelList() {
        // If a setter stored null, the next getter call replaces it with a new empty list; the
        // getters therefore never return null, though direct field reads can.
        if(TodayBindUserModelList == null){
            TodayBindUserModelList = new ArrayList<>();
        }
        return TodayBindUserModelList;
    }

    public void setTodayBindUserModelList(List<UserModel> TodayBindUserModelList) {
        this.TodayBindUserModelList = TodayBindUserModelList;
    }

    public List<UserModel> getYesterdayBindUserModelList() {
        if(YesterdayBindUserModelList == null){
            YesterdayBindUserModelList = new ArrayList<>();
        }

        return YesterdayBindUserModelList;
    }

    public void setYesterdayBindUserModelList(List<UserModel> YesterdayBindUserModelList) {
        this.YesterdayBindUserModelList = YesterdayBindUserModelList;
    }

    /**
     * Not kept in step with the lists: setting either list leaves this count unchanged.
     */
    public int getTotalBindUserCount() {
        return TotalBindUserCount;
    }

    public void setTotalBindUserCount(int TotalBindUserCount) {
        this.TotalBindUserCount = TotalBindUserCount;
    }
}
