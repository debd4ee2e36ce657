/*
 * Wraps the per-user sales rows. Unlike the per-product board, its getter returns null when no
 * list has been set, rather than creating one.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmSaleBoardByUserModel implements Serializable {
	/*
	 * 个人销售统计
	 */
	public List<NCrmSaleBoardByUserItemModel> CrmSaleBoardByUserItemModelList;
	public List<NCrmSaleBoardByUserItemModel> getCrmSaleBoardByUserItemModelList(){
		return CrmSaleBoardByUserItemModelList;
	}
	public void setCrmSaleBoardByUserItemModelList(List<NCrmSaleBoardByUserItemModel> crmSaleBoardByUserItemModelList){
		this.CrmSaleBoardByUserItemModelList=crmSaleBoardByUserItemModelList;
	}
}
