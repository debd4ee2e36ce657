/*
 * Full detail of one group. It holds client id and name, the group name and member count, an ID,
 * three flags, a phone string, and the members split into three GroupUserModel lists plus one
 * separate GroupUserModel. SupportOps is a bit set of allowed operations that callers test with
 * isCanOps rather than reading the int. Fields are public, and the getters return stored
 * references, so any list may be null.
 */
package com.eltatro.oa.util.doman.chatforwx;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.chat.GroupUserModel;

import java.io.Serializable;
import java.util.List;

public class GroupDetailWxModel implements Serializable {
    public String ClientId;
    public String ClientName;
    /**
     * The three member lists are separate, and nothing here stops the same GroupUserModel from
     * appearing in more than one of them.
     */
    public List<GroupUserModel> GroupUserClientManList;
    public List<GroupUserModel> GroupUserMsgReceiverList;
    public List<GroupUserModel> GroupUserOtherList;
    /**
     * A single member held apart from the three lists.
     */
    public GroupUserModel GroupUserWx;
    public ID Id;
    public boolean IsShowNickName;
    public boolean IsSilence;
    public boolean IsWxGroupExpired;
    /**
     * Stored as given, not derived from the sizes of the member lists.
     */
    public int MemberCount;
    public String Name;
    /**
     * Each set bit marks one allowed operation. This class gives the bits no names, so the values
     * must match what isCanOps is called with.
     */
    public int SupportOps;
    public String WxUserMobilePhone;

    public String getClientId() {
        return this.ClientId;
    }

    public void setClientId(String clientId) {
        this.ClientId = clientId;
    }

    public String getClientName() {
        return this.ClientName;
    }

    public void setClientName(String clientName) {
        this.ClientName = clientName;
    }

    public List<GroupUserModel> getGroupUserClientManList() {
        return this.GroupUserClientManList;
    }

    public void setGroupUserClientManList(List<GroupUserModel> list) {
        this.GroupUserClientManList = list;
    }

    public List<GroupUserModel> getGroupUserMsgReceiverList() {
        return this.GroupUserMsgReceiverList;
    }

    public void setGroupUserMsgReceiverList(List<GroupUserModel> list) {
        this.GroupUserMsgReceiverList = list;
    }

    public List<GroupUserModel> getGroupUserOtherList() {
        return this.GroupUserOtherList;
    }

    public void setGroupUserOtherList(List<GroupUserModel> list) {
        this.GroupUserOtherList = list;
    }

    public GroupUserModel getGroupUserWx() {
        return this.GroupUserWx;
    }

    public void setGroupUserWx(GroupUserModel groupUserModel) {
        this.GroupUserWx = groupUserModel;
    }

    public ID getId() {
        return this.Id;
    }

    public void setId(ID id) {
        this.Id = id;
    }

    public boolean isShowNickName() {
        return this.IsShowNickName;
    }

    public void setIsShowNickName(boolean isShowNickName) {
        this.IsShowNickName = isShowNickName;
    }

    public boolean isSilence() {
        return this.IsSilence;
    }

    public void setIsSilence(boolean isSilence) {
        this.IsSilence = isSilence;
    }

    public boolean isWxGroupExpired() {
        return this.IsWxGroupExpired;
    }

    public void setIsWxGroupExpired(boolean isWxGroupExpired) {
        this.IsWxGroupExpired = isWxGroupExpired;
    }

    public int getMemberCount() {
        return this.MemberCount;
    }

    public void setMemberCount(int memberCount) {
        this.MemberCount = memberCount;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getSupportOps() {
        return this.SupportOps;
    }

    public void setSupportOps(int supportOps) {
        this.SupportOps = supportOps;
    }

    /**
     * True only when every bit of ops is also set in SupportOps, so several bits can be tested at
     * once. With SupportOps 6 (binary 110), isCanOps(2) and isCanOps(6) are true, but isCanOps(3)
     * is false because bit 1 is clear. An ops of 0 is always true.
     */
    public boolean isCanOps(int ops) {
        return (this.SupportOps & ops) == ops;
    }

    public String getWxUserMobilePhone() {
        return this.WxUserMobilePhone;
    }

    public void setWxUserMobilePhone(String wxUserMobilePhone) {
        this.WxUserMobilePhone = wxUserMobilePhone;
    }
}
