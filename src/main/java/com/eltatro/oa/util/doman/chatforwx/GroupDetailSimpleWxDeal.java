/*
 * One deal entry in a group detail: the owning user's name, a date kept as an unparsed String, a
 * money amount, an ID, a quantity, the products as a single String and an int status. The fields
 * are public as well as exposed through accessors.
 */
package com.eltatro.oa.util.doman.chatforwx;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class GroupDetailSimpleWxDeal implements Serializable {
    public String BelongToUserName;
    public String DealDate;
    /**
     * A double, so decimal amounts may not be exact in binary floating point.
     */
    public double DealMoney;
    public ID ID;
    /**
     * A double rather than an int, so fractional quantities such as 1.5 can be stored.
     */
    public double Num;
    /**
     * Kept as one String. Any list of products would have to be encoded in that text by whoever
     * sets it.
     */
    public String Products;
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

    public String getDealDate() {
        return this.DealDate;
    }

    public void setDealDate(String dealDate) {
        this.DealDate = dealDate;
    }

    public double getDealMoney() {
        return this.DealMoney;
    }

    public void setDealMoney(double dealMoney) {
        this.DealMoney = dealMoney;
    }

    public ID getID() {
        return this.ID;
    }

    public void setID(ID id) {
        this.ID = id;
    }

    public double getNum() {
        return this.Num;
    }

    public void setNum(double num) {
        this.Num = num;
    }

    public String getProducts() {
        return this.Products;
    }

    public void setProducts(String products) {
        this.Products = products;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }
}
