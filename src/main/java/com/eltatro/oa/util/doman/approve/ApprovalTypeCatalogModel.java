/*
 * One catalog of approval types, holding its ID, its name and the approval types it groups, in
 * public fields that the accessors also expose.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovalTypeCatalogModel implements Serializable {

	public ID CatalogID; // 分组ID
	public String Name; // 名称
	public List<ApprovalTypeModel> ApprovalTypeModelList; // 审批类型


	public ID getCatalogID() {
		return CatalogID;
	}

	public void setCatalogID(ID catalogID) {
		CatalogID = catalogID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<ApprovalTypeModel> getApprovalTypeModelList() {
		// Storing the new list on first read means items added to the returned list stay in this
		// catalog.
		if(ApprovalTypeModelList==null)
			ApprovalTypeModelList=new ArrayList<ApprovalTypeModel>();
		return ApprovalTypeModelList;
	}

	public void setApprovalTypeModelList(
			List<ApprovalTypeModel> approvalTypeModelList) {
		ApprovalTypeModelList = approvalTypeModelList;
	}



}
