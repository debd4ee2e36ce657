/*
 * Serializable detail model for one contact, carrying text fields, several lists of contact
 * channels, tag values and two responsible-user models. Each getter and setter reads or writes its
 * public field directly, except the mobile and telephone getters. Those two replace a null list
 * with a new empty ArrayList and store it, so later calls return that same list, and additions
 * made through it stay in the model. The email, fax, QQ and custom tag getters have no such guard
 * and can return null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：跟进记录分享的联系人信息
 * 
 */
public class NCrmContactForDetailListModel implements Serializable {

    public String Name;

    public String Position;

    public int ContactId;

    /**
     * The birthday is kept as a String; this class does no parsing or format check on it.
     */
    public String Birthday;

    public String BelongToClientName;

    public String Department;

    public String Sex;

    public String Address;

    /**
     * The creation time is also a plain String, and no date conversion happens here.
     */
    public String CreatedTime;

    public String Hobby;

    public String Description;

    public List<String> MobilePhoneList;

    public List<String> EmailList;

    public List<String> TelPhoneList;

    public List<String> FaxList;

    public List<String> QQList;

    /**
     * The custom tags, the intimacy tag and the relationship tag all use the same tag value type,
     * so each carries an integer tag ID and a value name.
     */
    public List<NCrmContactTagValueForDetailListModel> CustomTagList;  // 跟进记录分享的联系人标签
    public NCrmContactTagValueForDetailListModel IntimateTag;  // 跟进记录分享的亲密度标签
    public NCrmContactTagValueForDetailListModel RelationshipTag;  // 跟进记录分享的关系标签

    public NCrmClientManUserForDetailListModel InChargeManUser; // 跟进记录分享的联系人负责人信息

    public NCrmClientManUserForDetailListModel CustomerServiceManUser;  // 跟进记录分享的联系人客服人员信息

    /**
     * Integer version of the contact; nothing in this class changes or compares it.
     */
    public int ContactVersion;


    /**
     * 获取跟进记录联系人地址
     *
     * @return
     */
    public String getAddress() {
        return Address;
    }

    /**
     * 设置跟进记录联系人地址
     *
     * @param address
     */
    public void setAddress(String address) {
        Address = address;
    }

    /**
     * 获取跟进记录联系人所属客户名称
     *
     * @return
     */
    public String getBelongToClientName() {
        return BelongToClientName;
    }

    /**
     * 设置跟进记录联系人所属客户名称
     *
     * @param belongToClientName
     */
    public void setBelongToClientName(String belongToClientName) {
        BelongToClientName = belongToClientName;
    }

    /**
     * 获取跟进记录联系人生日
     *
     * @return
     */
    public String getBirthday() {
        return Birthday;
    }

    /**
     * 设置跟进记录联系人生日
     *
     * @param birthday
     */
    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    /**
     * 获取跟进记录联系人Id
     *
     * @return
     */
    public int getContactId() {
        return ContactId;
    }

    /**
     * 设置跟进记录联系人Id
     *
     * @param contactId
     */
    public void setContactId(int contactId) {
        ContactId = contactId;
    }

    /**
     * 获取联系人创建的时间
     *
     * @return
     */
    public String getCreatedTime() {
        return CreatedTime;
    }

    /**
     * 设置联系人创建的时间
     *
     * @param createdTime
     */
    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    /**
     * 获取跟进记录客户联系人自定义标签列表
     *
     * @return
     */
    public List<NCrmContactTagValueForDetailListModel> getCustomTagList() {
        // Returned as it is, with no empty-list fallback, so the result may be null.
        return CustomTagList;
    }

    /**
     * 设置跟进记录联系人自定义标签列表
     *
     * @param customTagList
     */
    public void setCustomTagList(List<NCrmContactTagValueForDetailListModel> customTagList) {
        CustomTagList = customTagList;
    }

    /**
     * 获取联系人的部门
     *
     * @return
     */
    public String getDepartment() {
        return Department;
    }

    /**
     * 设置联系人的部门
     *
     * @param department 联系人部门
     */
    public void setDepartment(String department) {
        Department = department;
    }

    /**
     * 获取联系人的描述信息
     *
     * @return 联系人的描述信息
     */
    public String getDescription() {
        return Description;
    }

    /**
     * 设置联系人的描述信息
     *
     * @param description 联系人的描述信息
     */
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * 获取联系人爱好信息
     *
     * @return 联系人爱好信息
     */
    public String getHobby() {
        return Hobby;
    }

    /**
     * 设置联系人爱好信息
     *
     * @param hobby 联系人爱好信息
     */
    public void setHobby(String hobby) {
        Hobby = hobby;
    }

    /**
     * 获取跟进记录客户联系人的亲密度标签
     *
     * @return
     */
    public NCrmContactTagValueForDetailListModel getIntimateTag() {
        return IntimateTag;
    }

