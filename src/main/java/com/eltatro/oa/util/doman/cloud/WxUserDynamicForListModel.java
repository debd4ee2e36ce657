/*
 * Holds one activity entry for a user: creation time, detail text, entry id, type name, group id,
 * avatar, name, user id and a permission mask. The mask bits here have their own meanings,
 * different from the staff list masks. isCanOps tests that mask and is the only method that does
 * more than read or write a field.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;

/**
 * 用户动态信息
 */
public class WxUserDynamicForListModel implements Serializable {

    public String CreatedTime;
    public String Detail;

    public int DynamicId;
    public String DynamicTypeName;
    public String GroupId;
    public String LogoUrl;
    public String Name;
    /**
     * Bits combine, so a mask of 3 grants both the 1 and the 2 rights, and a mask of 0 sets none
     * of the listed bits.
     */
    public int SupportOps;             //操作权限：0:查看/ 1:评论/ 2:群呼/ 4:留言/ 8:发起微信群
    public int WxUserId;

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setDynamicId(int DynamicId) {
        this.DynamicId = DynamicId;
    }

    public void setDynamicTypeName(String DynamicTypeName) {
        this.DynamicTypeName = DynamicTypeName;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setSupportOps(int SupportOps) {
        this.SupportOps = SupportOps;
    }

    public void setWxUserId(int WxUserId) {
        this.WxUserId = WxUserId;
    }

    public String getDetail() {
        return Detail;
    }

    public int getDynamicId() {
        return DynamicId;
    }

    public String getDynamicTypeName() {
        return DynamicTypeName;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public String getName() {
        return Name;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    /**
     * 是否具有指定的全部操作权限位
     */
    public boolean isCanOps(int control){
        // With SupportOps 9 (bits 1 and 8), control 8 gives 9&8=8, so true; control 2 gives 0, so
        // false; control 10 gives 8, not 10, so false.
        return (SupportOps & control) == control;
    }

    public int getWxUserId() {
        return WxUserId;
    }

}
