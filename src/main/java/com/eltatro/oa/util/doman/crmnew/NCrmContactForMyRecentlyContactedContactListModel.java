/*
 * Serializable model for one shared contact that was recently followed up, holding IDs, names, the
 * last follow-up content and time, and phone lists. Getters and setters access the public fields
 * directly. The only exceptions are the mobile and telephone list getters, which replace a null
 * list with a stored empty ArrayList and so never return null. Times and contents stay as Strings
 * with no parsing.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：你本轮跟进过的客户联系人分享列表
 * 
 */
public class NCrmContactForMyRecentlyContactedContactListModel implements Serializable {

    public String BelongToClientName;  // 分享的客户联系人所属的客户名称
    public int ContactId;  // 分享的客户联系人的ID
    /**
     * Integer sync marker for this contact; this class stores and returns it unchanged and never
     * compares or increments it.
     */
    public int ContactVersion;  // 与分享的客户联系人的同步标示
    public String Department; // 分享的客户联系人的部门名称
    public String LastActivityContent;  //分享的客户联系人的最后一次跟进内容
    /**
     * Kept as raw text; this class does not check or enforce any date format.
     */
    public String LastActivityTime; // 分享的客户联系人的最后一次跟进时间
    public String Name;  // 分享的客户联系人名字
    public String Position;  // 分享的客户联系人的职位
    public List<String> MobilePhoneList; // 分享的客户联系人的手机列表
    public List<String> TelPhoneList; // 分享的客户联系人的电话列表

    public String getBelongToClientName() {
        return BelongToClientName;
    }

    /**
     * 设置分享的客户联系人所属的客户名称
     * @param belongToClientName
     */
    public void setBelongToClientName(String belongToClientName) {
        BelongToClientName = belongToClientName;
    }

    /**
     * 获取分享的客户联系人的ID
     * @return
     */
    public int getContactId() {
        return ContactId;
    }

    /**
     * 设置分享的客户联系人的ID
     * @param contactId
     */
    public void setContactId(int contactId) {
        ContactId = contactId;
    }

    /**
     * 获取分享的客户联系人的同步标示
     * @return
     */
    public int getContactVersion() {
        return ContactVersion;
    }

    /**
     * 设置分享的客户联系人的同步标示
     * @param contactVersion
     */
    public void setContactVersion(int contactVersion) {
        ContactVersion = contactVersion;
    }

    /**
     * 获取分享的客户联系人的部门名称
     * @return
     */
    public String getDepartment() {
        return Department;
    }

    /**
     * 设置分享的客户联系人的部门名称
     * @param department
     */
    public void setDepartment(String department) {
        Department = department;
    }

    /**
     * 获取分享的客户联系人的最后一次跟进内容
     * @return
     */
    public String getLastActivityContent() {
        return LastActivityContent;
    }

    /**
     * 设置分享的客户联系人的最后一次跟进内容
     * @param lastActivityContent
     */
    public void setLastActivityContent(String lastActivityContent) {
        LastActivityContent = lastActivityContent;
    }

    /**
     * 获取分享的客户联系人的最后一次跟进时间
     * @return
     */
    public String getLastActivityTime() {
        return LastActivityTime;
    }

    /**
     * 设置分享的客户联系人的最后一次跟进时间
     * @param lastActivityTime
     */
    public void setLastActivityTime(String lastActivityTime) {
        LastActivityTime = lastActivityTime;
    }

    /**
     * 获取分享的客户联系人名字
     * @return
     */
    public String getName() {
        return Name;
    }

    /**
     * 设置分享的客户联系人名字
     * @param name
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * 获取分享的客户联系人的职位
     * @return
     */
    public String getPosition() {
        return Position;
    }

    /**
     * 设置分享的客户联系人的职位
     * @param position
     */
    public void setPosition(String position) {
        Position = position;
    }

    /**
     * 获取分享的客户联系人的手机列表
     * @return
     */
    public List<String> getMobilePhoneList() {
        // If the field is null, a new empty ArrayList is created and kept in it. Later calls
        // return that same instance, and additions made through it are kept.
        if (MobilePhoneList == null) {
            MobilePhoneList = new ArrayList<>();
        }
        return MobilePhoneList;
    }

    /**
     * 设置分享的客户联系人的手机列表
     * @param mobilePhoneList
     */
    public void setMobilePhoneList(List<String> mobilePhoneList) {
        // Null is accepted here; the getter swaps it for an empty list on its next call.
        MobilePhoneList = mobilePhoneList;
    }

    /**
     * 获取分享的客户联系人的电话列表
     * @return
     */
    public List<String> getTelPhoneList() {
        // Uses the same null-to-empty handling as the mobile list.
        if (TelPhoneList == null) {
            TelPhoneList = new ArrayList<>();
        }
        return TelPhoneList;
    }

    /**
     * 设置分享的客户联系人的电话列表
     * @param telPhoneList
     */
    public void setTelPhoneList(List<String> telPhoneList) {
        TelPhoneList = telPhoneList;
    }
}
