/*
 * Holds a list of plain deal rows and the IsPalErpUserExist flag, each with plain accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmDealForListListModel implements Serializable{ 
	public List<NCrmDealForListModel> CrmDealForListModelList;
	public boolean IsPalErpUserExist;
	public List<NCrmDealForListModel> getCrmDealForListModelList() {
		return CrmDealForListModelList;
	}
	public void setCrmDealForListModelList(
			List<NCrmDealForListModel> crmDealForListModelList) {
		CrmDealForListModelList = crmDealForListModelList;
	}
	/**
	 * The boolean getter uses the is prefix while its setter is named setIsPalErpUserExist; both
	 * act on the same field.
	 */
	public boolean isPalErpUserExist() {
		return IsPalErpUserExist;
	}
	public void setIsPalErpUserExist(boolean isPalErpUserExist) {
		IsPalErpUserExist = isPalErpUserExist;
	}
	
}
