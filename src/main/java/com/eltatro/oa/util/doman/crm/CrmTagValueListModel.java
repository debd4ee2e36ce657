/*
 * Wraps a list of CrmTagValueModel items; the list is kept by reference, so edits to it are
 * visible through the getter.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 标签值列表对象的外层;
 */
public class CrmTagValueListModel {

	public List<CrmTagValueModel> CrmTagValueModelList;

	public List<CrmTagValueModel> getCrmTagValueModelList() {
		return CrmTagValueModelList;
	}

	public void setCrmTagValueModelList(List<CrmTagValueModel> crmTagValueModelList) {
		CrmTagValueModelList = crmTagValueModelList;
	}

}
