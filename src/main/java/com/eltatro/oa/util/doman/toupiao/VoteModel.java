/*
 * Serializable summary of one vote, as listed in VoteListModel. It holds the id, creator, creation
 * and deadline times as strings, title, anonymity, status code and name, and whether the current
 * user has voted or may vote. Fields are public and the accessors pass values through.
 */
package com.eltatro.oa.util.doman.toupiao;

import java.io.Serializable;

public class VoteModel implements Serializable {
    public int Id ; // 投票ID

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

    /**
     * CreatedTime and DeadLine are strings with no format enforced here, so ordering or comparing
     * times needs parsing by the caller.
     */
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

    /**
     * The getter is named isIsAnonymous to match the field IsAnonymous, and under JavaBeans naming
     * this exposes a property called isAnonymous.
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

    public boolean isHasVoted() {
        return HasVoted;
    }

    public void setHasVoted(boolean hasVoted) {
        HasVoted = hasVoted;
    }

    public boolean isCanVote() {
        return CanVote;
    }

    public void setCanVote(boolean canVote) {
        CanVote = canVote;
    }

    public int CreatorEntUserId; // 创建人
    public String CreatorName; // 创建人姓名
    public String CreatorAvatarUrl; //创建人头像
    public String CreatedTime; // 创建时间
    public String DeadLine; // 截止时间
    public String Title; // 投票标题
    public boolean IsAnonymous; // 是否匿名
    public int Status; // 状态
    public String StatusName; // 状态名称
    public boolean HasVoted; // 当前人员是否已投票
    /**
     * CanVote is the only field given a starting value, true on each new instance.
     * VoteDetailModel's CanVote starts false instead, so a summary built without setting it
     * reports voting as open.
     */
    public boolean CanVote = true; // 是否可以参与投票

}
