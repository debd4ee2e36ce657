/*
 * Pairs an ExeID with a Name as one list row. Here ExeID is an ID object, whereas
 * ExeExecutionReportModel keeps ExeId as a String.
 */
package com.eltatro.oa.util.doman.zixingli;

import com.eltatro.oa.util.doman.ID;

public class ExeExecutionForListModel {
    public ID ExeID;
    public String Name;

    public ID getExeID() {
        return ExeID;
    }

    public void setExeID(ID exeID) {
        ExeID = exeID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