    /**
     * 设置跟进记录客户联系人的亲密度
     *
     * @param intimateTag
     */
    public void setIntimateTag(NCrmContactTagValueForDetailListModel intimateTag) {
        IntimateTag = intimateTag;
    }

    /**
     * 获取跟进记录客户联系人的名称
     *
     * @return
     */
    public String getName() {
        return Name;
    }

    /**
     * 设置跟进记录客户联系人名称
     *
     * @param name
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * 获取跟进记录客户联系人的职位名称
     *
     * @return
     */
    public String getPosition() {
        return Position;
    }

    /**
     * 设置跟进记录客户联系人的职位名称
     *
     * @param position
     */
    public void setPosition(String position) {
        Position = position;
    }

    /**
     * 获取跟进记录客户联系人的关系
     *
     * @return
     */
    public NCrmContactTagValueForDetailListModel getRelationshipTag() {
        return RelationshipTag;
    }

    /**
     * 设置跟进记录客户联系人的关系标签
     *
     * @param relationshipTag 联系人的关系标签
     */
    public void setRelationshipTag(NCrmContactTagValueForDetailListModel relationshipTag) {
        RelationshipTag = relationshipTag;
    }

    /**
     * 获取联系人的性别
     *
     * @return 联系人的性别
     */
    public String getSex() {
        return Sex;
    }

    /**
     * 设置联系人的性别
     *
     * @param sex 联系人的性别
     */
    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * 获取联系人的客服人员
     *
     * @return 联系人的客服人员
     */
    public NCrmClientManUserForDetailListModel getCustomerServiceManUser() {
        return CustomerServiceManUser;
    }

    /**
     * 设置联系人的客服人员
     *
     * @param customerServiceManUser 联系人的客服人员
     */
    public void setCustomerServiceManUser(NCrmClientManUserForDetailListModel customerServiceManUser) {
        CustomerServiceManUser = customerServiceManUser;
    }

    /**
     * 获取跟进记录客户联系人E-mail地址列表
     *
     * @return
     */
    public List<String> getEmailList() {
        // Returns null if no list has been set; there is no empty-list fallback here.
        return EmailList;
    }

    /**
     * 设置跟进记录客户联系人E-mail地址列表
     *
     * @param emailList
     */
    public void setEmailList(List<String> emailList) {
        EmailList = emailList;
    }

    /**
     * 获取跟进记录客户联系人传真列表
     *
     * @return
     */
    public List<String> getFaxList() {
        return FaxList;
    }

    /**
     * 设置跟进记录客户联系人传真列表
     *
     * @param faxList
     */
    public void setFaxList(List<String> faxList) {
        FaxList = faxList;
    }

    /**
     * 获取跟进记录客户的负责人
     *
     * @return
     */
    public NCrmClientManUserForDetailListModel getInChargeManUser() {
        return InChargeManUser;
    }

    /**
     * 设置跟进记录客户的负责人
     *
     * @param inChargeManUser
     */
    public void setInChargeManUser(NCrmClientManUserForDetailListModel inChargeManUser) {
        InChargeManUser = inChargeManUser;
    }

    /**
     * 获取手机列表
     *
     * @return
     */
    public List<String> getMobilePhoneList() {
        // Lazy initialisation: a null list (never set, or set to null through the setter) becomes
        // an empty ArrayList assigned to the field. Callers can then iterate over it or add to it
        // without a null check.
        if (MobilePhoneList == null) {
            MobilePhoneList = new ArrayList<>();
        }
        return MobilePhoneList;
    }

    /**
     * 设置手机列表
     *
     * @param mobilePhoneList
     */
    public void setMobilePhoneList(List<String> mobilePhoneList) {
        // Null is accepted here; the next getMobilePhoneList call replaces it with a fresh empty
        // list.
        MobilePhoneList = mobilePhoneList;
    }

    /**
     * 获取QQ列表
     *
     * @return QQ列表
     */
    public List<String> getQQList() {
        // This getter has no null guard, unlike the mobile and telephone getters, so callers must
        // handle null.
        return QQList;
    }

    /**
     * 设置QQ列表
     *
     * @param QQList QQ列表
     */
    public void setQQList(List<String> QQList) {
        this.QQList = QQList;
    }

    /**
     * 获取电话列表
     *
     * @return
     */
    public List<String> getTelPhoneList() {
        // Uses the same lazy pattern as the mobile list: the empty list is stored, so repeated
        // calls return the same instance.
        if (TelPhoneList == null) {
            TelPhoneList = new ArrayList<>();
        }
        return TelPhoneList;
    }

    /**
     * 设置电话列表
     *
     * @param telPhoneList
     */
    public void setTelPhoneList(List<String> telPhoneList) {
        TelPhoneList = telPhoneList;
    }

    public int getContactVersion() {
        return ContactVersion;
    }

    public void setContactVersion(int contactVersion) {
        ContactVersion = contactVersion;
    }
}
