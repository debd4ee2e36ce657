/*
 * Wraps a list of CrmTagModel items, stored by reference and null until assigned.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 标签列表对象的外层;
 */
public class CrmTagListModel {

	public List<CrmTagModel> CrmTagModelList;

	public List<CrmTagModel> getCrmTagModelList() {
		return CrmTagModelList;
	}

	public void setCrmTagModelList(List<CrmTagModel> crmTagModelList) {
		CrmTagModelList = crmTagModelList;
	}

}
