/*
 * Wraps a list of per-client deal rows together with the IsPalErpUserExist flag. That flag has no
 * accessors here, so callers reach it as a public field.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmDealForClientForListListModel implements Serializable{ 
	public List<NCrmDealForClientForListModel> CrmDealForClientForListModelList;
	public boolean IsPalErpUserExist;
	public List<NCrmDealForClientForListModel> getCrmDealForClientForListModelList() {
		return CrmDealForClientForListModelList;
	}
	public void setCrmDealForClientForListModelList(
			List<NCrmDealForClientForListModel> crmDealForClientForListModelList) {
		CrmDealForClientForListModelList = crmDealForClientForListModelList;
	}
	
}
