/*
 * Carries one existing work report: its identity, type, dates, the template it was filled from
 * with the filled FieldValues and DetailValues, recipients, attachments, status flags and creator.
 * It is a plain holder. Every setter only assigns, and each public field can equally be read or
 * written directly.
 */
package com.eltatro.oa.util.doman.workreport;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 工作报告详情
 */
public class RptReportDetailModel implements Serializable {
    /**
     * The field is named after its type. Inside this class, ID in a type position still means the
     * class, so this declaration and setID(ID iD) compile. Where a name could be either, as in
     * ID.x, the field wins.
     */
    public ID ID;
    public int Type;
    public int TypeId;
    public String TypeName;
    public String StartDate;
    public String EndDate;
    /**
     * Templ uses the same ReportTemplModel as RptReportPrepareModel. FieldValues and DetailValues
     * use the same types that ReportAddModel.buildParams flattens, so rows read here have the same
     * shape as rows sent there.
     */
    public ReportTemplModel Templ;
    public List<FieldValueModel> FieldValues;
    public List<DetailValueModel> DetailValues;
    public UserModel SendToUser;
    public List<UserModel> SendCopyToUserList;
    public List<FileModel> Files;
    /**
     * On a new object, InUse is false and SupportOps, Type and TypeId are 0, so an unset value
     * cannot be told from a real zero or false.
     */
    public boolean InUse;
    public int SupportOps;
    public String Description;
    public UserModel Creator;

    /**
     * Unlike the other fields, summary is private and reachable only through getSummary and
     * setSummary. Java serialization still writes it because it is not transient.
     */
    private String summary;

    public ID getID() {
        return ID;
    }

    public void setID(ID iD) {
        ID = iD;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public ReportTemplModel getTempl() {
        return Templ;
    }

    public void setTempl(ReportTemplModel templ) {
        Templ = templ;
    }

    public List<FieldValueModel> getFieldValues() {
        return FieldValues;
    }

    public void setFieldValues(List<FieldValueModel> fieldValues) {
        FieldValues = fieldValues;
    }

    public List<DetailValueModel> getDetailValues() {
        return DetailValues;
    }

    public void setDetailValues(List<DetailValueModel> detailValues) {
        DetailValues = detailValues;
    }

    public UserModel getSendToUser() {
        return SendToUser;
    }

    public void setSendToUser(UserModel sendToUser) {
        SendToUser = sendToUser;
    }

    public List<UserModel> getSendCopyToUserList() {
        return SendCopyToUserList;
    }

    public void setSendCopyToUserList(List<UserModel> sendCopyToUserList) {
        SendCopyToUserList = sendCopyToUserList;
    }

    public List<FileModel> getFiles() {
        return Files;
    }

    public void setFiles(List<FileModel> files) {
        Files = files;
    }

    public boolean isInUse() {
        return InUse;
    }

    public void setInUse(boolean inUse) {
        InUse = inUse;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public UserModel getCreator() {
        return Creator;
    }

    public void setCreator(UserModel creator) {
        Creator = creator;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
