/*
 * Full view of one task as read back, extending BaseModuleLinkModel: times, content, assignee,
 * author, checker, status, scores, participants, additions, attachments and template data. Most
 * fields are plain holders with getter and setter pairs, but the score and close-suggestion fields
 * have getters only. setParticipantUsers is the one method with logic: it rebuilds Participants
 * from chosen users through a Gson round trip. Counts and days are strings, while TaskType and
 * MemberType are ints that default to 0.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;

import com.eltatro.oa.util.doman.modulelink.BaseModuleLinkModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * "CreateTime": "2015-09-05T13:22:51",
 * "AssignTo": null,
 * "Content": "测试任务",
 * "DeadLine": "2015-09-05T13:22:51",
 * "CommentsCount": "0",
 * "MemberType": 0,
 * "RemindTime": null,
 * "InUse": true,
 * "PrjId": "00000",
 * "NeedDays": "1",
 * "PrjName": "10000-end",
 * "FileModels": null,
 */

public class TaskDetailModel extends BaseModuleLinkModel {
    //任务类型：0 任务，1 工单
    private int TaskType;
    //审核人
    private UserModel CheckUser;
    //计划分、实际得分及是否可填写实际得分
    private String PlanPoint;
    /**
     * PlanPoint, ActualPoint, CloseSuggestion and the two CanEdit flags are private with no
     * setters, so only reflection-based binding can fill them; otherwise they stay null or false.
     */
    private String ActualPoint;
    /**
     * A primitive boolean, so a payload without this key leaves it false, which reads as not
     * editable.
     */
    private boolean CanEditActualPoint;
    //审核意见及是否可填写
    private String CloseSuggestion;
    private boolean CanEditCloseSuggestion;
    //草稿摘要
    private String Summary;

    /**
     * 0 is also the int default, so an unset TaskType reads as an ordinary task rather than a work
     * order.
     */
    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public UserModel getCheckUser() {
        return CheckUser;
    }

    public void setCheckUser(UserModel checkUser) {
        CheckUser = checkUser;
    }

    public String getPlanPoint() {
        return PlanPoint;
    }

    public String getActualPoint() {
        return ActualPoint;
    }

    public boolean isCanEditActualPoint() {
        return CanEditActualPoint;
    }

    public String getCloseSuggestion() {
        return CloseSuggestion;
    }

    public boolean isCanEditCloseSuggestion() {
        return CanEditCloseSuggestion;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    //创建任务时间
    private String CreateTime;
    //点赞评论人数
    private String CommentsCount;
    //附件列表
    private List<FileModel> FileModels;
    //任务负责人
    private UserModel AssignTo;
    //附加评论
    private List<TaskAdditionsModel> Additions;
    //项目名称
    private String PrjName;
    //内容
    private String Content;
    //提醒时间
    public String RemindTime;
    //Author
    private  UserModel Author;
    //任务结束时间
    private String DeadLine;
    //是否支持提醒负责人
    public boolean IsSupportRemindOp;
    //状态
    private String Status;
    //成员类型
    public int MemberType;
    //是否在时间表实用
    public boolean InUse;
    //项目id
    private String PrjId;
    //天数
    private String NeedDays;
    //ID
    private ID Id;

    /**
     * SupportOps is declared below this accessor; it holds operation names as strings and is null
     * until set.
     */
    public List<String> getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(List<String> supportOps) {
        SupportOps = supportOps;
    }

    //支持操作
    private List<String> SupportOps;

    //参与人列表
    private List<ParticipantForDisplayModel> Participants;


    /**
     * The template type and template ids are public and also have accessors; the accessors for
     * TplTypeName sit at the end of the class.
     */
    public String TplTypeId;
    public String TplTypeName;
    public String TplTempleId;

    /**
     * TplTempl describes the template's fields, while TplFieldValues and TplDetailValues hold the
     * values filled into them; all three are null until set.
     */
    public TaskTplTemplModel TplTempl;
    public List<FieldValueModel> TplFieldValues;
    public List<DetailValueModel> TplDetailValues;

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

    public TaskTplTemplModel getTplTempl() {
        return TplTempl;
    }

    public void setTplTempl(TaskTplTemplModel tplTempl) {
        TplTempl = tplTempl;
    }

    public List<FieldValueModel> getTplFieldValues() {
        return TplFieldValues;
    }

    public void setTplFieldValues(List<FieldValueModel> tplFieldValues) {
        TplFieldValues = tplFieldValues;
    }

    public List<DetailValueModel> getTplDetailValues() {
        return TplDetailValues;
    }

    public void setTplDetailValues(List<DetailValueModel> tplDetailValues) {
        TplDetailValues = tplDetailValues;
    }

    public boolean isIsSupportRemindOp() {
        return IsSupportRemindOp;
    }

    public void setIsSupportRemindOp(boolean isSupportRemindOp) {
        IsSupportRemindOp = isSupportRemindOp;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public String getRemindTime() {
        return RemindTime;
    }

    public void setRemindTime(String remindTime) {
        RemindTime = remindTime;
    }

    public boolean isInUse() {
        return InUse;
    }

    public void setInUse(boolean inUse) {
        InUse = inUse;
    }

    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String prjId) {
        PrjId = prjId;
    }

    /**
     * NeedDays is a string here but a double in TaskAddModel, so moving a value between the two
     * needs a conversion.
     */
    public String getNeedDays() {
        return NeedDays;
    }

    public void setNeedDays(String needDays) {
        NeedDays = needDays;
    }

    public String getPrjName() {
        return PrjName;
    }

    public void setPrjName(String prjName) {
        PrjName = prjName;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }


    public ID getId() {
        return Id;
    }

    public void setId(ID id) {
        Id = id;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public UserModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserModel author) {
        Author = author;
    }

    /**
     * Returns null if neither setter has run; setParticipantUsers always leaves a non-null list.
     */
    public List<ParticipantForDisplayModel> getParticipants() {
        return Participants;
    }

    /** 由选中的人员设置参与人(保存草稿时用) */
    public void setParticipantUsers(List<UserModel> users) {
        // A fresh list replaces any earlier one, so a null or empty users argument leaves
        // Participants empty rather than null or stale.
        Participants = new ArrayList<ParticipantForDisplayModel>();
        if (users != null) {
            Gson gson = new Gson();
            for (UserModel user : users) {
                // Each UserModel is written to JSON and parsed back as a new
                // ParticipantForDisplayModel; because that class extends UserModel, fields with
                // matching JSON names carry over, and later edits to the result do not reach the
                // source user.
                Participants.add(gson.fromJson(gson.toJson(user), ParticipantForDisplayModel.class));
            }
        }
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through here.
     */
    public void setParticipants(List<ParticipantForDisplayModel> participants) {
        Participants = participants;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public UserModel getAssignTo() {
        return AssignTo;
    }

    public void setAssignTo(UserModel assignTo) {
        AssignTo = assignTo;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Attachments use the base doc FileModel, as additions and comments do, not the file.FileModel
     * used when adding a task.
     */
    public List<FileModel> getFileModels() {
        return FileModels;
    }

    public void setFileModels(List<FileModel> fileModels) {
        FileModels = fileModels;
    }

    public List<TaskAdditionsModel> getAdditions() {
        return Additions;
    }

    public void setAdditions(List<TaskAdditionsModel> additions) {
        Additions = additions;
    }

    /**
     * A count kept as a string, as in the sample above.
     */
    public String getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        CommentsCount = commentsCount;
    }

    public String getTplTypeName() {
        return TplTypeName;
    }

    public void setTplTypeName(String tplTypeName) {
        TplTypeName = tplTypeName;
    }
}
