/*
 * Wraps a list of approval type catalogs; the getter creates and stores an empty ArrayList when
 * the field is null, so callers can iterate or add to the result without a null check, and their
 * additions are kept.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovalTypeCatalogListModel implements Serializable{
	public  List<ApprovalTypeCatalogModel> ApprovalTypeCatalogModelList;

	public List<ApprovalTypeCatalogModel> getApprovalTypeCatalogModelList() {
		if(ApprovalTypeCatalogModelList==null)
			ApprovalTypeCatalogModelList=new ArrayList<ApprovalTypeCatalogModel>();
		return ApprovalTypeCatalogModelList;
	}

	public void setApprovalTypeCatalogModelList(
			List<ApprovalTypeCatalogModel> approvalTypeCatalogModelList) {
		ApprovalTypeCatalogModelList = approvalTypeCatalogModelList;
	}
}
