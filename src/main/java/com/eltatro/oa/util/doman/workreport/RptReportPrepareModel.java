/*
 * Bundles a report type id, its template, the recipient and the copy users in one Serializable
 * holder.
 */
package com.eltatro.oa.util.doman.workreport;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class RptReportPrepareModel implements Serializable {
    public int TypeId;

    public ReportTemplModel Templ;

    public UserModel SendToUser;

    public List<UserModel> SendCopyToUsers;

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public ReportTemplModel getTempl() {
        return Templ;
    }

    public void setTempl(ReportTemplModel templ) {
        Templ = templ;
    }

    public UserModel getSendToUser() {
        return SendToUser;
    }

    public void setSendToUser(UserModel sendToUser) {
        SendToUser = sendToUser;
    }

    /**
     * The accessors are named SendCopyToUser while the field is SendCopyToUsers, so code reading
     * by bean property name and code reading the field use different names.
     */
    public List<UserModel> getSendCopyToUser() {
        return SendCopyToUsers;
    }

    public void setSendCopyToUser(List<UserModel> sendCopyToUser) {
        this.SendCopyToUsers = sendCopyToUser;
    }

}
