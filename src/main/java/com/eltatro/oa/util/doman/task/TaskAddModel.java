/*
 * Body for adding a task: deadline, type and template ids, the assignee and their enterprise,
 * informed people, attached files, project, needed days, a record id and template values. Ids and
 * the deadline are strings; NeedDays is the only number. Some fields are public and some private,
 * but every field except fileListTemp has a getter and setter pair.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.file.FileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Json
 *
 */
public class TaskAddModel {

    public String DeadLine;

    private String TypeId;

    private String TemplId;

    public String AssignToUserId;
    //负责人所在企业
    private String AssignToEntId;
    //临时选择的文件
    public List<FileModels> fileListTemp = new ArrayList<FileModels>();

    /**
     * Null until set; unlike fileListTemp it is not created up front, so readers must check for
     * null.
     */
    private List<UserModel> InformPeople;

    /**
     * Uses oa.util.doman.file.FileModel, not the base doc FileModel that the task detail and
     * comment models use.
     */
    public List<FileModel> AttachFiles;

    public String ProjectId;
    //任务需要的天数
    public double NeedDays;

    public String RecordId;

    /**
     * TplTypeId and TplTempleId are separate from the private TypeId and TemplId, so setting one
     * pair does not fill the other.
     */
    public String TplTypeId;

    public String TplTempleId;

    /**
     * Holds the template's field values and detail values; null until set.
     */
    public TaskTplValuesModel TaskTplValues;

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getTemplId() {
        return TemplId;
    }

    public void setTemplId(String templId) {
        TemplId = templId;
    }

    public String getAssignToEntId() {
        return AssignToEntId;
    }

    public void setAssignToEntId(String assignToEntId) {
        AssignToEntId = assignToEntId;
    }

    public List<FileModels> getFileListTemp() {
        return fileListTemp;
    }

    public String getAssignToUserId() {
        return AssignToUserId;
    }

    public void setAssignToUserId(String assignToUserId) {
        AssignToUserId = assignToUserId;
    }

    public List<FileModel> getAttachFiles() {
        return AttachFiles;
    }

    public void setAttachFiles(List<FileModel> attachFiles) {
        AttachFiles = attachFiles;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public double getNeedDays() {
        return NeedDays;
    }

    public void setNeedDays(double needDays) {
        NeedDays = needDays;
    }

    public String getTplTypeId() {
        return TplTypeId;
    }

    public void setTplTypeId(String tplTypeId) {
        TplTypeId = tplTypeId;
    }

    public String getTplTempleId() {
        return TplTempleId;
    }

    public void setTplTempleId(String tplTempleId) {
        TplTempleId = tplTempleId;
    }

    public TaskTplValuesModel getTaskTplValues() {
        return TaskTplValues;
    }

    public void setTaskTplValues(TaskTplValuesModel taskTplValues) {
        TaskTplValues = taskTplValues;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public List<UserModel> getInformPeople() {
        return InformPeople;
    }

    public void setInformPeople(List<UserModel> informPeople) {
        InformPeople = informPeople;
    }
}
