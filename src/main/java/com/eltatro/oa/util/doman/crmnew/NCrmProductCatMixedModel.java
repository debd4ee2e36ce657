/*
 * Holds the top-level product categories together with a bit mask of supported operations, which
 * isCanSupport checks.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmProductCatMixedModel implements Serializable {
	/*
	 * 主分类
	 */
	public List<NCrmProductCatModel> MainCats;
	public List<NCrmProductCatModel> getMainCats(){
		// Replaces a null list, whether never set or set to null, with a new empty ArrayList and
		// keeps it, so the caller can add to the result.
		if(MainCats==null) MainCats=new ArrayList<NCrmProductCatModel>();
		return MainCats;
	}
	public void setMainCats(List<NCrmProductCatModel> mainCats){
		this.MainCats=mainCats;
	}
	/*
	 * 支持的操作选项
	 */
	public int SupportOp;
	public int getSupportOp(){
		return SupportOp;
	}
	public void setSupportOp(int supportOp){
		this.SupportOp=supportOp;
	}
	public boolean isCanSupport(int op){
		return (this.SupportOp & op)==op;
	}
}
