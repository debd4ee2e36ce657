/*
 * Carries a month's sales-activity counters as public int fields with plain getters and setters,
 * serializable for transfer. All values default to 0 and nothing validates them.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class NCrmBoardMonthlySaleSummaryModel implements Serializable {
	public int NewClientCount;	//新增客户数量
	public int NewContactCount;
	public int NewOpportunityCount;	//新增销售机会数量
	public int ClientStatusChangeCount;	//客户阶段变化数量
	public int NewSaleActivityCount;
	public int VisitClientCount;			////拜访客户数量
	/**
	 * Like every count here, an int defaulting to 0, so an unset value looks the same as a real
	 * zero.
	 */
	public int VisitClientTimeCount;	//拜访客户时长
	public int getNewClientCount() {
		return NewClientCount;
	}
	public void setNewClientCount(int newClientCount) {
		NewClientCount = newClientCount;
	}
	public int getNewContactCount() {
		return NewContactCount;
	}
	public void setNewContactCount(int newContactCount) {
		NewContactCount = newContactCount;
	}
	public int getNewOpportunityCount() {
		return NewOpportunityCount;
	}
	public void setNewOpportunityCount(int newOpportunityCount) {
		NewOpportunityCount = newOpportunityCount;
	}
	public int getClientStatusChangeCount() {
		return ClientStatusChangeCount;
	}
	public void setClientStatusChangeCount(int clientStatusChangeCount) {
		ClientStatusChangeCount = clientStatusChangeCount;
	}
	public int getNewSaleActivityCount() {
		return NewSaleActivityCount;
	}
	public void setNewSaleActivityCount(int newSaleActivityCount) {
		NewSaleActivityCount = newSaleActivityCount;
	}
	public int getVisitClientCount() {
		return VisitClientCount;
	}
	public void setVisitClientCount(int visitClientCount) {
		VisitClientCount = visitClientCount;
	}
	public int getVisitClientTimeCount() {
		return VisitClientTimeCount;
	}
	/**
	 * No range check: negative or overflowing values are stored as given.
	 */
	public void setVisitClientTimeCount(int visitClientTimeCount) {
		VisitClientTimeCount = visitClientTimeCount;
	}
	

}
