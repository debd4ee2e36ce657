/*
 * Holds one list of RecordModel items, which is created empty on first read when it is null.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.ArrayList;
import java.util.List;

public class RecordMyTodayModel {

    private List<RecordModel> RecordList;

    public List<RecordModel> getRecordList() {
        if (RecordList == null) {
            RecordList = new ArrayList<RecordModel>();
        }
        return RecordList;
    }

    /**
     * The setter's name differs from getRecordList, but it assigns the same field.
     */
    public void setPWRecordList(List<RecordModel> pWRecordList) {
        RecordList = pWRecordList;
    }
}
