/*
 * Summarises one group for a detail view. It holds the client id and name, the group name and
 * member count, three flags, an ID, and four lists of the record types in this package: cash
 * collections, deals, sale activities and tasks. Every field is public, and none of the list
 * getters creates a list, so each returns null until set. MemberCount is stored separately and is
 * not computed from any list.
 */
package com.eltatro.oa.util.doman.chatforwx;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

public class GroupDetailSimpleWxModel implements Serializable {
    public String ClientId;
    public String ClientName;
    /**
     * Boolean accessors follow an is-prefix form, here isHasRedDot with setHasRedDot. All three
     * flags read false until set.
     */
    public boolean HasRedDot;
    /**
     * Typed ID, whereas GroupWxListModel keeps its Id as a plain int.
     */
    public ID Id;
    /**
     * The getter is isShowNickName and the setter is setIsShowNickName, so the getter drops the
     * field's Is prefix.
     */
    public boolean IsShowNickName;
    public boolean IsWxGroupExpired;
    /**
     * Reads 0 until set, and is not kept in step with any list in this class.
     */
    public int MemberCount;
    public String Name;
    /**
     * The four lists are set independently. Any of them may be null or empty, and callers must
     * check for null before iterating.
     */
    public List<GroupDetailSimpleWxCashCollection> WxCashCollectionList;
    public List<GroupDetailSimpleWxDeal> WxDealList;
    public List<GroupDetailSimpleWxSaleActivity> WxSaleActivityList;
    public List<GroupDetailSimpleWxTask> WxTaskList;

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

    public boolean isHasRedDot() {
        return this.HasRedDot;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.HasRedDot = hasRedDot;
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

    public List<GroupDetailSimpleWxCashCollection> getWxCashCollectionList() {
        return this.WxCashCollectionList;
    }

    public void setWxCashCollectionList(List<GroupDetailSimpleWxCashCollection> list) {
        this.WxCashCollectionList = list;
    }

    public List<GroupDetailSimpleWxDeal> getWxDealList() {
        return this.WxDealList;
    }

    public void setWxDealList(List<GroupDetailSimpleWxDeal> list) {
        this.WxDealList = list;
    }

    public List<GroupDetailSimpleWxSaleActivity> getWxSaleActivityList() {
        return this.WxSaleActivityList;
    }

    public void setWxSaleActivityList(List<GroupDetailSimpleWxSaleActivity> list) {
        this.WxSaleActivityList = list;
    }

    public List<GroupDetailSimpleWxTask> getWxTaskList() {
        return this.WxTaskList;
    }

    public void setWxTaskList(List<GroupDetailSimpleWxTask> list) {
        this.WxTaskList = list;
    }
}
