/*
 * One row of a task list: id, version, role, user name and logo URL, status, content, project id,
 * days, deadline, last update time, task type, template name and an error flag. Every value except
 * TaskType and HasWrong is a string, so nothing is parsed here. Each field has a getter and setter
 * except TaskType, which has only a setter.
 */
package com.eltatro.oa.util.doman.task;

/**
 * ・任务ID
 * ・用户名
 * ・用户头像URL
 * ・任务状态
 * ・任务分配方式
 * ・任务内容
 * ・项目ID
 * ・持续天数
 * ・结束时间
 * ・标识是否有错误
 *
 */

public class TaskForList {

    //最后修改时间
    private String LastUpdateDatetime;
    //任务分配方式
    private String Role;
    //任务ID
    private String TaskId;
    //用户名
    private String UserName;
    //用户logo
    private String UserLogoUrl;
    //任务状态
    private String Status;
    //内容
    private String Content;
    //项目ID
    private String PrjId;
    //持续时间
    private String NeedDays;
    //结束时间
    private String DeadLine;
    //是否含有连接错误
    private boolean HasWrong;

    /**
     * TaskVersion sits apart from the other fields and is a free string; nothing in this class
     * compares versions.
     */
    private String TaskVersion;

    public String getTaskVersion() {
        return TaskVersion;
    }

    public void setTaskVersion(String taskVersion) {
        TaskVersion = taskVersion;
    }

    /**
     * Defaults to 0; with only a setter, the value can be written but not read through this
     * class's methods.
     */
    private int TaskType;// 任务类型
    private String TemplName;// 模板名称

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public String getTemplName() {
        return TemplName;
    }

    public void setTemplName(String templName) {
        TemplName = templName;
    }


    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String prjId) {
        PrjId = prjId;
    }

    public String getNeedDays() {
        return NeedDays;
    }

    public void setNeedDays(String needDays) {
        NeedDays = needDays;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    /**
     * A primitive, so a row without this key reads as false.
     */
    public boolean isHasWrong() {
        return HasWrong;
    }

    public void setHasWrong(boolean hasWrong) {
        HasWrong = hasWrong;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserLogoUrl() {
        return UserLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        UserLogoUrl = userLogoUrl;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Kept as the raw string, so ordering rows by this time requires parsing it first.
     */
    public String getLastUpdateDatetime() {
        return LastUpdateDatetime;
    }

    public void setLastUpdateDatetime(String lastUpdateDatetime) {
        LastUpdateDatetime = lastUpdateDatetime;
    }

}
