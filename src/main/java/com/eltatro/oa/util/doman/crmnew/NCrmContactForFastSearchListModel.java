package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：联系人快速查找，快速查找只用到这几个字段
 */
public class NCrmContactForFastSearchListModel implements Serializable {

    /**
     * The contact is identified by an ID object rather than an int, unlike the detail models in
     * this package.
     */
    public ID ContactID;//联系人Id

    public String UserLogoUrl;//联系人头像地址

    public String Name;//联系人名称

    public String Company;//联系人公司

    public List<String> MobilePhoneList;//手机列表

    /**
     * This holds several names in one comma-separated string, not a list. Split it before showing
     * names one by one.
     */
    public String InChargeManNames;//负责人列表

    /**
     * The creation time is stored as text in yyyy-MM-dd form and is never parsed here. Any date
     * comparison must parse it first.
     */
    public String CreatedTime;  // 联系人创建时间（yyyy-MM-dd）
    public String CreatorUserName;// 联系人创建人名称

    /**
     * CanView defaults to false when the server leaves it out, so a missing flag means no access.
     */
    public boolean CanView;// true：有权限； false：无权限

    /**
     * 获取联系人id
     *
     * @return 联系人id
     */
    public ID getContactID() {
        return ContactID;
    }

    /**
     * 设置联系人id
     *
     * @param contactID 联系人id
     */
    public void setContactID(ID contactID) {
        ContactID = contactID;
    }

    /**
     * 获取联系人头像地址
     *
     * @return 联系人头像地址
     */
    public String getUserLogoUrl() {
        return UserLogoUrl;
    }

    /**
     * 设置联系人头像地址
     *
     * @param userLogoUrl 联系人头像地址
     */
    public void setUserLogoUrl(String userLogoUrl) {
        UserLogoUrl = userLogoUrl;
    }

    /**
     * 获取联系人名称
     *
     * @return 联系人名称
     */
    public String getName() {
        return Name;
    }

    /**
     * 设置联系人名称
     *
     * @param name 联系人名称
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * 获取联系人单位名称
     *
     * @return 联系人单位名称
     */
    public String getCompany() {
        return Company;
    }

    /**
     * 设置联系人单位名称
     *
     * @param company 联系人单位名称
     */
    public void setCompany(String company) {
        Company = company;
    }

    /**
     * 获取联系人手机列表
     *
     * @return 联系人手机列表
     */
    public List<String> getMobilePhoneList() {
        return MobilePhoneList;
    }

    /**
     * 设置联系人手机列表
     *
     * @param mobilePhoneList 联系人手机列表
     */
    public void setMobilePhoneList(List<String> mobilePhoneList) {
        MobilePhoneList = mobilePhoneList;
    }

    /**
     * 获取联系人负责人名称列表，以逗号分隔
     *
     * @return 联系人负责人名称列表，以逗号分隔
     */
    public String getInChargeManNames() {
        return InChargeManNames;
    }

    /**
     * 设置联系人负责人名称列表，以逗号分隔
     *
     * @param inChargeManNames 联系人负责人名称列表，以逗号分隔
     */
    public void setInChargeManNames(String inChargeManNames) {
        InChargeManNames = inChargeManNames;
    }

    /**
     * 获取联系人创建时间（yyyy-MM-dd）
     */
    public String getCreatedTime() {
        return CreatedTime;
    }

    /**
     * 设置联系人创建时间（yyyy-MM-dd）
     */
    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    /**
     * 获取联系人创建人名称
     */
    public String getCreatorUserName() {
        return CreatorUserName;
    }

    /**
     * 设置联系人创建人名称
     */
    public void setCreatorUserName(String creatorUserName) {
        CreatorUserName = creatorUserName;
    }

    /**
     * true：有权限； false：无权限
     */
    public boolean isCanView() {
        return CanView;
    }

    /**
     * true：有权限； false：无权限
     */
    public void setCanView(boolean canView) {
        CanView = canView;
    }
}
