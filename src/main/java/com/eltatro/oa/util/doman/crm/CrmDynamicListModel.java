/*
 * Wraps a list of CrmDynamicModel entries, stored by reference and null until set.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

public class CrmDynamicListModel {

	public List<CrmDynamicModel> CrmDynamicModelList;

	public List<CrmDynamicModel> getCrmDynamicModelList() {
		return CrmDynamicModelList;
	}

	public void setCrmDynamicModelList(List<CrmDynamicModel> crmDynamicModelList) {
		CrmDynamicModelList = crmDynamicModelList;
	}

}
