/*
 * Wraps the product rows offered for selection. The getter returns the stored list unchanged,
 * which is null until the setter supplies one.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmProductForSelectListModel implements Serializable {
	/*
	 * 产品数据
	 */
	public List<NCrmProductForSelectModel> CrmProductForSelectModelList;
	public List<NCrmProductForSelectModel> getCrmProductForSelectModelList(){
		return CrmProductForSelectModelList;
	}
	public void setCrmProductForSelectModelList(List<NCrmProductForSelectModel> crmProductForSelectModelList){
		this.CrmProductForSelectModelList=crmProductForSelectModelList;
	}
}
