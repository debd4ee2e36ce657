/*
 * Holds a list of group rows and a SupportOps bit mask that isCanOps tests.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmGroupForListListModel implements Serializable{ 
	public List<NCrmGroupForListModel> CrmGroupForListModelList;

	public int SupportOps;
	public List<NCrmGroupForListModel> getCrmGroupForListModelList() {
		return CrmGroupForListModelList;
	}

	public void setCrmGroupForListModelList(
			List<NCrmGroupForListModel> crmGroupForListModelList) {
		CrmGroupForListModelList = crmGroupForListModelList;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	
	/**
	 * True only if every bit of ops is set in SupportOps. For example, mask 3 with ops 1 gives 3 &
	 * 1 = 1, so the result is true.
	 */
	public boolean isCanOps(int ops){
		return (getSupportOps() & ops) == ops;
	}
	
}
