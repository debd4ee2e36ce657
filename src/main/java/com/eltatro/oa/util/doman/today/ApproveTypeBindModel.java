/*
 * Holds a binding of an approve type to a tag name, keyed by a string BindId, as public fields
 * with pass-through accessors.
 */
package com.eltatro.oa.util.doman.today;

public class ApproveTypeBindModel {
    public String getApproveTypeId() {
        return ApproveTypeId;
    }

    public void setApproveTypeId(String approveTypeId) {
        ApproveTypeId = approveTypeId;
    }



    public String getBindTagName() {
        return BindTagName;
    }

    public void setBindTagName(String bindTagName) {
        BindTagName = bindTagName;
    }

    public String ApproveTypeId;
    public String BindTagName;
    public String getApproveTypeName() {
        return ApproveTypeName;
    }

    public void setApproveTypeName(String approveTypeName) {
        ApproveTypeName = approveTypeName;
    }

    public String ApproveTypeName;



    /**
     * BindId is a String here, unlike the ID-typed BindID in the detail and calendar bind models,
     * so a value moved between them needs converting.
     */
    public String getBindId() {
        return BindId;
    }

    public void setBindId(String bindId) {
        BindId = bindId;
    }

    public String BindId;
}
