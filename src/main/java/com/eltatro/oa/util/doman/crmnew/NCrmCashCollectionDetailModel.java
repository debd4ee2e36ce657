/*
 * Serializable data holder for one cash collection record: the client id and name, the deal
 * amount, the collected amount and its date as text, the collection type id and name, a
 * description, the owning user, an approver object and a comment count. Every field is public and
 * also has a plain getter and setter, so callers can use either path. No accessor checks or
 * converts anything. SupportOps packs the permitted operations into one int as bits, and isCanOps
 * is the only method that reads it as a mask.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class NCrmCashCollectionDetailModel implements Serializable{
	public ID ID;
	
	public int ClientId;
	public String ClientName;
	public double DealMoney;
	
	public String CollectionDate;
	public double CollectionMoney;
	
	public int CollectionTypeId;
	public String CollectionTypeName;
	
	public String Description;
	
	public UserModel BelongToUser;
	
	public NCrmCashCollectionApproverModel ApproverUser;
	
	public int CommentCount;
	
	/**
	 * Bit set of allowed operations, where each bit stands for one permission; setSupportOps
	 * replaces the whole value, so adding a permission means OR-ing it into the current value
	 * first.
	 */
	public int SupportOps;

	public ID getID() {
		return ID;
	}

	public void setID(ID iD) {
		ID = iD;
	}

	public int getClientId() {
		return ClientId;
	}

	public void setClientId(int clientId) {
		ClientId = clientId;
	}

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public double getDealMoney() {
		return DealMoney;
	}

	public void setDealMoney(double dealMoney) {
		DealMoney = dealMoney;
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

	public int getCollectionTypeId() {
		return CollectionTypeId;
	}

	public void setCollectionTypeId(int collectionTypeId) {
		CollectionTypeId = collectionTypeId;
	}

	public String getCollectionTypeName() {
		return CollectionTypeName;
	}

	public void setCollectionTypeName(String collectionTypeName) {
		CollectionTypeName = collectionTypeName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public UserModel getBelongToUser() {
		return BelongToUser;
	}

	public void setBelongToUser(UserModel belongToUser) {
		BelongToUser = belongToUser;
	}

	public NCrmCashCollectionApproverModel getApproverUser() {
		return ApproverUser;
	}

	public void setApproverUser(NCrmCashCollectionApproverModel approverUser) {
		ApproverUser = approverUser;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	
	/**
	 * 根据位运算判断是否有权限
	 */
	public boolean isCanOps(int ops){
		// True only when every bit of ops is set: with SupportOps 6 (binary 110), ops 2 gives
		// 6&2=2, true; ops 3 gives 6&3=2, false; ops 0 always gives true.
		return (SupportOps & ops) == ops;
	}
}
