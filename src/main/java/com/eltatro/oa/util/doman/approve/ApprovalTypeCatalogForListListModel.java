/*
 * Wraps a list of ApprovalTypeCatalogForListModel entries in one public field; the getter returns
 * it unchanged, so it stays null until assigned.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.List;

public class ApprovalTypeCatalogForListListModel implements Serializable {
	public List<ApprovalTypeCatalogForListModel> ApprovalTypeCatalogForListModelList;

	public List<ApprovalTypeCatalogForListModel> getApprovalTypeCatalogForListModelList() {
		return ApprovalTypeCatalogForListModelList;
	}

	public void setApprovalTypeCatalogForListModelList(
			List<ApprovalTypeCatalogForListModel> approvalTypeCatalogForListModelList) {
		ApprovalTypeCatalogForListModelList = approvalTypeCatalogForListModelList;
	}

}
