/*
 * Carries the full detail of one vote: creator, times, title, type, anonymity, status,
 * participation counts, the options with their files, the option ids the current user chose, the
 * attendee list, a summary and a support count. Most fields are public alongside pass-through
 * accessors, while Summary and AttendUserList are private and reachable only through their
 * accessors. Lists stay null until set.
 */
package com.eltatro.oa.util.doman.toupiao;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class VoteDetailModel implements Serializable {

    public boolean isCanVote() {
        return CanVote;
    }

    public void setCanVote(boolean canVote) {
        CanVote = canVote;
    }

    /**
     * CanVote defaults to false here, while VoteModel sets it to true on construction, so a detail
     * built without setting it reports that voting is unavailable.
     */
    public boolean CanVote;

    public int getVotedVoteCount() {
        return VotedVoteCount;
    }

    public void setVotedVoteCount(int votedVoteCount) {
        VotedVoteCount = votedVoteCount;
    }

    public int VotedVoteCount; // 已参与投票的投票单数量

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCreatorEntUserId() {
        return CreatorEntUserId;
    }

    public void setCreatorEntUserId(int creatorEntUserId) {
        CreatorEntUserId = creatorEntUserId;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public String getCreatorAvatarUrl() {
        return CreatorAvatarUrl;
    }

    public void setCreatorAvatarUrl(String creatorAvatarUrl) {
        CreatorAvatarUrl = creatorAvatarUrl;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getVoteType() {
        return VoteType;
    }

    public void setVoteType(int voteType) {
        VoteType = voteType;
    }

    /**
     * isIsAnonymous and getAnonymous both return IsAnonymous. There is only one setter,
     * setIsAnonymous, so either getter reflects the same value.
     */
    public boolean isIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public int getParticipantCount() {
        return ParticipantCount;
    }

    public void setParticipantCount(int participantCount) {
        ParticipantCount = participantCount;
    }

    /**
     * Both counts are stored as given, and nothing here ties VotedParticipantCount to
     * ParticipantCount, so a figure such as 3 of 10 comes only from what the caller sets.
     */
    public int getVotedParticipantCount() {
        return VotedParticipantCount;
    }

    public void setVotedParticipantCount(int votedParticipantCount) {
        VotedParticipantCount = votedParticipantCount;
    }

    public boolean isHasVoted() {
        return HasVoted;
    }

    public void setHasVoted(boolean hasVoted) {
        HasVoted = hasVoted;
    }

    /**
     * The getter returns the stored list itself, which is null until set, so changes made through
     * it alter this model.
     */
    public List<Integer> getVotedOptionIdList() {
        return VotedOptionIdList;
    }

    public void setVotedOptionIdList(List<Integer> votedOptionIdList) {
        VotedOptionIdList = votedOptionIdList;
    }

    public List<VoteOptionModel> getOptionList() {
        return OptionList;
    }

    public void setOptionList(List<VoteOptionModel> optionList) {
        OptionList = optionList;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }

    public List<UserModel> getAttendUserList() {
        return AttendUserList;
    }

    public void setAttendUserList(List<UserModel> attendUserList) {
        AttendUserList = attendUserList;
    }

    /**
     * Under JavaBeans naming this exposes the flag as the property anonymous, while isIsAnonymous
     * exposes it as isAnonymous, so bean tools see two properties backed by one field.
     */
    public boolean getAnonymous() {
        return IsAnonymous;
    }

    /**
     * Shares the Id, creator, time, title, anonymity, status and HasVoted fields with VoteModel
     * under the same names and types. It adds VoteType, the participant counts, the option lists
     * and SupportOps.
     */
    public int Id ; // 投票ID
    public int CreatorEntUserId; // 创建人
    public String CreatorName; // 创建人姓名
    public String CreatorAvatarUrl; //创建人头像
    public String CreatedTime; // 创建时间
    public String DeadLine; // 截止时间
    public String Title; // 投票标题
    public int VoteType; // 投票单类型
    public boolean IsAnonymous; // 是否匿名
    public int Status; // 状态
    public String StatusName; // 状态名称
    public int ParticipantCount; // 参与人数
    public int VotedParticipantCount; // 投过票的人数
    public boolean HasVoted; // 当前人员是否已投票
    public List<Integer> VotedOptionIdList; //选择的选项id
    public List<VoteOptionModel> OptionList; // 投票选项
    public int SupportOps; // 点赞次数

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    /**
     * Summary and AttendUserList are private, unlike the rest, so code reading fields directly
     * must use getSummary and getAttendUserList.
     */
    private String Summary;
    private List<UserModel> AttendUserList; // 参与人列表
}
