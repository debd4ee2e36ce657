/*
 * Wraps a list of opportunity list rows. The getter returns the field as stored, so it is null
 * until setCrmOpportunityForListModelList is given a list.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmOpportunityForListListModel implements Serializable {
	/*
	 * 机会列表数据
	 */
	public List<NCrmOpportunityForListModel> CrmOpportunityForListModelList;
	public List<NCrmOpportunityForListModel> getCrmOpportunityForListModelList(){
		return CrmOpportunityForListModelList;
	}
	public void setCrmOpportunityForListModelList(List<NCrmOpportunityForListModel> crmOpportunityForListModelList){
		this.CrmOpportunityForListModelList=crmOpportunityForListModelList;
	}
}
