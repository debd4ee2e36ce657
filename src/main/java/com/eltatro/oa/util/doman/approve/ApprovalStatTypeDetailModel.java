/*
 * Wraps the list of named counts that make up one approval statistics breakdown; the getter
 * returns the field as is, so it stays null until set.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.List;

public class ApprovalStatTypeDetailModel implements Serializable {

	private List<ApprovalStatTypeDetailItemModel> StatTypeDetailItemList;

	public List<ApprovalStatTypeDetailItemModel> getStatTypeDetailItemList() {
		return StatTypeDetailItemList;
	}

	public void setStatTypeDetailItemList(
			List<ApprovalStatTypeDetailItemModel> statTypeDetailItemList) {
		StatTypeDetailItemList = statTypeDetailItemList;
	}
}
