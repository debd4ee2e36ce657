/*
 * Carries an enterprise's membership details: names, member type, deadline, price, logo URL,
 * administrator data, permission keys and three edit-permission flags. Every field is public and
 * each getter or setter reads or writes it directly, so field access and accessors give the same
 * values. Only AdminUserInfoList starts with a value, an empty list; the other references start
 * null and the flags start false. DeadlineTime is kept as a String, so no date parsing happens
 * here. The class does not implement Serializable.
 */
package com.eltatro.oa.util.doman.more;

import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public class EntMemberInfo2Model {

    /**
     * 企业名称
     */
    public String EntName;

    /**
     * 企业名称缩写
     */
    public String EntSName;

    /**
     * 会员类型
     */
    public int MemberType;

    /**
     * 到期时间
     */
    public String DeadlineTime;

    /**
     * 使用价格
     */
    public float Money;

    /**
     * 管理员信息
     */
    public UserModel AdminUserInfo;

    /**
     * 管理员信息列表
     */
    public List<UserModel> AdminUserInfoList = new ArrayList<>();

    /**
     * 企业logo路径
     */
    public String EntLogoUrl;

    /**
     * 权限项列表
     */
    public List<String> Ops;

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public String getDeadlineTime() {
        return DeadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        DeadlineTime = deadlineTime;
    }

    /**
     * Money is a float, so amounts are binary approximations; for example, 0.1f is not exactly one
     * tenth.
     */
    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public String getEntSName() {
        return EntSName;
    }

    public void setEntSName(String entSName) {
        EntSName = entSName;
    }

    public UserModel getAdminUserInfo() {
        return AdminUserInfo;
    }

    public void setAdminUserInfo(UserModel adminUserInfo) {
        AdminUserInfo = adminUserInfo;
    }

    public String getEntLogoUrl() {
        return EntLogoUrl;
    }

    public void setEntLogoUrl(String entLogoUrl) {
        EntLogoUrl = entLogoUrl;
    }

    /**
     * Ops has no default, so this returns null until setOps is called.
     */
    public List<String> getOps() {
        return Ops;
    }

    public void setOps(List<String> ops) {
        Ops = ops;
    }

    /**
     * HasEditEnt is declared below these accessors; field order in the class body does not affect
     * them.
     */
    public boolean isHasEditEnt() {
        return HasEditEnt;
    }

    public void setHasEditEnt(boolean hasEditEnt) {
        HasEditEnt = hasEditEnt;
    }

    public boolean isHasEditEntConfig() {
        return HasEditEntConfig;
    }

    public void setHasEditEntConfig(boolean hasEditEntConfig) {
        HasEditEntConfig = hasEditEntConfig;
    }

    /**
     * Returns the list created at construction until setAdminUserInfoList replaces it; passing
     * null there makes later calls return null.
     */
    public List<UserModel> getAdminUserInfoList() {
        return AdminUserInfoList;
    }

    public void setAdminUserInfoList(List<UserModel> adminUserInfoList) {
        AdminUserInfoList = adminUserInfoList;
    }

    /**
     * 允许编辑企业资料
     */
    public boolean HasEditEnt;

    /**
     * 允许编辑企业配置
     */
    public boolean HasEditEntConfig;

    /**
     * 允许编辑工作安排
     */
    public boolean HasEditWorkTab;

    public boolean isHasEditWorkTab() {
        return HasEditWorkTab;
    }

    public void setHasEditWorkTab(boolean hasEditWorkTab) {
        HasEditWorkTab = hasEditWorkTab;
    }
}
