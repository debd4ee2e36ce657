/*
 * Pairs a list of opportunity rows with a permission bit mask, Right, which isCanRight tests.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmOpportunityForListListWithRightModel implements Serializable {
	/*
	 * 操作权限
	 */
	public int Right;
	public int getRight(){
		return Right;
	}
	public void setRight(int right){
		this.Right=right;
	}
	/*
	 * 是否拥有某操作权限
	 */
	public boolean isCanRight(int ops){
		// True only if all bits of ops are set in Right: with Right 6, ops 2 gives true and ops 3
		// gives false.
		return (Right & ops)==ops;
	}
	/*
	 * 机会的列表
	 */
	public List<NCrmOpportunityForListModel> CrmOpportunityForListModelList;
	public List<NCrmOpportunityForListModel> getCrmOpportunityForListModelList(){
		// Creates and keeps an empty list on first read if none is set, so rows can be added
		// straight to the result.
		if(CrmOpportunityForListModelList==null) CrmOpportunityForListModelList=new ArrayList<NCrmOpportunityForListModel>();
		return CrmOpportunityForListModelList;
	}
	public void setCrmOpportunityForListModelList(List<NCrmOpportunityForListModel> crmOpportunityForListModelList){
		this.CrmOpportunityForListModelList=crmOpportunityForListModelList;
	}
}
