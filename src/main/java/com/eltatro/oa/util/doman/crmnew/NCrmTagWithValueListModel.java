/*
 * Wraps a list of tags that each carry their values. The getter returns the stored list, which is
 * null until set.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmTagWithValueListModel implements Serializable {
	/*
	 * 标签
	 */
	public List<NCrmTagWithValueModel> CrmTagWithValueModelList;
	public List<NCrmTagWithValueModel> getCrmTagWithValueModelList(){
		return CrmTagWithValueModelList;
	}
	public void setCrmTagWithValueModelList(List<NCrmTagWithValueModel> crmTagWithValueModelList){
		this.CrmTagWithValueModelList=crmTagWithValueModelList;
	}
}
