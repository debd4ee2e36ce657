/*
 * Wraps a list of batch-operation client items together with a separate integer count.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 批量操作界面的客户对象列表的外层model;
 */
public class CrmClientForBatchOpListListModel {

	/**
	 * Stored apart from the list; nothing here recomputes it from the list's size, so the two can
	 * differ.
	 */
	public int ClientCount;
	public List<CrmClientForBatchOpListModel> CrmClientForBatchOpListModelList;

	public List<CrmClientForBatchOpListModel> getCrmClientForBatchOpListModelList() {
		return CrmClientForBatchOpListModelList;
	}

	public void setCrmClientForBatchOpListModelList(
			List<CrmClientForBatchOpListModel> crmClientForBatchOpListModelList) {
		CrmClientForBatchOpListModelList = crmClientForBatchOpListModelList;
	}

	public int getClientCount() {
		return ClientCount;
	}

	public void setClientCount(int clientCount) {
		ClientCount = clientCount;
	}

}
