/*
 * Wraps a list of RptReportForListModel rows in one Serializable object. The wrapper adds nothing
 * beyond the list, which stays null until set.
 */
package com.eltatro.oa.util.doman.workreport;

import java.io.Serializable;
import java.util.List;

public class RptReportForListListModel implements Serializable {

    public List<RptReportForListModel> ReportForListModelList;

    public List<RptReportForListModel> getReportForListModelList() {
        return ReportForListModelList;
    }

    public void setReportForListModelList(List<RptReportForListModel> reportForListModelList) {
        ReportForListModelList = reportForListModelList;
    }
}
