/*
 * Holds one binding between an approval type and a bind target, along with the names of the fields
 * that hold a start date and an end date. It is a plain bean: private fields, each read and
 * written through its own getter and setter, with no checks.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class CheckInApproveTypeBindDetailModel implements Serializable {
    /**
     * This is an int here, while CheckInApproveTypeBindModel stores the same-named value as a
     * String, so copying between the two needs a parse or a toString.
     */
    private int     ApproveTypeId;
    private String  ApproveTypeName;
    private ID      BindID;
    private String  BindTagName;
    private String  EndDateFieldName;
    private String  StartDateFieldName;

    public int getApproveTypeId() {
        return ApproveTypeId;
    }

    public void setApproveTypeId(int approveTypeId) {
        ApproveTypeId = approveTypeId;
    }

    public String getApproveTypeName() {
        return ApproveTypeName;
    }

    public void setApproveTypeName(String approveTypeName) {
        ApproveTypeName = approveTypeName;
    }

    public ID getBindID() {
        return BindID;
    }

    public void setBindID(ID bindID) {
        BindID = bindID;
    }

    public String getBindTagName() {
        return BindTagName;
    }

    public void setBindTagName(String bindTagName) {
        BindTagName = bindTagName;
    }

    public String getEndDateFieldName() {
        return EndDateFieldName;
    }

    public void setEndDateFieldName(String endDateFieldName) {
        EndDateFieldName = endDateFieldName;
    }

    public String getStartDateFieldName() {
        return StartDateFieldName;
    }

    public void setStartDateFieldName(String startDateFieldName) {
        StartDateFieldName = startDateFieldName;
    }
}
