/*
 * Four independent int counters for tasks, projects, documents and approvals, each starting at 0.
 * Home4MobileModel extends this class to add its own counts. The setters store values exactly as
 * given, with no range checks.
 */
package com.eltatro.oa.util.doman.homepage;

/**
 * 待办的个数
 *
 */
public class ToDoCountModel {

	private int TaskCount;
	private int PrjCount;
	private int DocCount;
	private int ApproveCount;
	
	public int getTaskCount() {
		return TaskCount;
	}
	public void setTaskCount(int taskCount) {
		TaskCount = taskCount;
	}
	public int getPrjCount() {
		return PrjCount;
	}
	public void setPrjCount(int prjCount) {
		PrjCount = prjCount;
	}
	public int getDocCount() {
		return DocCount;
	}
	public void setDocCount(int docCount) {
		DocCount = docCount;
	}
	public int getApproveCount() {
		return ApproveCount;
	}
	public void setApproveCount(int approveCount) {
		ApproveCount = approveCount;
	}
	
	

}
