/*
 * Wraps a list of CrmContactForListModel items; the list field stays null until set, and the
 * setter keeps the caller's reference.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 联系人列表使用的联系人model;
 */
public class CrmContactForListListModel {

	public List<CrmContactForListModel> CrmContactForListModelList;

	public List<CrmContactForListModel> getCrmContactForListModelList() {
		return CrmContactForListModelList;
	}

	public void setCrmContactForListModelList(List<CrmContactForListModel> crmContactForListModelList) {
		CrmContactForListModelList = crmContactForListModelList;
	}

}
