/*
 * Holds a list of RecordModel items and a list of RecordDailyDateSelectModel entries; only the
 * record list is created lazily, and the class is not Serializable.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.ArrayList;
import java.util.List;

public class RecordMyFutureModel {

    private List<RecordModel> RecordList;
    private List<RecordDailyDateSelectModel> DateSelectList;

    public List<RecordModel> getRecordList() {
        if (RecordList == null) {
            RecordList = new ArrayList<RecordModel>();
        }
        return RecordList;
    }

    public void setRecordList(List<RecordModel> pWRecordList) {
        this.RecordList = pWRecordList;
    }

    /**
     * Unlike getRecordList, this returns null until setDateSelectList is called.
     */
    public List<RecordDailyDateSelectModel> getDateSelectList() {
        return DateSelectList;
    }

    public void setDateSelectList(
            List<RecordDailyDateSelectModel> dateSelectList) {
        DateSelectList = dateSelectList;
    }
}
