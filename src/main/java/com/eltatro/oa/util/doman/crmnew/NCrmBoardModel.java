package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * Dashboard snapshot for one period. It covers team figures, the current user's figures and which
 * modules to show. Money fields are doubles, so sums can carry floating-point rounding. Count
 * fields are ints that default to 0 when not supplied.
 */
public class NCrmBoardModel implements Serializable {
	/**
	 * The date is stored as a string as given. Nothing here parses or checks it.
	 */
	public String Date;
	public int TeamUserCount;			////团队人员数量
	/**
	 * The nested target and summary objects may be null if never set. Callers must check before
	 * reading their fields.
	 */
	public NCrmBoardMonthlyTargetModel  TeamMonthlyTarget;			//团队月目标
	public NCrmBoardMonthlySaleSummaryModel TeamMonthlySaleSummary;//月销售概况
	public double YearlyTargetMoney;
	public double YearlyCollectionMoney;
	public NCrmBoardMonthlyTargetModel MyMonthlyTarget;
	public NCrmBoardMonthlySaleSummaryModel MyMonthlySaleSummary;
	public double MyMonthlyDealMoney;
	public int MyMonthlyDealCount;
	/**
	 * Each money total has a matching count field. Setting one does not update the other, so a
	 * caller that changes a total has to update its count too.
	 */
	public double MyMonthlyConfirmedCollectionMoney;              //已回款
	public int MyMonthlyConfirmedCollectionCount;
	public double MyMonthlyNotConfirmedCollectionMoney;			//未回款
	public int MyMonthlyNotConfirmedCollectionCount;
	public double MyMonthlyConfirmedDealMoney;					//自己已变成合同金额
	public int MyMonthlyConfirmedDealCount;
	public double MyMonthlyNotConfirmedDealMoney;			//我未成为合同的销售机会
	public int MyMonthlyNotConfirmedDealCount;
	/**
	 * This total and its count are separate fields from the confirmed and unconfirmed collection
	 * pairs above. Nothing here computes one from the others.
	 */
	public double MyMonthlyCollectionMoney;				//已安排的回款总额
	public int MyMonthlyCollectionCount;    //已安排的收款数量
	/**
	 * A bit mask of modules to display. It is tested with isNeedShowModule.
	 */
	public int NeedShowModule;	//显示模块
	
	
	
	
	/**
	 * @return the date
	 */
	public String getDate() {
		return Date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		Date = date;
	}
	/**
	 * @return the teamUserCount
	 */
	public int getTeamUserCount() {
		return TeamUserCount;
	}
	/**
	 * @param teamUserCount the teamUserCount to set
	 */
	public void setTeamUserCount(int teamUserCount) {
		TeamUserCount = teamUserCount;
	}
	/**
	 * @return the teamMonthlyTarget
	 */
	public NCrmBoardMonthlyTargetModel getTeamMonthlyTarget() {
		return TeamMonthlyTarget;
	}
	/**
	 * @param teamMonthlyTarget the teamMonthlyTarget to set
	 */
	public void setTeamMonthlyTarget(NCrmBoardMonthlyTargetModel teamMonthlyTarget) {
		TeamMonthlyTarget = teamMonthlyTarget;
	}
	/**
	 * @return the teamMonthlySaleSummary
	 */
	public NCrmBoardMonthlySaleSummaryModel getTeamMonthlySaleSummary() {
		return TeamMonthlySaleSummary;
	}
	/**
	 * @param teamMonthlySaleSummary the teamMonthlySaleSummary to set
	 */
	public void setTeamMonthlySaleSummary(
			NCrmBoardMonthlySaleSummaryModel teamMonthlySaleSummary) {
		TeamMonthlySaleSummary = teamMonthlySaleSummary;
	}
	/**
	 * @return the yearlyTargetMoney
	 */
	public double getYearlyTargetMoney() {
		return YearlyTargetMoney;
	}
	/**
	 * @param yearlyTargetMoney the yearlyTargetMoney to set
	 */
	public void setYearlyTargetMoney(double yearlyTargetMoney) {
		YearlyTargetMoney = yearlyTargetMoney;
	}
	/**
	 * @return the yearlyCollectionMoney
	 */
	public double getYearlyCollectionMoney() {
		return YearlyCollectionMoney;
	}
	/**
	 * @param yearlyCollectionMoney the yearlyCollectionMoney to set
	 */
	public void setYearlyCollectionMoney(double yearlyCollectionMoney) {
		YearlyCollectionMoney = yearlyCollectionMoney;
	}
	/**
	 * @return the myMonthlyTarget
	 */
	public NCrmBoardMonthlyTargetModel getMyMonthlyTarget() {
		return MyMonthlyTarget;
	}
	/**
	 * @param myMonthlyTarget the myMonthlyTarget to set
	 */
	public void setMyMonthlyTarget(NCrmBoardMonthlyTargetModel myMonthlyTarget) {
		MyMonthlyTarget = myMonthlyTarget;
	}
	/**
	 * @return the myMonthlySaleSummary
	 */
	public NCrmBoardMonthlySaleSummaryModel getMyMonthlySaleSummary() {
		return MyMonthlySaleSummary;
	}
	/**
	 * @param myMonthlySaleSummary the myMonthlySaleSummary to set
	 */
	public void setMyMonthlySaleSummary(
			NCrmBoardMonthlySaleSummaryModel myMonthlySaleSummary) {
		MyMonthlySaleSummary = myMonthlySaleSummary;
	}
	/**
	 * @return the myMonthlyDealMoney
	 */
	public double getMyMonthlyDealMoney() {
		return MyMonthlyDealMoney;
	}
	/**
	 * @param myMonthlyDealMoney the myMonthlyDealMoney to set
	 */
	public void setMyMonthlyDealMoney(double myMonthlyDealMoney) {
		MyMonthlyDealMoney = myMonthlyDealMoney;
	}
	/**
	 * @return the myMonthlyDealCount
	 */
	public int getMyMonthlyDealCount() {
		return MyMonthlyDealCount;
	}
	/**
	 * @param myMonthlyDealCount the myMonthlyDealCount to set
	 */
	public void setMyMonthlyDealCount(int myMonthlyDealCount) {
		MyMonthlyDealCount = myMonthlyDealCount;
	}
	
