/*
 * Holds one unbound user as shown in the unbound lists: customer, contact, group id, a single
 * subscribe time, avatar, nickname and numeric id. It has fewer fields than the bound row types,
 * with one subscription time and no unsubscribe or last-activity data, and it does no checking or
 * conversion.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;

/**
 * 未绑定数据列表
 */
public class WxUserBindForListModel implements Serializable {

    public String ClientInChargeMan;
    public String ClientName;
    public String ContactName;
    public String MobilePhone;
    public String GroupId;
    /**
     * A single time string taken as given, where the bound types instead keep separate
     * first-subscribe and unsubscribe times.
     */
    public String SubscribeTime;
    public String LogoUrl;
    public String NickName;
    /**
     * Defaults to 0 when not set, so an id of 0 may mean the value was never set.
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

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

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

    public String getSubscribeTime() {
        return SubscribeTime;
    }

    public void setSubscribeTime(String SubscribeTime) {
        this.SubscribeTime = SubscribeTime;
    }

    public int getWxUserId() {
        return WxUserId;
    }

    public void setWxUserId(int WxUserId) {
        this.WxUserId = WxUserId;
    }
}
