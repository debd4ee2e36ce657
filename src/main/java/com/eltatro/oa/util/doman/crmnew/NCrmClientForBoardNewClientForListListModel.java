/*
 * Serializable wrapper for the rows listing new clients on a board view.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmClientForBoardNewClientForListListModel implements Serializable {

	public List<NCrmClientForBoardNewClientForListModel> CrmClientForBoardNewClientForListModelList;

	public List<NCrmClientForBoardNewClientForListModel> getCrmClientForBoardNewClientForListModelList() {
		// Creates and stores an empty list on first read, so callers can iterate over it or add to
		// it without a null check. Reading the public field directly can still give null.
		if (CrmClientForBoardNewClientForListModelList == null) {
			CrmClientForBoardNewClientForListModelList = new ArrayList<NCrmClientForBoardNewClientForListModel>();
		}
		return CrmClientForBoardNewClientForListModelList;
	}

	public void setCrmClientForBoardNewClientForListModelList(
			List<NCrmClientForBoardNewClientForListModel> crmClientForBoardNewClientForListModelList) {
		CrmClientForBoardNewClientForListModelList = crmClientForBoardNewClientForListModelList;
	}

}
