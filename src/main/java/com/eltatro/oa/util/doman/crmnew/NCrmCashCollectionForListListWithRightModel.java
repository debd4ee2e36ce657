/*
 * Serializable list of cash collection rows bundled with a Right bit mask. isCanRight checks the
 * mask, and the list getter creates an empty list the first time it is read.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmCashCollectionForListListWithRightModel implements Serializable {

	public int Right;
	public List<NCrmCashCollectionForListModel> CrmCashCollectionForListModelList;

	public int getRight() {
		return Right;
	}

	public void setRight(int right) {
		Right = right;
	}

	/**
	 * True only if every bit of ops is in Right: Right 5 (101) with ops 4 gives true, and with ops
	 * 2 gives false.
	 */
	public boolean isCanRight(int ops) {
		return (Right & ops) == ops;
	}

	/**
	 * Never returns null. The new list is stored in the field, so items added to it stay with this
	 * object.
	 */
	public List<NCrmCashCollectionForListModel> getCrmCashCollectionForListModelList() {
		if (CrmCashCollectionForListModelList == null) {
			CrmCashCollectionForListModelList = new ArrayList<NCrmCashCollectionForListModel>();
		}
		return CrmCashCollectionForListModelList;
	}

	public void setCrmCashCollectionForListModelList(
			List<NCrmCashCollectionForListModel> crmCashCollectionForListModelList) {
		CrmCashCollectionForListModelList = crmCashCollectionForListModelList;
	}

}
