/*
 * Serializable row for a cash collection in a client's list, holding only its ID, the collection
 * date as text, the amount and an integer status. Public fields and plain accessors give the same
 * values, and nothing is validated or converted.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmCashCollectionForClientForListModel implements Serializable{
	
	public ID ID;
	public String CollectionDate;
	public double CollectionMoney;
	public int Status;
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
	
	
}
