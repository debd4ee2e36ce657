/*
 * Wraps a list of tags. The getter returns the stored list unchanged, which is null until set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmTagListModel implements Serializable {
	/*
	 * 标签
	 */
	public List<NCrmTagModel> CrmTagModelList;
	public List<NCrmTagModel> getCrmTagModelList(){
		return CrmTagModelList;
	}
	public void setCrmTagModelList(List<NCrmTagModel> crmTagModelList){
		this.CrmTagModelList=crmTagModelList;
	}
}
