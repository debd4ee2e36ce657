/*
 * Carries two lists of WtWorkTabModuleModel entries, one added and one not added, plus an
 * IsEnabled flag.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;
import java.util.List;

public class WtWorkTabModuleListModel implements Serializable 
{
	
	public List<WtWorkTabModuleModel> AddedWorkTabModuleModelList;
	public List<WtWorkTabModuleModel> NotAddedWorkTabModuleModelList;
	public boolean IsEnabled;
	
	/**
	 * IsEnabled is false until setIsEnabled is called.
	 */
	public boolean isEnabled() {
		return IsEnabled;
	}
	public void setIsEnabled(boolean isEnabled) {
		IsEnabled = isEnabled;
	}
	/**
	 * Unlike WtWorkTabListModel, these getters return the field as it is. They give null until a
	 * setter or a direct field write supplies a list, so callers must check for null.
	 */
	public List<WtWorkTabModuleModel> getAddedWorkTabModuleModelList() {
		return AddedWorkTabModuleModelList;
	}
	public void setAddedWorkTabModuleModelList(List<WtWorkTabModuleModel> addedWorkTabModuleModelList) {
		AddedWorkTabModuleModelList = addedWorkTabModuleModelList;
	}
	public List<WtWorkTabModuleModel> getNotAddedWorkTabModuleModelList() {
		return NotAddedWorkTabModuleModelList;
	}
	public void setNotAddedWorkTabModuleModelList(List<WtWorkTabModuleModel> notAddedWorkTabModuleModelList) {
		NotAddedWorkTabModuleModelList = notAddedWorkTabModuleModelList;
	}
	
}
