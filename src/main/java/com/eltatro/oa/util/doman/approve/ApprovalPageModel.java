/*
 * One page of approval list results: the approvals on this page, plus TotalCount held as a number
 * separate from the list's own size.
 */
package com.eltatro.oa.util.doman.approve;

import java.util.List;

public class ApprovalPageModel{
	private int TotalCount;
	private List<ApprovalForListModel> approvals;//服务器的字段
	public List<ApprovalForListModel> getApprovals() {
		return approvals;
	}

	public void setApprovals(List<ApprovalForListModel> approvals) {
		this.approvals = approvals;
	}
	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
}
