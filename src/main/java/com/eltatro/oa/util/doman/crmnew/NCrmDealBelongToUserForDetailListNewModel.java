/*
 * Serializable model for the user a deal belongs to, holding an ID as a String, a name and a
 * stopped flag.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 功能描述：获取签单详情－－签单的负责人的model
 */
public class NCrmDealBelongToUserForDetailListNewModel implements Serializable {

    /**
     * This ID is a String, unlike the int and ID-typed identifiers in the neighbouring models, so
     * comparisons must use string equality.
     */
    public String BelongToUserId;        // 客户的负责人ID
    public String BelongToUserName;        // 客户的负责人姓名
    /**
     * A primitive boolean, so it is false unless set. The getter is isBelongToUserStopped, while
     * the setter keeps the Is prefix.
     */
    public boolean IsBelongToUserStopped;        // 客户的负责人是否已停用（True:已停用，False:没有停用）


    /**
     * 获取签单详情-签单负责人的ID
     *
     * @return
     */
    public String getBelongToUserId() {
        return BelongToUserId;
    }

    /**
     * 设置签单详情-签单负责人的ID
     *
     * @param belongToUserId
     */
    public void setBelongToUserId(String belongToUserId) {
        BelongToUserId = belongToUserId;
    }

    /**
     * 获取签单负责人的姓名
     *
     * @return
     */
    public String getBelongToUserName() {
        return BelongToUserName;
    }

    /**
     * 设置签单负责人的姓名
     *
     * @param belongToUserName
     */
    public void setBelongToUserName(String belongToUserName) {
        BelongToUserName = belongToUserName;
    }

    /**
     * 获取签单负责人是否已停用
     *
     * @return
     */
    public boolean isBelongToUserStopped() {
        return IsBelongToUserStopped;
    }

    /**
     * 设置签单负责人是否已停用
     *
     * @param isBelongToUserStopped
     */
    public void setIsBelongToUserStopped(boolean isBelongToUserStopped) {
        IsBelongToUserStopped = isBelongToUserStopped;
    }
}
