/*
 * Holds an approval statistic over a date range, with one count item per approval type.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.List;

/**
 * 审批统计
 */
public class ApprovalStatModel implements Serializable {

	private String StartDate;	// 统计开始时间
	private String EndDate;	// 统计结束时间
	/**
	 * Null when the reply has no list, since the field is never initialised here.
	 */
	private List<ApprovalStatItemModel> StatItemList;	// 各审批类型的统计

	public String getStartDate() {
		return StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public List<ApprovalStatItemModel> getStatItemList() {
		return StatItemList;
	}
}
