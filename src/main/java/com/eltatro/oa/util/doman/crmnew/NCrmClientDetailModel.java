/*
 * Carries one client's detail view: name and code, province and city as id/name pairs, address,
 * level and status tags, a tag list, the people in charge, the creator, the creation time as a
 * string, a stop flag and a bit mask of allowed operations. It is a plain serializable bean with
 * public fields and pass-through accessors. No getter fills in defaults, so lists and objects that
 * were never set come back null. The one piece of logic is isCanSupportOps, which tests the mask
 * against a requested operation.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情model
 */
public class NCrmClientDetailModel implements Serializable {

    /**
     * 客户ID
     */
    public ID ClientID;

    /**
     * 客户名称
     */
    public String Name;
    
    /**
     * 压缩站编号
     */
    public String Code;
    
    /**
     * 客户等级
     */
    public CrmTagForViewModel ClientLevelTag;
    
    /**
     * 压缩站省ID
     */
    public String AreaProvinceId;
    
    /**
     * 压缩站省全称
     */
    public String AreaProvinceName;
    
    
    /**
     * 压缩站市ID
     */
    public String AreaCityId;
    
    /**
     * 压缩站市全称
     */
    public String AreaCityName;
    
    /**
     * 压缩站详细地址
     */
    public String Address;
    
    /**
     * 客户状态
     */
    public CrmTagForViewModel ClientStatusTag;
    
    /**
     * 官网
     */
    public String Website;
    
    /**
     * 描述信息
     */
    public String Description;
    
    /**
     * 系统自动标识
     */
    public List<CrmTagForViewModel> TagList;
    
    /**
     * 负责人用户列表
     */
    public List<UserModel> InChargeManUserList;

    
    
    /**
     * 创建人
     */
    public UserModel Creator;
    
    /**
     * 创建时间
     */
    public String CreatedTime;
    
    /**
     * 是否停用
     */
    public boolean IsStop;
    
    /**
     * 支持的操作
     */
    public int SupportOps;

    public ID getClientID() {
        return ClientID;
    }

    public void setClientID(ID clientID) {
        ClientID = clientID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public CrmTagForViewModel getClientLevelTag() {
        return ClientLevelTag;
    }

    public void setClientLevelTag(CrmTagForViewModel clientLevelTag) {
        ClientLevelTag = clientLevelTag;
    }

    /**
     * Province and city each come as an id and a name that are set separately. Nothing here keeps
     * each pair consistent, so a caller that changes the id must also set the matching name.
     */
    public String getAreaProvinceId() {
        return AreaProvinceId;
    }

    public void setAreaProvinceId(String areaProvinceId) {
        AreaProvinceId = areaProvinceId;
    }

    public String getAreaProvinceName() {
        return AreaProvinceName;
    }

    public void setAreaProvinceName(String areaProvinceName) {
        AreaProvinceName = areaProvinceName;
    }

    public String getAreaCityId() {
        return AreaCityId;
    }

    public void setAreaCityId(String areaCityId) {
        AreaCityId = areaCityId;
    }

    public String getAreaCityName() {
        return AreaCityName;
    }

    public void setAreaCityName(String areaCityName) {
        AreaCityName = areaCityName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public CrmTagForViewModel getClientStatusTag() {
        return ClientStatusTag;
    }

    public void setClientStatusTag(CrmTagForViewModel clientStatusTag) {
        ClientStatusTag = clientStatusTag;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns the stored list itself, which is null when it was never set.
     */
    public List<CrmTagForViewModel> getTagList() {
        return TagList;
    }

    public void setTagList(List<CrmTagForViewModel> tagList) {
        TagList = tagList;
    }

    public List<UserModel> getInChargeManUserList() {
        return InChargeManUserList;
    }

    public void setInChargeManUserList(List<UserModel> inChargeManUserList) {
        InChargeManUserList = inChargeManUserList;
    }

    public UserModel getCreator() {
        return Creator;
    }

    public void setCreator(UserModel creator) {
        Creator = creator;
    }

    /**
     * Creation time is kept as a string; this class does no parsing or format check on it.
     */
    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public boolean isStop() {
        return IsStop;
    }

    public void setIsStop(boolean isStop) {
        IsStop = isStop;
    }

    /**
     * Returns the whole operation mask; use isCanSupportOps to test single bits.
     */
    public int getSupportOps() {

        return SupportOps;
    }

    /**
     * True only when every bit of op is also set in SupportOps. With SupportOps = 5 (binary 101),
     * op 4 gives 5 & 4 = 4, which is true. Op 6 (binary 110) gives 5 & 6 = 4, which is not 6, so
     * false. Op 0 always gives true, since 0 & anything is 0.
     */
    public boolean isCanSupportOps(int op){

        return (SupportOps & op) == op ?true : false;
    }

    /**
     * Replaces the whole mask. To grant one more operation, OR its bit into the value from
     * getSupportOps before passing it here.
     */
    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }
}
