/*
 * Serializable record of a user's int enterprise id and name, exposed both as public fields and
 * through plain getters and setters.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * @Package com.eltatro.oa.util.doman.crmnew
 * @Description: 客户负责人消息模板类
 */
public class NCrmClientInChargeManUserForDetailListModel implements Serializable {
    
    /**
     * This is a primitive int, so an unset id reads as 0 rather than null.
     */
    public int EntUserId;

    public String UserName;

    public int getEntUserId() {
        return EntUserId;
    }

    public void setEntUserId(int entUserId) {
        EntUserId = entUserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
    
}
