/*
 * Wraps the list of in-charge users for a batch operation screen; the list is null until the
 * setter or a direct field write supplies one, and it is stored without copying.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 批量操作界面的客户负责人对象列表的外层;
 */
public class CrmClientInChargeManForBatchOpListListModel {

	public List<CrmClientInChargeManForBatchOpListModel> CrmClientInChargeManForBatchOpListModelList;

	public List<CrmClientInChargeManForBatchOpListModel> getCrmClientInChargeManForBatchOpListModelList() {
		return CrmClientInChargeManForBatchOpListModelList;
	}

	public void setCrmClientInChargeManForBatchOpListModelList(
			List<CrmClientInChargeManForBatchOpListModel> crmClientInChargeManForBatchOpListModelList) {
		CrmClientInChargeManForBatchOpListModelList = crmClientInChargeManForBatchOpListModelList;
	}

}
