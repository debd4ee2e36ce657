/*
 * Holds one page of task list results: the new-style task entries, a total count and three point
 * and day sums set by whoever fills it. It also holds a list of old-style TaskForList entries that
 * getOldTasks builds on demand from the new entries.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskForNewListListModel implements Serializable {

	public double ActualPointSum;
	public double NeedDaysSum;
	public double PlanPointSum;

	public List<TaskForNewListModel> Tasks;

	public int TotalCount;
	
	public List<TaskForList> OldTasks;

	public double getActualPointSum() {
		return ActualPointSum;
	}

	public void setActualPointSum(double actualPointSum) {
		ActualPointSum = actualPointSum;
	}

	public double getNeedDaysSum() {
		return NeedDaysSum;
	}

	public void setNeedDaysSum(double needDaysSum) {
		NeedDaysSum = needDaysSum;
	}

	public double getPlanPointSum() {
		return PlanPointSum;
	}

	public void setPlanPointSum(double planPointSum) {
		PlanPointSum = planPointSum;
	}

	public List<TaskForNewListModel> getTasks() {
		return Tasks;
	}

	public void setTasks(List<TaskForNewListModel> tasks) {
		Tasks = tasks;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	/**
	 * The list is rebuilt only when OldTasks is null or empty, by converting each Tasks entry in
	 * order through toOldModel. Once the list is non-empty it is cached, so later changes to Tasks
	 * are not reflected. A null or empty Tasks gives an empty list, which is rebuilt on every
	 * call.
	 */
	public List<TaskForList> getOldTasks() {
		if(OldTasks == null || OldTasks.size() == 0){
			OldTasks = new ArrayList<TaskForList>();
		
			if(Tasks != null){
				for (TaskForNewListModel newModel : Tasks) {
					OldTasks.add(newModel.toOldModel());
				}
			}
		}
		
		
		return OldTasks;
	}

	public void setOldTasks(List<TaskForList> oldTasks) {
		OldTasks = oldTasks;
	}
}
