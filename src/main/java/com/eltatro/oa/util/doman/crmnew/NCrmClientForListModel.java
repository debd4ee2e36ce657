/*
 * Represents one client row, and several wrappers in this package share it: the full list, search
 * results, the no-in-charge pool, the stop pool and the Wx list. Fields are public and the
 * accessors are plain, but equals and hashCode use ClientID alone. Two rows with the same ID but
 * different names or amounts therefore count as equal, and a HashSet of rows keeps only the first
 * one added for each ID.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 单个客户数据
 */
public class NCrmClientForListModel implements Serializable {
    /**
     * 客户的id
     */
    public ID ClientID;

    /**
     * 客户的名称
     */
    public String Name;

    /**
     * 本月预计商机
     */
    public double ThisMonthOpportunityMoney;

    /**
     * 当前客户跟进状态
     */
    public String ClientTagStatusName;

    /**
     * 负责人名称
     */
    public String InChargeManName;

    /**
     * 跟进状态
     */
    public int Status;

    /**
     * 成交单总金额
     */
    public double DealMoneyCount;

    /**
     * 收款单总金额
     */
    public double CollectionMoneyCount;

    /**
     * 成交单总单数
     */
    public int DealQuantity;

    /**
     * 收款单总单数
     */
    public int CollectionMoneyQuantity;

    /**
     * 发票、额度
     */
    public String BalanceInvoice;

    /**
     * 客户信用类型
     */
    public String InvoiceCredit;

    /**
     * BalanceInvoice 所属RGB
     */
    public String RGBForBalanceInvoice;

    /**
     * 跟进状态
     */
    public String FollowUpStatus;

    /**
     * FollowUpStatus 所属RGB
     */
    public String RGBForFollowUpStatus;


    /**
     * 客户地址
     */
    public String PlaceName;

    /**
     * 客户来源
     */
    public String FromSource;

    public ID getClientID() {
        return ClientID;
    }

    /**
     * Because hashCode comes from ClientID, changing it while the model sits in a HashSet or is a
     * HashMap key leaves it in the wrong bucket, so later lookups miss it.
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

    public double getThisMonthOpportunityMoney() {
        return ThisMonthOpportunityMoney;
    }

    public void setThisMonthOpportunityMoney(double thisMonthOpportunityMoney) {
        ThisMonthOpportunityMoney = thisMonthOpportunityMoney;
    }

    public String getClientTagStatusName() {
        return ClientTagStatusName;
    }

    public void setClientTagStatusName(String clientTagStatusName) {
        ClientTagStatusName = clientTagStatusName;
    }

    public String getInChargeManName() {
        return InChargeManName;
    }

    public void setInChargeManName(String inChargeManName) {
        InChargeManName = inChargeManName;
    }

    /**
     * An int kept alongside the String FollowUpStatus; the two are set separately and never
     * checked against each other.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * A double here, while the board-status model holds DealMoneyCount as a String.
     */
    public double getDealMoneyCount() {
        return DealMoneyCount;
    }

    public void setDealMoneyCount(double dealMoneyCount) {
        DealMoneyCount = dealMoneyCount;
    }

    public double getCollectionMoneyCount() {
        return CollectionMoneyCount;
    }

    public void setCollectionMoneyCount(double collectionMoneyCount) {
        CollectionMoneyCount = collectionMoneyCount;
    }

    public int getDealQuantity() {
        return DealQuantity;
    }

    public void setDealQuantity(int dealQuantity) {
        DealQuantity = dealQuantity;
    }

    public int getCollectionMoneyQuantity() {
        return CollectionMoneyQuantity;
    }

    public void setCollectionMoneyQuantity(int collectionMoneyQuantity) {
        CollectionMoneyQuantity = collectionMoneyQuantity;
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

    public void setRGBForFollowUpStatus(String RGBForFollowUpStatus) {
        this.RGBForFollowUpStatus = RGBForFollowUpStatus;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getFromSource() {
        return FromSource;
    }

    public void setFromSource(String fromSource) {
        FromSource = fromSource;
    }

    /**
     * Two models are equal only when their ClientID values are equal, or both are null; every
     * other field is ignored. This lets list operations such as contains and remove match clients
     * by id. hashCode is derived from ClientID as well, so hash-based sets and maps treat equal
     * models as the same key.
     */
    @Override
    public boolean equals(Object obj) {
        // Same instance: equal without looking at any field.
        if (this == obj)
            return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // instance even when the IDs match, and null gives false.
        if (obj == null || getClass() != obj.getClass())
            return false;

        NCrmClientForListModel Model = (NCrmClientForListModel) obj;

        // Traced cases: both IDs null gives Model.ClientID != null as false, negated to true; this
        // null and the other non-null gives false; both non-null defers to ID.equals.
        return !(ClientID != null ? !ClientID.equals(Model.ClientID) : Model.ClientID != null);
    }

    @Override
    public int hashCode() {
        // A null ClientID hashes to 0, which matches equals treating two null-ID models as equal.
        return ClientID != null ? ClientID.hashCode() : 0;
    }
}
