/*
 * Wraps a list of tag catalog entries. The getter hands back the stored list, which is null until
 * the setter is called.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmTagCatalogListModel implements Serializable {
	/*
	 * 目录
	 */
	public List<NCrmTagCatalogModel> CrmTagCatalogModelList;
	public List<NCrmTagCatalogModel> getCrmTagCatalogModelList(){
		return CrmTagCatalogModelList;
	}
	public void setCrmTagCatalogModelList(List<NCrmTagCatalogModel> crmTagCatalogModelList){
		this.CrmTagCatalogModelList=crmTagCatalogModelList;
	}
}
