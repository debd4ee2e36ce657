/*
 * Holds an approve type id, the names of its start and end date fields, and a bind tag name. These
 * are the same four strings found in ApproveTypeBindDetailModel, but without the bind ID or the
 * approve type name. All start null and pass through unchecked.
 */
package com.eltatro.oa.util.doman.today;

public class Model {
    public String getApproveTypeId() {
        return ApproveTypeId;
    }

    public void setApproveTypeId(String approveTypeId) {
        ApproveTypeId = approveTypeId;
    }

    public String getStartDateFieldName() {
        return StartDateFieldName;
    }

    public void setStartDateFieldName(String startDateFieldName) {
        StartDateFieldName = startDateFieldName;
    }

    public String getEndDateFieldName() {
        return EndDateFieldName;
    }

    public void setEndDateFieldName(String endDateFieldName) {
        EndDateFieldName = endDateFieldName;
    }

    public String getBindTagName() {
        return BindTagName;
    }

    public void setBindTagName(String bindTagName) {
        BindTagName = bindTagName;
    }

    public String ApproveTypeId;
    public String StartDateFieldName;
    public String EndDateFieldName;
    public String BindTagName;
}
