/*
 * Holds one bound user as a list row: avatar URL, nickname, customer and contact data, group id,
 * subscribe, unsubscribe and last-activity times, and a numeric user id. Each field is public and
 * has a plain getter and setter, with no checking or conversion. The fields match
 * WxUserBindForDetailModel, but the two types are separate and nothing here converts one into the
 * other.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;

/**
 * 已绑定数据列表
 */
public class WxUserBindForDetailListModel implements Serializable {

    /**
     * String fields default to null and this class never fills them in, so any field the producer
     * leaves out reads as null.
     */
    public String LogoUrl;
    public String NickName;
    public String ClientInChargeMan;
    public String ClientName;
    public String ContactName;
    public String MobilePhone;
    public String GroupId;
    /**
     * The time fields are kept as text exactly as given; this class does no parsing, ordering or
     * time zone handling, so that work falls to whoever reads them.
     */
    public String FirstSubscribeTime;
    public String UnsubscribeTime;
    public String LastDealTime;
    public String LastChatMessageTime;
    public String LastChatMessageDetail;
    /**
     * Because this is an int, an id that was never set reads as 0 rather than null.
     */
    public int WxUserId;

    public String getClientInChargeMan() {
        return ClientInChargeMan;
    }

    public void setClientInChargeMan(String ClientInChargeMan) {
        this.ClientInChargeMan = ClientInChargeMan;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String ClientName) {
        this.ClientName = ClientName;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String ContactName) {
        this.ContactName = ContactName;
    }

    public String getFirstSubscribeTime() {
        return FirstSubscribeTime;
    }

    public void setFirstSubscribeTime(String FirstSubscribeTime) {
        this.FirstSubscribeTime = FirstSubscribeTime;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getLastChatMessageDetail() {
        return LastChatMessageDetail;
    }

    public void setLastChatMessageDetail(String LastChatMessageDetail) {
        this.LastChatMessageDetail = LastChatMessageDetail;
    }

    public String getLastChatMessageTime() {
        return LastChatMessageTime;
    }

    public void setLastChatMessageTime(String LastChatMessageTime) {
        this.LastChatMessageTime = LastChatMessageTime;
    }

    public String getLastDealTime() {
        return LastDealTime;
    }

    public void setLastDealTime(String LastDealTime) {
        this.LastDealTime = LastDealTime;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getUnsubscribeTime() {
        return UnsubscribeTime;
    }

    public void setUnsubscribeTime(String UnsubscribeTime) {
        this.UnsubscribeTime = UnsubscribeTime;
    }

    /**
     * Returns the primitive value, so a missing id cannot be told apart from a real id of 0.
     */
    public int getWxUserId() {
        return WxUserId;
    }

    public void setWxUserId(int WxUserId) {
        this.WxUserId = WxUserId;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }
}
