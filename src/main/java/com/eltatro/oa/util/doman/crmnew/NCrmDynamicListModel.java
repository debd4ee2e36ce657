/*
 * Wraps the list of activity entries. The getter returns whatever list was stored, without copying
 * it, and that list is null until set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 动态list
 */
public class NCrmDynamicListModel implements Serializable{
	public List<NCrmDynamicModel> CrmDynamicModelList;

	public List<NCrmDynamicModel> getCrmDynamicModelList() {
		return CrmDynamicModelList;
	}

	public void setCrmDynamicModelList(List<NCrmDynamicModel> crmDynamicModelList) {
		CrmDynamicModelList = crmDynamicModelList;
	}
	
}
