package com.eltatro.oa.util.doman.crmnew;

import android.text.TextUtils;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：获取联系人列表返回的model
 */
public class NCrmContactForListModel implements Serializable {
    public ID ContactID;//联系人id
    public String Name;//联系人名称
    public String Company;//联系人单位名称
    public List<String> MobilePhoneList;//手机列表
    public List<String> TelPhoneList;//电话列表
    /**
     * This starts as an empty string so getSortLetters computes it on first use. Setting it to
     * null or "" makes it compute again.
     */
    protected String SortLetters = "";// 显示数据拼音的首字母
    public String Position; //联系人职位
    public String Department; //联系人部门
    public String BelongToClientName; //联系人所属客户

    public String UserLogoUrl;//联系人头像地址
    public boolean AllowViewOrder;// 是否允许查看
    public boolean AllowAcceptOrderNotify;// 是否允许接单通知
    /**
     * This field is only stored and passed through. No value is checked here.
     */
    public String WxGroupId;// 联系人所属的公众号
    /**
     * The flag name says expired while the comment says can-send. Its meaning comes from the
     * server, and the model only keeps the value.
     */
    public boolean IsWxMsgExpired;// 是否可以发公众号信息



    /**
     * 是否允许查看
     * @return
     */
    public boolean isAllowViewOrder() {
        return AllowViewOrder;
    }

    /**
     * 设置是否允许查看
     * @param allowViewOrder
     */
    public void setAllowViewOrder(boolean allowViewOrder) {
        AllowViewOrder = allowViewOrder;
    }

    /**
     * 是否允许接单通知
     * @return
     */
    public boolean isAllowAcceptOrderNotify() {
        return AllowAcceptOrderNotify;
    }

    /**
     * 设置是否允许接单通知
     * @param allowAcceptOrderNotify
     */
    public void setAllowAcceptOrderNotify(boolean allowAcceptOrderNotify) {
        AllowAcceptOrderNotify = allowAcceptOrderNotify;
    }

    /**
     * 获取我的联系人头像地址
     * @return
     */
    public String getUserLogoUrl() {
        return UserLogoUrl;
    }

    /**
     * 设置我的联系人头像地址
     * @param userLogoUrl
     */
    public void setUserLogoUrl(String userLogoUrl) {
        UserLogoUrl = userLogoUrl;
    }

    /***
     * 获取联系人Id
     * @return
     */
    public ID getContactID() {
        return ContactID;
    }

    /**
     * 设置联系人Id
     * @param contactID
     */
    public void setContactID(ID contactID) {
        ContactID = contactID;
    }

    /**
     * 获取联系人名称
     * @return
     */
    public String getName() {
        return Name;
    }

    /**
     * 设置联系人名称
     * @param name
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * 获取联系单位名称
     * @return
     */
    public String getCompany() {
        return Company;
    }

    /**
     * 设置联系人单位名称
     * @param company
     */
    public void setCompany(String company) {
        Company = company;
    }

    /**
     * 获取联系人手机列表
     * @return
     */
    public List<String> getMobilePhoneList() {
        // This stores an empty list when the value is missing, so later calls share one mutable
        // instance.
        if (MobilePhoneList == null) {
            MobilePhoneList = new ArrayList<>();
        }
        return MobilePhoneList;
    }

    /**
     * 设置联系人手机列表
     * @param mobilePhoneList
     */
    public void setMobilePhoneList(List<String> mobilePhoneList) {
        MobilePhoneList = mobilePhoneList;
    }

    /**
     * 获取电话列表
     * @return
     */
    public List<String> getTelPhoneList() {
        if (TelPhoneList == null) {
            TelPhoneList = new ArrayList<>();
        }
        return TelPhoneList;
    }

    /**
     *  设置电话列表
     * @param telPhoneList
     */
    public void setTelPhoneList(List<String> telPhoneList) {
        TelPhoneList = telPhoneList;
    }

    /**
     * 获取SortLetters，为空时按名称生成，名称为空则为"#"
     * @return
     */
    public String getSortLetters() {
        // The sort key is derived lazily and cached. A non-empty name goes through
        // CharacterParser.getSortKey, and an empty or null name gets "#", which groups nameless
        // contacts together. Changing Name later does not refresh a key that is already cached.
        if (TextUtils.isEmpty(SortLetters)) {
            if (!TextUtils.isEmpty(this.getName())) {
                CharacterParser characterParser = new CharacterParser();
                SortLetters = characterParser.getSortKey(this.getName());
            } else {
                SortLetters = "#";
            }
        }
        return SortLetters;
    }
    public void setSortLetters(String sortLetters) {
        SortLetters = sortLetters;
    }

    /**
     * 获取联系人职位
     * @return
     */
    public String getPosition() {
        return Position;
    }

    /**
     * 设置联系人职位
     * @param position
     */
    public void setPosition(String position) {
        Position = position;
    }

    /**
     * 获取列表微信分组
     * @return
     */
    public String getWxGroupId() {
        return WxGroupId;
    }

    /**
     * 设置列表微信分组
     * @param wxGroupId
     */
    public void setWxGroupId(String wxGroupId) {
        WxGroupId = wxGroupId;
    }

    /**
     * 是否可以发公众号信息（给微信粉丝发微信，请检查粉丝和企业号的关注状态）
     * @return
     */
    public boolean isWxMsgExpired() {
        return IsWxMsgExpired;
    }

    /**
     * 设置是否可以发公众号信息（给微信粉丝发微信，请检查粉丝和企业号的关注状态）
     * @param isWxMsgExpired
     */
    public void setIsWxMsgExpired(boolean isWxMsgExpired) {
        IsWxMsgExpired = isWxMsgExpired;
    }

    public void setBelongToClientName(String belongToClientName) {
        BelongToClientName = belongToClientName;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getBelongToClientName() {
        return BelongToClientName;
    }

    public String getDepartment() {
        return Department;
    }


    /**
     * Equality depends only on ContactID. Two contacts with the same ID but different names or
     * phone numbers are equal, and two contacts with null IDs are also equal. hashCode is also
     * based only on ContactID, so equal objects hash the same.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameId = false;

        if (this == object) {
            sameId = true;
        } else if (object != null && getClass() == object.getClass()) {
            NCrmContactForListModel contactForListModel = (NCrmContactForListModel) object;
            // This comparison is null-safe: a null ID only equals another null ID, and no
            // exception is thrown.
            sameId = (ContactID != null ? ContactID.equals(contactForListModel.ContactID) : contactForListModel.ContactID == null);

        }

        return sameId;

    }

    @Override
    public int hashCode() {
        return ContactID != null ? ContactID.hashCode() : 0;
    }
}
