/*
 * Wraps the list of deal entries offered for selection. The getter returns the stored list, which
 * is null until set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmDealForSelectListModel implements Serializable{
	 
	public List<NCrmDealForSelectModel> CrmDealForSelectModelList;

	public List<NCrmDealForSelectModel> getCrmDealForSelectModelList() {
		return CrmDealForSelectModelList;
	}

	public void setCrmDealForSelectModelList(
			List<NCrmDealForSelectModel> crmDealForSelectModelList) {
		CrmDealForSelectModelList = crmDealForSelectModelList;
	}

	
	
	
}
