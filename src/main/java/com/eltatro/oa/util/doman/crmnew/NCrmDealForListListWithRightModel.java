/*
 * Extends the plain deal list wrapper with a Right bit mask and a list getter that never returns
 * null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmDealForListListWithRightModel implements Serializable{ 
	
	public int Right;
	public List<NCrmDealForListModel> CrmDealForListModelList;
	public boolean IsPalErpUserExist;
	
	public int getRight() {
		return Right;
	}
	public void setRight(int right) {
		Right = right;
	} 
	
	/**
	 * True only when all bits of ops are set in Right. With Right 5, ops 4 passes (5 & 4 = 4) and
	 * ops 2 fails (5 & 2 = 0).
	 */
	public boolean isCanRight(int ops){
		return (getRight() & ops) == ops;
	}
	
	/**
	 * On null, creates and stores an empty ArrayList, so items added to the returned list stay in
	 * this object. If the setter later stores null, the next get replaces it again.
	 */
	public List<NCrmDealForListModel> getCrmDealForListModelList() { 
		if(CrmDealForListModelList == null){
			CrmDealForListModelList = new ArrayList<NCrmDealForListModel>();
		}
		return CrmDealForListModelList;
	}
	public void setCrmDealForListModelList(
			List<NCrmDealForListModel> crmDealForListModelList) {
		CrmDealForListModelList = crmDealForListModelList;
	}
	public boolean isPalErpUserExist() {
		return IsPalErpUserExist;
	}
	public void setIsPalErpUserExist(boolean isPalErpUserExist) {
		IsPalErpUserExist = isPalErpUserExist;
	}
	
	
}
