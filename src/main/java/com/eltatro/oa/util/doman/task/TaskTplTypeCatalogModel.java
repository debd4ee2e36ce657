/*
 * One template type catalog: its ID, its name and the TaskTplTypeNewModel entries in it. The entry
 * list is created empty on the first get, so the getter never returns null.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskTplTypeCatalogModel implements Serializable {

	public ID CatalogID;
	public String Name;

	public List<TaskTplTypeNewModel> TaskTplTypeModelList;

	public ID getCatalogID() {
		return CatalogID;
	}

	public void setCatalogID(ID catalogID) {
		CatalogID = catalogID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<TaskTplTypeNewModel> getTaskTplTypeModelList() {
		// Calling setTaskTplTypeModelList(null) clears the list, and the next get installs a fresh
		// empty one.
		if (TaskTplTypeModelList == null) {
			TaskTplTypeModelList = new ArrayList<TaskTplTypeNewModel>();
		}
		return TaskTplTypeModelList;
	}

	public void setTaskTplTypeModelList(
			List<TaskTplTypeNewModel> taskTplTypeModelList) {
		TaskTplTypeModelList = taskTplTypeModelList;
	}

}