	/**
	 * @return the myMonthlyConfirmedCollectionMoney
	 */
	public double getMyMonthlyConfirmedCollectionMoney() {
		return MyMonthlyConfirmedCollectionMoney;
	}
	/**
	 * @param myMonthlyConfirmedCollectionMoney the myMonthlyConfirmedCollectionMoney to set
	 */
	public void setMyMonthlyConfirmedCollectionMoney(double myMonthlyConfirmedCollectionMoney) {
		MyMonthlyConfirmedCollectionMoney = myMonthlyConfirmedCollectionMoney;
	}
	/**
	 * @return the myMonthlyConfirmedCollectionCount
	 */
	public int getMyMonthlyConfirmedCollectionCount() {
		return MyMonthlyConfirmedCollectionCount;
	}
	/**
	 * @param myMonthlyConfirmedCollectionCount the myMonthlyConfirmedCollectionCount to set
	 */
	public void setMyMonthlyConfirmedCollectionCount(
			int myMonthlyConfirmedCollectionCount) {
		MyMonthlyConfirmedCollectionCount = myMonthlyConfirmedCollectionCount;
	}
	
	/**
	 * @return the myMonthlyNotConfirmedCollectionMoney
	 */
	public double getMyMonthlyNotConfirmedCollectionMoney() {
		return MyMonthlyNotConfirmedCollectionMoney;
	}
	/**
	 * @param myMonthlyNotConfirmedCollectionMoney the myMonthlyNotConfirmedCollectionMoney to set
	 */
	public void setMyMonthlyNotConfirmedCollectionMoney(
			double myMonthlyNotConfirmedCollectionMoney) {
		MyMonthlyNotConfirmedCollectionMoney = myMonthlyNotConfirmedCollectionMoney;
	}
	/**
	 * @return the myMonthlyNotConfirmedCollectionCount
	 */
	public int getMyMonthlyNotConfirmedCollectionCount() {
		return MyMonthlyNotConfirmedCollectionCount;
	}
	/**
	 * @param myMonthlyNotConfirmedCollectionCount the myMonthlyNotConfirmedCollectionCount to set
	 */
	public void setMyMonthlyNotConfirmedCollectionCount(
			int myMonthlyNotConfirmedCollectionCount) {
		MyMonthlyNotConfirmedCollectionCount = myMonthlyNotConfirmedCollectionCount;
	}
	
	
	
