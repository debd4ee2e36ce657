/*
 * Describes one recently contacted client: ID, name, code, the last activity's time and content,
 * area, version, the IsCCSClient flag and its contacts. Fields are public and the accessors only
 * read or assign, so unset values stay null, 0 or false.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进板块 我最近联系的客户--model
 */
public class NCrmClientForMyRecentlyContactedClientListModel implements Serializable {

    /**
     * 客户id
     */
    public int ClientId;
    /**
     * 客户名称
     */
    public String Name;

    /**
     * 编号
     */
    public String Code;

    /**
     * 最后更新的时间
     */
    public String LastActivityTime;

    /**
     * 最后更新的内容
     */
    public String LastActivityContent;

    /**
     * 区域名称
     */
    public String AreaName;

    /**
     * 当前版本
     */
    public int ClientVersion;

    /**
     * 是否是微信
     */
    public boolean IsCCSClient;

    /**
     * Contact 列表
     */
    public List<NCrmClientContactForMyRecentlyContactedClientListModel> ContactList;

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    /**
     * A primitive int, so an unset ID reads as 0.
     */
    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    /**
     * Stored and returned unchanged; an unset version reads as 0.
     */
    public int getClientVersion() {
        return ClientVersion;
    }

    public void setClientVersion(int clientVersion) {
        ClientVersion = clientVersion;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Returns the stored list or null; no empty default is made.
     */
    public List<NCrmClientContactForMyRecentlyContactedClientListModel> getContactList() {
        return ContactList;
    }

    public void setContactList(List<NCrmClientContactForMyRecentlyContactedClientListModel> contactList) {
        ContactList = contactList;
    }

    /**
     * The getter drops the Is of the field name while the setter keeps it, the same pattern as in
     * the detail model.
     */
    public boolean isCCSClient() {
        return IsCCSClient;
    }

    public void setIsCCSClient(boolean isCCSClient) {
        IsCCSClient = isCCSClient;
    }

    public String getLastActivityContent() {
        return LastActivityContent;
    }

    public void setLastActivityContent(String lastActivityContent) {
        LastActivityContent = lastActivityContent;
    }

    /**
     * LastActivityTime and LastActivityContent are set separately, so either can be null while the
     * other is present.
     */
    public String getLastActivityTime() {
        return LastActivityTime;
    }

    public void setLastActivityTime(String lastActivityTime) {
        LastActivityTime = lastActivityTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
