/*
 * Serializable flat row for one cash collection in a detail list. It carries the deal id and the
 * collection id, a version number, the client and owner names as text, the date as text, the
 * amount, and both a numeric status and its display name.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class NCrmCashCollectionForDetailListModel implements Serializable {
	
	public int BelongToDealId;
	public String BelongToUserName;
	public int CashCollectionId;
	/**
	 * The version is stored next to the id and this class never changes it; it only keeps whatever
	 * value a caller sets.
	 */
	public int CashCollectionVersion;
	public String ClientName;
	/**
	 * The date is plain text and is never parsed here, so any ordering by date must be done by the
	 * caller.
	 */
	public String CollectionDate;
	public double CollectionMoney;
	/**
	 * Status and StatusName are set separately and nothing here derives one from the other, so a
	 * caller that changes one must also set the other.
	 */
	public int Status;
	public String StatusName;
	
	public int getBelongToDealId() {
		return BelongToDealId;
	}
	public void setBelongToDealId(int belongToDealId) {
		BelongToDealId = belongToDealId;
	}
	public String getBelongToUserName() {
		return BelongToUserName;
	}
	public void setBelongToUserName(String belongToUserName) {
		BelongToUserName = belongToUserName;
	}
	public int getCashCollectionId() {
		return CashCollectionId;
	}
	public void setCashCollectionId(int cashCollectionId) {
		CashCollectionId = cashCollectionId;
	}
	public int getCashCollectionVersion() {
		return CashCollectionVersion;
	}
	public void setCashCollectionVersion(int cashCollectionVersion) {
		CashCollectionVersion = cashCollectionVersion;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getCollectionDate() {
		return CollectionDate;
	}
	public void setCollectionDate(String collectionDate) {
		CollectionDate = collectionDate;
	}
	public double getCollectionMoney() {
		return CollectionMoney;
	}
	public void setCollectionMoney(double collectionMoney) {
		CollectionMoney = collectionMoney;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

}