	/**
	 * @return the myMonthlyConfirmedDealMoney
	 */
	public double getMyMonthlyConfirmedDealMoney() {
		return MyMonthlyConfirmedDealMoney;
	}
	/**
	 * @param myMonthlyConfirmedDealMoney the myMonthlyConfirmedDealMoney to set
	 */
	public void setMyMonthlyConfirmedDealMoney(double myMonthlyConfirmedDealMoney) {
		MyMonthlyConfirmedDealMoney = myMonthlyConfirmedDealMoney;
	}
	/**
	 * @return the myMonthlyConfirmedDealCount
	 */
	public int getMyMonthlyConfirmedDealCount() {
		return MyMonthlyConfirmedDealCount;
	}
	/**
	 * @param myMonthlyConfirmedDealCount the myMonthlyConfirmedDealCount to set
	 */
	public void setMyMonthlyConfirmedDealCount(int myMonthlyConfirmedDealCount) {
		MyMonthlyConfirmedDealCount = myMonthlyConfirmedDealCount;
	}
	/**
	 * @return the myMonthlyNotConfirmedDealMoney
	 */
	public double getMyMonthlyNotConfirmedDealMoney() {
		return MyMonthlyNotConfirmedDealMoney;
	}
	/**
	 * @param myMonthlyNotConfirmedDealMoney the myMonthlyNotConfirmedDealMoney to set
	 */
	public void setMyMonthlyNotConfirmedDealMoney(double myMonthlyNotConfirmedDealMoney) {
		MyMonthlyNotConfirmedDealMoney = myMonthlyNotConfirmedDealMoney;
	}
	/**
	 * @return the myMonthlyNotConfirmedDealCount
	 */
	public int getMyMonthlyNotConfirmedDealCount() {
		return MyMonthlyNotConfirmedDealCount;
	}
	/**
	 * @param myMonthlyNotConfirmedDealCount the myMonthlyNotConfirmedDealCount to set
	 */
	public void setMyMonthlyNotConfirmedDealCount(int myMonthlyNotConfirmedDealCount) {
		MyMonthlyNotConfirmedDealCount = myMonthlyNotConfirmedDealCount;
	}
	
	
	
	/**
	 * @return the myMonthlyCollectionMoney
	 */
	public double getMyMonthlyCollectionMoney() {
		return MyMonthlyCollectionMoney;
	}
	/**
	 * @param myMonthlyCollectionMoney the myMonthlyCollectionMoney to set
	 */
	public void setMyMonthlyCollectionMoney(double myMonthlyCollectionMoney) {
		MyMonthlyCollectionMoney = myMonthlyCollectionMoney;
	}
	/**
	 * @return the myMonthlyCollectionCount
	 */
	public int getMyMonthlyCollectionCount() {
		return MyMonthlyCollectionCount;
	}
	/**
	 * @param myMonthlyCollectionCount the myMonthlyCollectionCount to set
	 */
	public void setMyMonthlyCollectionCount(int myMonthlyCollectionCount) {
		MyMonthlyCollectionCount = myMonthlyCollectionCount;
	}
	/**
	 * @return the needShowModule
	 */
	public int getNeedShowModule() {
		return NeedShowModule;
	}
	/**
	 * @param needShowModule the needShowModule to set
	 */
	public void setNeedShowModule(int needShowModule) {
		NeedShowModule = needShowModule;
	}
	/**
	 * True only if every bit of modulecode is set in NeedShowModule. For example, with a mask of 5
	 * (binary 101), code 4 gives true and code 2 gives false. A code of 0 always returns true.
	 * Codes combining several bits need all of them set.
	 */
	public boolean isNeedShowModule(int modulecode){
		return (this.NeedShowModule & modulecode)== modulecode ;
	}
	
}
