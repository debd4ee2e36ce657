/*
 * Carries a list of product rows plus a CanAddProduct flag. The list getter returns the field as
 * it is, so the list stays null until set; the flag defaults to false.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmProductForListListModel implements Serializable {
	/*
	 * 产品
	 */
	public List<NCrmProductForListModel> CrmProductForListModelList;
	public List<NCrmProductForListModel> getCrmProductForListModelList(){
		return CrmProductForListModelList;
	}
	public void setCrmProductForListModelList(List<NCrmProductForListModel> crmProductForListModelList){
		this.CrmProductForListModelList=crmProductForListModelList;
	}
	/*
	 * 是否可以新建产品
	 */
	public boolean CanAddProduct;
	public boolean isCanAddProduct(){
		return CanAddProduct;
	}
	public void setCanAddProduct(boolean canAddProduct){
		this.CanAddProduct=canAddProduct;
	}
}
