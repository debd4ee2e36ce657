/*
 * Holds one row of a statistics list grouped by client tag: the client's ID and name, tag name,
 * this month's opportunity estimate, next follow-up time, person in charge, deal and collection
 * counts with their amounts, invoice and credit text, and the RGB strings paired with
 * BalanceInvoice and FollowUpStatus. Every field is public, and each accessor only reads or
 * assigns its own field, so nothing is validated, converted or defaulted. A field that is never
 * set stays null, 0 or 0.0. Deal and collection amounts are Strings while the opportunity estimate
 * is a double, so callers format or parse the amounts themselves.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 统计中的按照客户标签显示需要转移到的客户列表Model
 */
public class NCrmClientForBoardStatusChangeClientForListModel implements Serializable {
    /**
     * 客户id
     */
    public ID ClientID;

    /**
     * 客户名称
     */
    public String Name;

    /**
     * 客户标签名称
     */
    public String ClientTagStatusName;

    /**
     * 本月商机预估
     */
    public double ThisMonthOpportunityMoney;

    /**
     * 将要跟进的商机时间（下次跟进时间）
     */
    public String OpportunityTime;

    /**
     * 负责人名称
     */
    public String InChargeManName;

    /**
     * 成交单数
     */
    public int DealQuantity;

    /**
     * 成交单数金额
     */
    public String DealMoneyCount;

    /**
     * 收款单数
     */
    public int CollectionMoneyQuantity;

    /**
     * 收款单的收款金额
     */
    public String CollectionMoneyCount;

    /**
     * 发票，额度
     */
    public String BalanceInvoice ;

    /**
     * 客户信用相关
     */
    public String InvoiceCredit ;

    /**
     * 额度发票所属RGB
     */
    public String RGBForBalanceInvoice;

    /**
     * 跟进状态
     */
    public String FollowUpStatus;

    /**
     * 跟进状态所属RGB
     */
    public String RGBForFollowUpStatus;


    /**
     * Returns the stored ID reference itself, not a copy. ClientID is an ID object here, whereas
     * the detail and recently-contacted models in this package use a plain int ClientId.
     */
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

    public String getClientTagStatusName() {
        return ClientTagStatusName;
    }

    public void setClientTagStatusName(String clientTagStatusName) {
        ClientTagStatusName = clientTagStatusName;
    }

    /**
     * An unset estimate reads as 0.0, which cannot be told apart from an estimate of zero.
     */
    public double getThisMonthOpportunityMoney() {
        return ThisMonthOpportunityMoney;
    }

    public void setThisMonthOpportunityMoney(double thisMonthOpportunityMoney) {
        ThisMonthOpportunityMoney = thisMonthOpportunityMoney;
    }

    /**
     * Kept as an unparsed String, so its format is whatever the code that set it used.
     */
    public String getOpportunityTime() {
        return OpportunityTime;
    }

    public void setOpportunityTime(String opportunityTime) {
        OpportunityTime = opportunityTime;
    }

    public String getInChargeManName() {
        return InChargeManName;
    }

    public void setInChargeManName(String inChargeManName) {
        InChargeManName = inChargeManName;
    }

    /**
     * A count of deals; the matching amount is DealMoneyCount, which is held as text.
     */
    public int getDealQuantity() {
        return DealQuantity;
    }

    public void setDealQuantity(int dealQuantity) {
        DealQuantity = dealQuantity;
    }

    /**
     * A String here, while NCrmClientForListModel holds the same-named amount as a double, so
     * moving values between the two models needs a parse or a format step.
     */
    public String getDealMoneyCount() {
        return DealMoneyCount;
    }

    public void setDealMoneyCount(String dealMoneyCount) {
        DealMoneyCount = dealMoneyCount;
    }

    public int getCollectionMoneyQuantity() {
        return CollectionMoneyQuantity;
    }

    public void setCollectionMoneyQuantity(int collectionMoneyQuantity) {
        CollectionMoneyQuantity = collectionMoneyQuantity;
    }

    public String getCollectionMoneyCount() {
        return CollectionMoneyCount;
    }

    public void setCollectionMoneyCount(String collectionMoneyCount) {
        CollectionMoneyCount = collectionMoneyCount;
    }

    public String getBalanceInvoice() {
        return BalanceInvoice;
    }

    public void setBalanceInvoice(String balanceInvoice) {
        BalanceInvoice = balanceInvoice;
    }

    public String getInvoiceCredit() {
        return InvoiceCredit;
    }

    public void setInvoiceCredit(String invoiceCredit) {
        InvoiceCredit = invoiceCredit;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is required; without it
     * the assignment would write the parameter back to itself and leave the field unchanged.
     */
    public String getRGBForBalanceInvoice() {
        return RGBForBalanceInvoice;
    }

    public void setRGBForBalanceInvoice(String RGBForBalanceInvoice) {
        this.RGBForBalanceInvoice = RGBForBalanceInvoice;
    }

    public String getFollowUpStatus() {
        return FollowUpStatus;
    }

    public void setFollowUpStatus(String followUpStatus) {
        FollowUpStatus = followUpStatus;
    }

    public String getRGBForFollowUpStatus() {
        return RGBForFollowUpStatus;
    }

    /**
     * The this qualifier is needed for the same reason as in setRGBForBalanceInvoice.
     */
    public void setRGBForFollowUpStatus(String RGBForFollowUpStatus) {
        this.RGBForFollowUpStatus = RGBForFollowUpStatus;
    }
}
