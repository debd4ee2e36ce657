package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * Monthly target figures without a user. NCrmBoardModel uses it for both the team target and the
 * personal target. The amounts are doubles defaulting to 0.0, and none is derived from another.
 */
public class NCrmBoardMonthlyTargetModel implements Serializable {
	
	public double TargetMoney;	//销售目标金额
	public double OpportunityMoney;	//销售机会金额
	public double  DealMoney;		////合同金额
	public double  CollectionMoney;		//回款
	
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
