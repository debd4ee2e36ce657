/*
 * Serializable wrapper for board rows of clients whose status changed, with a list getter that
 * never returns null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmClientForBoardStatusChangeClientForListListModel implements Serializable{
	
	public List<NCrmClientForBoardStatusChangeClientForListModel> CrmClientForBoardStatusChangeClientForListModelList;

	public List<NCrmClientForBoardStatusChangeClientForListModel> getCrmClientForBoardStatusChangeClientForListModelList() {
		// On first read a new empty ArrayList is stored in the field, so later reads return the
		// same list and items added to it stay. Setting null clears the field until the next get
		// creates a fresh empty list.
		if (CrmClientForBoardStatusChangeClientForListModelList == null) {
			CrmClientForBoardStatusChangeClientForListModelList = new ArrayList<NCrmClientForBoardStatusChangeClientForListModel>();
		}
		return CrmClientForBoardStatusChangeClientForListModelList;
	}

	public void setCrmClientForBoardStatusChangeClientForListModelList(
			List<NCrmClientForBoardStatusChangeClientForListModel> crmClientForBoardStatusChangeClientForListModelList) {
		CrmClientForBoardStatusChangeClientForListModelList = crmClientForBoardStatusChangeClientForListModelList;
	}
	
	

}
