/*
 * Carries one approval-type binding in short form: the approval type id as text, the bound ID and
 * a tag name, each through a plain getter and setter. No field is checked or given a default
 * beyond Java's.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * CRM签到,审批处的审批类型绑定模板
 */
public class CheckInApproveTypeBindModel implements Serializable{
    private String  ApproveTypeId;
    private ID      BindID;
    private String  BindTagName;

    public String getApproveTypeId() {
        return ApproveTypeId;
    }

    public void setApproveTypeId(String approveTypeId) {
        ApproveTypeId = approveTypeId;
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
}
