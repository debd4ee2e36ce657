/*
 * Holds a list of UtdUserDailyTypeModel entries. Unlike the out-range holder, it is not
 * Serializable and does no lazy creation, so the getter returns null until a list is set.
 */
package com.eltatro.oa.util.doman.attendance;

import java.util.List;

public class UtdUserDailyTypeListModel {
    private List<UtdUserDailyTypeModel> UtdUserDailyTypeModelList;

    public List<UtdUserDailyTypeModel> getUtdUserDailyTypeModelList() {
        return this.UtdUserDailyTypeModelList;
    }

    public void setUtdUserDailyTypeModelList(List<UtdUserDailyTypeModel> list) {
        this.UtdUserDailyTypeModelList = list;
    }
}
