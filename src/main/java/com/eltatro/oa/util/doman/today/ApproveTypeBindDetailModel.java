/*
 * Carries one binding between an approve type and a tag, with the names of the start and end date
 * fields to read. Every field is public, and the getters and setters pass values through with no
 * checks, so a null or empty value set here reaches callers unchanged.
 */
package com.eltatro.oa.util.doman.today;

import com.eltatro.oa.util.doman.ID;

public class ApproveTypeBindDetailModel {
    public ID getBindID() {
        return BindID;
    }

    public void setBindID(ID bindID) {
        BindID = bindID;
    }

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

    public String getApproveTypeName() {
        return ApproveTypeName;
    }

    public void setApproveTypeName(String approveTypeName) {
        ApproveTypeName = approveTypeName;
    }



    /**
     * BindID is the only field typed as ID. The rest are plain strings that start as null until a
     * caller sets them.
     */
    public ID BindID;
    public String ApproveTypeId;
    public String StartDateFieldName;
    public String EndDateFieldName;
    public String BindTagName;
    public String ApproveTypeName;
}
