/*
 * Serializable board row summarising one client. It holds the name, status, person in charge,
 * creation time, this month's expected opportunity amount, deal and collection counts with their
 * totals, invoice balance and credit, and follow-up status, plus colour values for the balance and
 * the follow-up status. Counts and the opportunity amount are numbers, while the money totals,
 * balance and credit are already text. This class therefore does no arithmetic or formatting.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmClientForBoardNewClientForListModel implements Serializable {
	// 客户ID
	public ID ClientID;
	// 客户名称
	public String Name;
	// 本月机会预计金额
	public double ThisMonthOpportunityMoney;
	// 客户状态
	public String ClientTagStatusName;
	// 客户负责人
	public String InChargeManName;
	// 客户创建时间
	public String CreatedTime;
	// 成交数量
	public int DealQuantity;
	// 成交金额合计
	public String DealMoneyCount;
	// 回款数量
	public int CollectionMoneyQuantity;
	// 回款金额合计
	public String CollectionMoneyCount;
	// 开票余额
	public String BalanceInvoice;
	// 开票余额 RGB 值
	public String RGBForBalanceInvoice;
	// 开票信用
	public String InvoiceCredit;
	// 跟进状态
	public String FollowUpStatus;
	// 跟进状态RGB值
	public String RGBForFollowUpStatus;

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

	/**
	 * This is the only numeric money field in the row, and as a double it may not hold decimal
	 * fractions exactly.
	 */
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

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public int getDealQuantity() {
		return DealQuantity;
	}

	public void setDealQuantity(int dealQuantity) {
		DealQuantity = dealQuantity;
	}

	/**
	 * The total is kept as text, so comparing or adding totals needs the caller to parse them
	 * first; the matching quantity beside it is an int.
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

	/**
	 * The balance is text, set apart from the colour value that goes with it.
	 */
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
	 * The colour value is kept as text next to BalanceInvoice and set on its own, so changing the
	 * balance does not update it.
	 */
	public String getRGBForBalanceInvoice() {
		return RGBForBalanceInvoice;
	}

	public void setRGBForBalanceInvoice(String rGBForBalanceInvoice) {
		RGBForBalanceInvoice = rGBForBalanceInvoice;
	}

	public String getFollowUpStatus() {
		return FollowUpStatus;
	}

	public void setFollowUpStatus(String followUpStatus) {
		FollowUpStatus = followUpStatus;
	}

	/**
	 * The follow-up status colour is likewise stored separately from FollowUpStatus, so a caller
	 * that changes one must also set the other.
	 */
	public String getRGBForFollowUpStatus() {
		return RGBForFollowUpStatus;
	}

	public void setRGBForFollowUpStatus(String rGBForFollowUpStatus) {
		RGBForFollowUpStatus = rGBForFollowUpStatus;
	}

}
