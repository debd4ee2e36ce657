/*
 * Holds one execution report: its id and name, the server time and date range as raw strings, the
 * view settings, the available conditions with the current condition's id, and a table given as
 * header names plus column models. All members are public fields with plain accessors and no
 * checks.
 */
package com.eltatro.oa.util.doman.zixingli;

import java.util.List;

public class ExeExecutionReportModel {
    public String ExeId;
    public String Name;
    /**
     * ServerTime, StartDate and EndDate stay strings. No parsing or range check happens here, so
     * an end date before the start date passes through unchanged.
     */
    public String ServerTime;
    public String StartDate;
    public String EndDate;
    public String ViewMethod;
    public String ViewType;
    /**
     * Holds the chosen condition's id as a string. Nothing here checks that it matches an entry in
     * ConditionList.
     */
    public String currentConditionIdString;
    public List<ExeExecutionConditionModel> ConditionList;
    /**
     * HeaderNameList and ExeColumnList are set independently and nothing ties their lengths, so
     * code pairing header i with column i must handle a mismatch.
     */
    public List<String> HeaderNameList;
    public List<ExeExecutionReportColumnModel> ExeColumnList;

    public String getExeId() {
        return ExeId;
    }

    public void setExeId(String exeId) {
        ExeId = exeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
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

    public String getViewMethod() {
        return ViewMethod;
    }

    public void setViewMethod(String viewMethod) {
        ViewMethod = viewMethod;
    }

    public String getViewType() {
        return ViewType;
    }

    public void setViewType(String viewType) {
        ViewType = viewType;
    }

    public String getCurrentConditionIdString() {
        return currentConditionIdString;
    }

    public void setCurrentConditionIdString(String currentConditionIdString) {
        this.currentConditionIdString = currentConditionIdString;
    }

    public List<ExeExecutionConditionModel> getConditionList() {
        return ConditionList;
    }

    public void setConditionList(List<ExeExecutionConditionModel> conditionList) {
        ConditionList = conditionList;
    }

    public List<String> getHeaderNameList() {
        return HeaderNameList;
    }

    public void setHeaderNameList(List<String> headerNameList) {
        HeaderNameList = headerNameList;
    }

    public List<ExeExecutionReportColumnModel> getExeColumnList() {
        return ExeColumnList;
    }

    public void setExeColumnList(List<ExeExecutionReportColumnModel> exeColumnList) {
        ExeColumnList = exeColumnList;
    }
}
