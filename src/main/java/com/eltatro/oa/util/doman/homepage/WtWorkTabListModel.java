/*
 * Splits WtWorkTabModel entries into two lists, added and not added. Each getter creates an empty
 * ArrayList when its field is null, so neither getter returns null.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WtWorkTabListModel implements Serializable 
{
	
	public List<WtWorkTabModel> AddedWorkTabModelList;
	public List<WtWorkTabModel> NotAddedWorkTabModelList;
	
	
	public List<WtWorkTabModel> getAddedWorkTabModelList() {
		// Reading the public field directly skips this step and can still give null.
		if(AddedWorkTabModelList == null){
			AddedWorkTabModelList = new ArrayList<WtWorkTabModel>();
		}
		return AddedWorkTabModelList;
	}
	public void setAddedWorkTabModelList(List<WtWorkTabModel> addedWorkTabModelList) {
		AddedWorkTabModelList = addedWorkTabModelList;
	}
	/**
	 * This works the same way as the added list, and each list is created separately on its own
	 * first access.
	 */
	public List<WtWorkTabModel> getNotAddedWorkTabModelList() {
		if(NotAddedWorkTabModelList == null){
			NotAddedWorkTabModelList = new ArrayList<WtWorkTabModel>();
		}
		return NotAddedWorkTabModelList;
	}
	public void setNotAddedWorkTabModelList(List<WtWorkTabModel> notAddedWorkTabModelList) {
		NotAddedWorkTabModelList = notAddedWorkTabModelList;
	}
	
}
