/*
 * Serializable wrapper for template type catalogs plus the users who have manage rights over them.
 * The catalog list getter lazily creates an empty list, while the user list stays null until it is
 * set.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskTplTypeCatalogListModel implements Serializable {

	public List<UserModel> HasManageRightUsers;
	public List<TaskTplTypeCatalogModel> TaskTplTypeCatalogModelList;

	public List<UserModel> getHasManageRightUsers() {
		return HasManageRightUsers;
	}

	public void setHasManageRightUsers(List<UserModel> hasManageRightUsers) {
		HasManageRightUsers = hasManageRightUsers;
	}

	public List<TaskTplTypeCatalogModel> getTaskTplTypeCatalogModelList() {
		// The new list is stored in the field, so items that callers add to the returned list are
		// kept by this model.
		if (TaskTplTypeCatalogModelList == null) {
			TaskTplTypeCatalogModelList = new ArrayList<TaskTplTypeCatalogModel>();
		}
		return TaskTplTypeCatalogModelList;
	}

	public void setTaskTplTypeCatalogModelList(
			List<TaskTplTypeCatalogModel> taskTplTypeCatalogModelList) {
		TaskTplTypeCatalogModelList = taskTplTypeCatalogModelList;
	}

}
