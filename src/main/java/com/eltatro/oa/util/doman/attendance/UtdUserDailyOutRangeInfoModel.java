/*
 * Serializable daily record of one user's out-of-range checks: on-work and off-work check records
 * plus the id and type name of a related approval, linking the checks to an approval flow. The
 * approval id is kept as a string, whereas shift and user ids elsewhere in this package are ints
 * or ID objects. All fields are plain values with nothing derived.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class UtdUserDailyOutRangeInfoModel implements Serializable {
    /**
     * Each check record is set independently and stays null until then. The out-of-range notes
     * themselves live inside these records.
     */
    private UtdCheckDataModel OffWorkCheckData;
    /*	下班打卡数据*/
     private UtdCheckDataModel OnWorkCheckData;
    /*	上班打卡数据*/
     private String RelatedApproveInfoId;
    /*	关联的审批流id*/

     private String RelatedApproveTypeName;
    /*   	关联的审批流信息*/
     private UserModel User;

    public UtdCheckDataModel getOffWorkCheckData() {
        return OffWorkCheckData;
    }

    public void setOffWorkCheckData(UtdCheckDataModel offWorkCheckData) {
        OffWorkCheckData = offWorkCheckData;
    }

    public UtdCheckDataModel getOnWorkCheckData() {
        return OnWorkCheckData;
    }

    public void setOnWorkCheckData(UtdCheckDataModel onWorkCheckData) {
        OnWorkCheckData = onWorkCheckData;
    }

    public String getRelatedApproveInfoId() {
        return RelatedApproveInfoId;
    }

    public void setRelatedApproveInfoId(String relatedApproveInfoId) {
        RelatedApproveInfoId = relatedApproveInfoId;
    }

    public String getRelatedApproveTypeName() {
        return RelatedApproveTypeName;
    }

    public void setRelatedApproveTypeName(String relatedApproveTypeName) {
        RelatedApproveTypeName = relatedApproveTypeName;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }
}
