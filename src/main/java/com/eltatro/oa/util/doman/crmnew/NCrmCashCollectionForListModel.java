/*
 * Serializable row for one cash collection in a list: its ID, the date as text, the amount, an
 * integer status and the client name.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmCashCollectionForListModel implements Serializable{
	public ID ID;
	
	public String CollectionDate;
	public double CollectionMoney;
	public int Status;
	
	/**
	 * Unlike the other fields this one is private, so it can only be read or written through
	 * getClientName and setClientName.
	 */
	private String ClientName;
	
	public ID getID() {
		return ID;
	}

	public void setID(ID iD) {
		ID = iD;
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

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	
	
	
	
}
