/*
 * Serializable wrapper that carries one list of cash collection list rows. The getter returns the
 * field unchanged, so it is null until a list is set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmCashCollectionForListListModel implements Serializable{
	public List<NCrmCashCollectionForListModel> CrmCashCollectionForListModelList;

	public List<NCrmCashCollectionForListModel> getCrmCashCollectionForListModelList() {
		return CrmCashCollectionForListModelList;
	}

	public void setCrmCashCollectionForListModelList(
			List<NCrmCashCollectionForListModel> crmCashCollectionForListModelList) {
		CrmCashCollectionForListModelList = crmCashCollectionForListModelList;
	}
	
	
}
