/*
 * Serializable page of cash collection detail rows together with two totals that travel with it.
 * CollectionMoneySum and TotalCount are set on their own, apart from the list, so nothing here
 * keeps them equal to the list's sum or size. The list getter returns the field as it is, so it is
 * null until a list is set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmCashCollectionForDetailListListModel implements Serializable{
	
	public List<NCrmCashCollectionForDetailListModel> CrmCashCollectionForDetailListModelList;
	public double CollectionMoneySum;
	public int TotalCount;
	public double getCollectionMoneySum() {
		return CollectionMoneySum;
	}
	public void setCollectionMoneySum(double collectionMoneySum) {
		CollectionMoneySum = collectionMoneySum;
	}
	public List<NCrmCashCollectionForDetailListModel> getCrmCashCollectionForDetailListModelList() {
		return CrmCashCollectionForDetailListModelList;
	}
	public void setCrmCashCollectionForDetailListModelList(
			List<NCrmCashCollectionForDetailListModel> crmCashCollectionForDetailListModelList) {
		CrmCashCollectionForDetailListModelList = crmCashCollectionForDetailListModelList;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	
	
}
