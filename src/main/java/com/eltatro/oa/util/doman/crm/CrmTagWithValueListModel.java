/*
 * Wraps a list of CrmTagWithValueModel items, each a tag carrying its own value list; the outer
 * list is null until set and is not copied.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 标签级联标签值列表对象的外层;
 */
public class CrmTagWithValueListModel {

	public List<CrmTagWithValueModel> CrmTagWithValueModelList;

	public List<CrmTagWithValueModel> getCrmTagWithValueModelList() {
		return CrmTagWithValueModelList;
	}

	public void setCrmTagWithValueModelList(List<CrmTagWithValueModel> crmTagWithValueModelList) {
		CrmTagWithValueModelList = crmTagWithValueModelList;
	}

}
