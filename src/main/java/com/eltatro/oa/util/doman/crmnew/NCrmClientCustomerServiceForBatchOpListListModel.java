/*
 * Serializable wrapper holding the rows for a batch customer-service operation, where each row
 * pairs a user with a client count. The getter returns the field unchanged, so it is null until
 * set, unlike the wrappers here that create an empty list.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmClientCustomerServiceForBatchOpListListModel implements
		Serializable {
	// 列表
	public List<NCrmClientCustomerServiceForBatchOpListModel> CrmClientCustomerServiceForBatchOpListModelList;

	public List<NCrmClientCustomerServiceForBatchOpListModel> getCrmClientCustomerServiceForBatchOpListModelList() {
		return CrmClientCustomerServiceForBatchOpListModelList;
	}

	public void setCrmClientCustomerServiceForBatchOpListModelList(
			List<NCrmClientCustomerServiceForBatchOpListModel> crmClientCustomerServiceForBatchOpListModelList) {
		CrmClientCustomerServiceForBatchOpListModelList = crmClientCustomerServiceForBatchOpListModelList;
	}

}
