/*
 * Carries one calendar event: its ID, its date and content as strings, the chosen approve type
 * bind id alongside the list of bind pairs to choose from, a record count, a related approve info
 * id and name, and three permission flags. Fields are public and the accessors pass values
 * through, so both routes read and write the same state.
 */
package com.eltatro.oa.util.doman.today;

import com.eltatro.oa.util.doman.ID;

import java.util.List;

public class CalendarEventModel {


    public String getRelatedApproveInfoId() {
        return RelatedApproveInfoId;
    }

    public void setRelatedApproveInfoId(String relatedApproveInfoId) {
        RelatedApproveInfoId = relatedApproveInfoId;
    }

    public String getRelatedApproveInfoName() {
        return RelatedApproveInfoName;
    }

    public void setRelatedApproveInfoName(String relatedApproveInfoName) {
        RelatedApproveInfoName = relatedApproveInfoName;
    }

    /**
     * CanViewRecordDetail and the other boolean flags default to false, so a model built without
     * setting them reads as false for every flag.
     */
    public boolean isCanViewRecordDetail() {
        return CanViewRecordDetail;
    }

    public void setCanViewRecordDetail(boolean canViewRecordDetail) {
        CanViewRecordDetail = canViewRecordDetail;
    }

    public boolean isCanViewApproveInfoDetail() {
        return CanViewApproveInfoDetail;
    }

    public void setCanViewApproveInfoDetail(boolean canViewApproveInfoDetail) {
        CanViewApproveInfoDetail = canViewApproveInfoDetail;
    }

    public ID getEventID() {
        return EventID;
    }

    public void setEventID(ID eventID) {
        EventID = eventID;
    }




    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getApproveTypeBindId() {
        return ApproveTypeBindId;
    }

    public void setApproveTypeBindId(String approveTypeBindId) {
        ApproveTypeBindId = approveTypeBindId;
    }

    /**
     * The getter returns the stored list itself, which is null until set, so changes made through
     * it alter this event.
     */
    public List<StringStringPairModel> getApproveTypeBindList() {
        return ApproveTypeBindList;
    }

    public void setApproveTypeBindList(List<StringStringPairModel> approveTypeBindList) {
        ApproveTypeBindList = approveTypeBindList;
    }

    /**
     * RecordCount is held as a String, not a number, so any arithmetic needs parsing by the
     * caller, and a null or empty value passes through unchanged.
     */
    public String getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(String recordCount) {
        RecordCount = recordCount;
    }

    public boolean isCanEditSetting() {
        return CanEditSetting;
    }

    public void setCanEditSetting(boolean canEditSetting) {
        CanEditSetting = canEditSetting;
    }

    public ID EventID;
    public String Date;
    public String Content;
    public String ApproveTypeBindId;
    public List<StringStringPairModel> ApproveTypeBindList;
    public String RecordCount;
    public boolean CanEditSetting;
    public boolean CanViewApproveInfoDetail;
    public boolean CanViewRecordDetail;
    public  String RelatedApproveInfoId;
    public  String RelatedApproveInfoName;

}
