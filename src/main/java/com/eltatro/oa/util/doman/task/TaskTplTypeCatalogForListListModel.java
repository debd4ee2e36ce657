/*
 * Serializable wrapper carrying one list of TaskTplTypeCatalogForListModel entries, with no
 * defaulting, so the getter returns null until a list is set.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;
import java.util.List;

public class TaskTplTypeCatalogForListListModel implements Serializable{
	
	public List<TaskTplTypeCatalogForListModel> TaskTplTypeCatalogForListModelList;

	public List<TaskTplTypeCatalogForListModel> getTaskTplTypeCatalogForListModelList() {
		return TaskTplTypeCatalogForListModelList;
	}

	public void setTaskTplTypeCatalogForListModelList(
			List<TaskTplTypeCatalogForListModel> taskTplTypeCatalogForListModelList) {
		TaskTplTypeCatalogForListModelList = taskTplTypeCatalogForListModelList;
	}
	
	
}
