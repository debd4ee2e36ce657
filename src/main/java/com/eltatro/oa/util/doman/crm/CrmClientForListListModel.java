/*
 * Wraps a list of CrmClientForListModel items; the setter stores the given list reference itself,
 * so later changes to that list show through the getter.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 客户列表使用的客户model;
 */
public class CrmClientForListListModel {

	public List<CrmClientForListModel> CrmClientForListModelList;

	public List<CrmClientForListModel> getCrmClientForListModelList() {
		return CrmClientForListModelList;
	}

	public void setCrmClientForListModelList(List<CrmClientForListModel> crmClientForListModelList) {
		CrmClientForListModelList = crmClientForListModelList;
	}

}
