/*
 * Describes one client in the follow-up section's full client list: ID and data version, text
 * details, two order amounts, area name, last-activity and creation times, creator, three single
 * tags plus a custom-tag list, two user references, and contacts. Every field is public, and every
 * accessor only reads or assigns, so lists and nested objects come back as the same references
 * that were set, and stay null when never set. NCrmClientForDetailListNewListModel collects these
 * models; it creates its own list on demand, but the lists inside this model get no such default.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * Crm跟进板块 所有的客户---单个客户Model
 */
public class NCrmClientForDetailListNewModel implements Serializable {

    /**
     * 客户id
     */
    public int ClientId;
    /**
     * 客户名称
     */
    public String Name;
    /**
     * 地址
     */
    public String Address;
    /**
     * 网站
     */
    public String Website;
    /**
     * 编号
     */
    public String Code;
    /**
     * 说明
     */
    public String Description;
    /**
     * 欠款订单金额
     */
    public double BalanceOrder;
    /**
     * 信用订单金额
     */
    public double CreditOrder;
    /**
     * 地区名称
     */
    public String AreaName;
    /**
     * 最后跟进时间
     */
    public String LastActivityTime;
    /**
     * 数据版本号
     */
    public int ClientVersion;
    /**
     * 微信客户标识
     */
    public boolean IsCCSClient;
    /**
     * 创建人名称
     */
    public String CreatorUserName;
    /**
     * 创建时间
     */
    public String CreatedTime;
    /**
     * 客户Tag类别-客户重要度
     */
    public NCrmClientTagValueForDetailListModel ClientLevelTag;
    /**
     * 客户状态类别-客户状态
     */
    public NCrmClientTagValueForDetailListModel ClientStatusTag;
    /**
     * 客户分配来源类别-客户添加途径
     */
    public NCrmClientTagValueForDetailListModel ClientAddSourceTag;
    /**
     * 客户自定义类别
     */
    public List<NCrmClientTagValueForDetailListModel> ClientCustomTagList;
    /**
     * 客服
     */
    public NCrmClientManUserForDetailListModel CustomerServiceManUser;
    /**
     * 负责人
     */
    public NCrmClientManUserForDetailListModel InChargeManUser;
    /**
     * 联系人列表
     */
    public List<NCrmClientContactForDetailListModel> ContactList;


    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    /**
     * BalanceOrder and CreditOrder are doubles that default to 0.0, so an unset amount reads the
     * same as a zero amount.
     */
    public double getBalanceOrder() {
        return BalanceOrder;
    }

    public void setBalanceOrder(double balanceOrder) {
        BalanceOrder = balanceOrder;
    }

    /**
     * A primitive int, unlike the ID objects used by NCrmClientForListModel and
     * NCrmClientForSelectNewModel, so an unset ID reads as 0 rather than null.
     */
    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    /**
     * The level, status and source tags and each entry of the custom-tag list all share one tag
     * type, so any of them can be null independently.
     */
    public NCrmClientTagValueForDetailListModel getClientLevelTag() {
        return ClientLevelTag;
    }

    public void setClientLevelTag(NCrmClientTagValueForDetailListModel clientLevelTag) {
        ClientLevelTag = clientLevelTag;
    }

    /**
     * Stored and returned unchanged; nothing in this class compares or increments the version.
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
     * No lazy creation here: returns null until a list has been set.
     */
    public List<NCrmClientContactForDetailListModel> getContactList() {
        return ContactList;
    }

    public void setContactList(List<NCrmClientContactForDetailListModel> contactList) {
        ContactList = contactList;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatorUserName() {
        return CreatorUserName;
    }

    public void setCreatorUserName(String creatorUserName) {
        CreatorUserName = creatorUserName;
    }

    public double getCreditOrder() {
        return CreditOrder;
    }

    public void setCreditOrder(double creditOrder) {
        CreditOrder = creditOrder;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * The getter takes the is prefix and drops the field's own Is, while the setter keeps it, so
     * the two accessors have different name stems; keep both names in mind when searching or
     * renaming.
     */
    public boolean isCCSClient() {
        return this.IsCCSClient;
    }

    public void setIsCCSClient(boolean isCCSClient) {
        this.IsCCSClient = isCCSClient;
    }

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

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public NCrmClientTagValueForDetailListModel getClientAddSourceTag() {
        return ClientAddSourceTag;
    }

    public void setClientAddSourceTag(NCrmClientTagValueForDetailListModel clientAddSourceTag) {
        ClientAddSourceTag = clientAddSourceTag;
    }

    /**
     * May be null or empty; the getter returns the stored list as it is.
     */
    public List<NCrmClientTagValueForDetailListModel> getClientCustomTagList() {
        return ClientCustomTagList;
    }

    public void setClientCustomTagList(List<NCrmClientTagValueForDetailListModel> clientCustomTagList) {
        ClientCustomTagList = clientCustomTagList;
    }

    public NCrmClientTagValueForDetailListModel getClientStatusTag() {
        return ClientStatusTag;
    }

    public void setClientStatusTag(NCrmClientTagValueForDetailListModel clientStatusTag) {
        ClientStatusTag = clientStatusTag;
    }

    /**
     * CustomerServiceManUser and InChargeManUser share one user type and are returned as set,
     * including null.
     */
    public NCrmClientManUserForDetailListModel getCustomerServiceManUser() {
        return CustomerServiceManUser;
    }

    public void setCustomerServiceManUser(NCrmClientManUserForDetailListModel customerServiceManUser) {
        CustomerServiceManUser = customerServiceManUser;
    }

    public NCrmClientManUserForDetailListModel getInChargeManUser() {
        return InChargeManUser;
    }

    public void setInChargeManUser(NCrmClientManUserForDetailListModel inChargeManUser) {
        InChargeManUser = inChargeManUser;
    }


}
