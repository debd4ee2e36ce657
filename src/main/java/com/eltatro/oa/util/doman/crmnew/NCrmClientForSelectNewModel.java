/*
 * Represents one selectable client: ID, name, person in charge, status-tag name, area and
 * contacts. Accessors only read or assign, while equals and hashCode rely on ClientID alone, so
 * two models with the same ID match in list and hash lookups whatever their other fields hold.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

/**
 * 客户搜索栏-所有客户、我的客户
 */
public class NCrmClientForSelectNewModel implements Serializable {

    /**
     * 客户的id
     */
    public ID ClientID;
    /**
     * 客户的名称
     */
    public String Name;

    /**
     * InChargeMan对象名称（当前负责人）
     */
    public String InChargeManName;

    /**
     * SelectClientTagStatus  Name  当前客户跟进状态
     */
    public String ClientTagStatusName;

    /**
     * 所属区域
     */
    public String AreaName;

    /**
     * ClientForSelectContact list联系人
     */
    public List<NCrmContactForClientForSelectModel> ContactList;


    public ID getClientID() {
        return ClientID;
    }

    /**
     * Changing ClientID while the model is held in a hash-based collection moves its hash, so
     * later lookups miss it.
     */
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
        ClientTagStatusName = clientTagStatusName;
    }


    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    /**
     * Returns the stored contact list or null.
     */
    public List<NCrmContactForClientForSelectModel> getContactList() {
        return ContactList;
    }

    public void setContactList(List<NCrmContactForClientForSelectModel> contactList) {
        ContactList = contactList;
    }


    /**
     * Equality depends on ClientID alone, so duplicate clients collapse in list lookups. hashCode
     * is derived from ClientID as well, so hash-based collections match equal models.
     */
    @Override
    public boolean equals(Object obj) {
        // Same instance: equal without comparing any field.
        if (this == obj)
            return true;
        // getClass makes a subclass instance unequal to a plain one, and null gives false.
        if (obj == null || getClass() != obj.getClass())
            return false;

        NCrmClientForSelectNewModel Model = (NCrmClientForSelectNewModel) obj;

        // Both IDs null gives true, exactly one null gives false, and otherwise the result is
        // ID.equals.
        return !(ClientID != null ? !ClientID.equals(Model.ClientID) : Model.ClientID != null);
    }

    @Override
    public int hashCode() {
        // A null ClientID hashes to 0, which matches equals treating two null IDs as equal.
        return ClientID != null ? ClientID.hashCode() : 0;
    }

}
