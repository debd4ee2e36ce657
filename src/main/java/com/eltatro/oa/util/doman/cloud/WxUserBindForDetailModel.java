/*
 * Holds the detail view of one bound user, with the same fields as the row type
 * WxUserBindForDetailListModel, in public fields with plain accessors. Nothing is computed or
 * checked: values enter through setters or direct field writes and are read back unchanged.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;

/**
 * 已绑定详情
 */
public class WxUserBindForDetailModel implements Serializable {

    public String LogoUrl;             //logo
    /**
     * Like the other String fields, this holds the text as given and stays null until it is set.
     */
    public String ClientInChargeMan;
    public String ClientName;          //所属客户
    public String ContactName;         //联系人
    /**
     * Kept as text, so leading zeros and a plus sign are kept as given; no format check is made.
     */
    public String MobilePhone;         //联系电话
    public String GroupId;             //微信号
    /**
     * These time values are plain strings, so any parsing, comparison or time zone handling falls
     * to the code that reads them.
     */
    public String FirstSubscribeTime;  //首次关注时间
    public String UnsubscribeTime;     //取关时间
    public String LastDealTime;        //最后处理时间
    public String LastChatMessageTime; //最后会话时间
    public String LastChatMessageDetail;//最后会话内容
    public String NickName;            //昵称

    /**
     * An int that defaults to 0 when never set, which looks the same as a real id of 0.
     */
    public int WxUserId;               //用户id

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

    /**
     * Returned exactly as stored; nothing here checks that it is a well-formed URL.
     */
    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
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

    public int getWxUserId() {
        return WxUserId;
    }

    public void setWxUserId(int WxUserId) {
        this.WxUserId = WxUserId;
    }
}
