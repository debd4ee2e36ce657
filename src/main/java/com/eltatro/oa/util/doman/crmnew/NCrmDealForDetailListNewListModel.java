/*
 * Carries a list of detailed deal rows together with a separate total count.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmDealForDetailListNewListModel implements Serializable{ 
	public List<NCrmDealForDetailListNewModel> DealForDetailListModelList;  
	
    /**
     * Set on its own and never derived from the list, so it may differ from the list's size.
     */
    public int TotalCount;

	public List<NCrmDealForDetailListNewModel> getDealForDetailListModelList() {
		return DealForDetailListModelList;
	}

	public void setDealForDetailListModelList(
			List<NCrmDealForDetailListNewModel> dealForDetailListModelList) {
		DealForDetailListModelList = dealForDetailListModelList;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	} 
}
