/*
 * One cash-collection entry in a group detail: the owning user's name, a date kept as an unparsed
 * String, an amount, an ID and an int status. The fields are public as well as exposed through
 * accessors.
 */
package com.eltatro.oa.util.doman.chatforwx;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class GroupDetailSimpleWxCashCollection implements Serializable {
    public String BelongToUserName;
    public String CollectionDate;
    /**
     * A double holds binary floating point, so decimal amounts may not be exact; for example, 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    public double CollectionMoney;
    public ID ID;
    /**
     * Raw int with no named values here. It defaults to 0.
     */
    public int Status;

    public String getBelongToUserName() {
        return this.BelongToUserName;
    }

    public void setBelongToUserName(String belongToUserName) {
        this.BelongToUserName = belongToUserName;
    }

    public String getCollectionDate() {
        return this.CollectionDate;
    }

    public void setCollectionDate(String collectionDate) {
        this.CollectionDate = collectionDate;
    }

    public double getCollectionMoney() {
        return this.CollectionMoney;
    }

    public void setCollectionMoney(double collectionMoney) {
        this.CollectionMoney = collectionMoney;
    }

    public ID getID() {
        return this.ID;
    }

    public void setID(ID id) {
        this.ID = id;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }
}
