/*
 * Wraps a list of CrmTagCatalogModel entries; the setter keeps the given reference, and the getter
 * returns it unchanged, possibly null.
 */
package com.eltatro.oa.util.doman.crm;

import java.util.List;

/**
 * 标签分组列表对象的外层;
 */
public class CrmTagCatalogListModel {

	public List<CrmTagCatalogModel> CrmTagCatalogModelList;

	public List<CrmTagCatalogModel> getCrmTagCatalogModelList() {
		return CrmTagCatalogModelList;
	}

	public void setCrmTagCatalogModelList(List<CrmTagCatalogModel> crmTagCatalogModelList) {
		CrmTagCatalogModelList = crmTagCatalogModelList;
	}

}
