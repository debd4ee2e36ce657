/*
 * Wraps the list of per-user target rows. The getter returns the stored list, which stays null
 * until the setter supplies one.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmTargetByUserForListListModel implements Serializable {
	/*
	 * 个人目标列表
	 */
	public List<NCrmTargetByUserForListModel> CrmTargetByUserForListModelList;
	public List<NCrmTargetByUserForListModel> getCrmTargetByUserForListModelList(){
		return CrmTargetByUserForListModelList;
	}
	public void setCrmTargetByUserForListModelList(List<NCrmTargetByUserForListModel> crmTargetByUserForListModelList){
		this.CrmTargetByUserForListModelList=crmTargetByUserForListModelList;
	}
}
