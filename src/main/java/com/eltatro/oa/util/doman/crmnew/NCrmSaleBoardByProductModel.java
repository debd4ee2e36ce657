/*
 * Groups the per-product sales rows for a sales board.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmSaleBoardByProductModel implements Serializable {
	/*
	 * 产品销售明细
	 */
	public List<NCrmSaleBoardByProductItemModel> CrmSaleBoardByProductItemModelList;
	public List<NCrmSaleBoardByProductItemModel> getCrmSaleBoardByProductItemModelList(){
		// On first read with no list set, stores and returns a new empty ArrayList, so an empty
		// board yields an empty list rather than null.
		if(CrmSaleBoardByProductItemModelList==null) CrmSaleBoardByProductItemModelList=new ArrayList<NCrmSaleBoardByProductItemModel>();
		return CrmSaleBoardByProductItemModelList;
	}
	public void setCrmSaleBoardByProductItemModelList(List<NCrmSaleBoardByProductItemModel> crmSaleBoardByProductItemModelList){
		this.CrmSaleBoardByProductItemModelList=crmSaleBoardByProductItemModelList;
	}
}
