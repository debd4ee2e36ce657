/*
 * Describes one row of the client pick list: client id and name, plus the person in charge and the
 * status as display strings. Equality and hashing use only ClientID, so rows can be deduplicated
 * in sets or looked up in lists by id alone.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 用于商机选择的客户model
 */
public class NCrmClientForSelectModel implements Serializable{
    /**
     * 客户ID
     */
    public ID ClientID;
    /**
     * 客户名称
     */
    public String Name;
    /**
     * 负责人名称
     */
    public String InChargeManName;
    /**
     * 客户状态
     */
    public String ClientTagStatusName;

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

    public String getInChargeManName() {
        return InChargeManName;
    }

    public void setInChargeManName(String inChargeManName) {
        InChargeManName = inChargeManName;
    }

    public String getClientTagStatusName() {
        return ClientTagStatusName;
    }

    public void setClientTagStatusName(String clientTagStatusName) {
        this.ClientTagStatusName = clientTagStatusName;
    }

    /**
     * Two rows with the same ClientID are equal even if name, person in charge or status differ.
     * Two rows whose ClientID is null are also equal. Because getClass is compared, a subclass
     * instance never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NCrmClientForSelectModel that = (NCrmClientForSelectModel) o;

        if (ClientID != null ? !ClientID.equals(that.ClientID) : that.ClientID != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null ClientID hashes to 0, otherwise the ID's own hashCode is used.
        return ClientID != null ? ClientID.hashCode() : 0;
    }
}
