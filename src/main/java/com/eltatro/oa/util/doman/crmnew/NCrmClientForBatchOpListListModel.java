/*
 * Serializable result for a batch client operation: the client rows plus a separate ClientCount.
 * The count is stored on its own, so nothing here keeps it equal to the list size. The list getter
 * returns null until a list is set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmClientForBatchOpListListModel implements Serializable {
	// 列表
	public List<NCrmClientForBatchOpListModel> CrmClientForBatchOpListModelList;
	// 客户数
	public int ClientCount;

	public List<NCrmClientForBatchOpListModel> getCrmClientForBatchOpListModelList() {
		return CrmClientForBatchOpListModelList;
	}

	public void setCrmClientForBatchOpListModelList(
			List<NCrmClientForBatchOpListModel> crmClientForBatchOpListModelList) {
		CrmClientForBatchOpListModelList = crmClientForBatchOpListModelList;
	}

	public int getClientCount() {
		return ClientCount;
	}

	public void setClientCount(int clientCount) {
		ClientCount = clientCount;
	}

}
