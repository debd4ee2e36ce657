/*
 * Wraps a list of per-user monthly target rows in one serializable object; the getter hands back
 * the stored list itself, which is null until set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmBoardMonthlyTargetForListListModel implements Serializable {
	
	public List<NCrmBoardMonthlyTargetForListModel>  CrmBoardMonthlyTargetForListModelList;

	public List<NCrmBoardMonthlyTargetForListModel> getCrmBoardMonthlyTargetForListModelList() {
		return CrmBoardMonthlyTargetForListModelList;
	}

	public void setCrmBoardMonthlyTargetForListModelList(
			List<NCrmBoardMonthlyTargetForListModel> crmBoardMonthlyTargetForListModelList) {
		CrmBoardMonthlyTargetForListModelList = crmBoardMonthlyTargetForListModelList;
	}

}
