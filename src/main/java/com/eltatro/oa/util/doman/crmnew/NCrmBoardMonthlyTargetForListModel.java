package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * One user's row in a monthly target list. The money fields are doubles that default to 0.0, so an
 * absent value cannot be told apart from zero. Nothing enforces any relation between the target,
 * opportunity, deal and collection amounts.
 */
public class NCrmBoardMonthlyTargetForListModel implements Serializable {
	
	/**
	 * May be null if the row was built without a user. Check it before reading user details.
	 */
	public UserModel User;	//用户信息
	public double TargetMoney;	//销售目标金额
	public double OpportunityMoney;	//销售机会金额
	public double  DealMoney;		//合同金额
	public double  CollectionMoney;				//已回款
	
	/**
	 * @return the user
	 */
	public UserModel getUser() {
		return User;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(UserModel user) {
		User = user;
	}
	/**
	 * @return the targetMoney
	 */
	public double getTargetMoney() {
		return TargetMoney;
	}
	/**
	 * @param targetMoney the targetMoney to set
	 */
	public void setTargetMoney(double targetMoney) {
		TargetMoney = targetMoney;
	}
	/**
	 * @return the opportunityMoney
	 */
	public double getOpportunityMoney() {
		return OpportunityMoney;
	}
	/**
	 * @param opportunityMoney the opportunityMoney to set
	 */
	public void setOpportunityMoney(double opportunityMoney) {
		OpportunityMoney = opportunityMoney;
	}
	/**
	 * @return the dealMoney
	 */
	public double getDealMoney() {
		return DealMoney;
	}
	/**
	 * @param dealMoney the dealMoney to set
	 */
	public void setDealMoney(double dealMoney) {
		DealMoney = dealMoney;
	}
	/**
	 * @return the collectionMoney
	 */
	public double getCollectionMoney() {
		return CollectionMoney;
	}
	/**
	 * @param collectionMoney the collectionMoney to set
	 */
	public void setCollectionMoney(double collectionMoney) {
		CollectionMoney = collectionMoney;
	}
	 
}
