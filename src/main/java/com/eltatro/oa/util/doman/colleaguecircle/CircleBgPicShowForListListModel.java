/*
 * Serializable wrapper around one list of CircleBgPicShowForListModel entries; the list is null
 * until set and the setter keeps the caller's reference, not a copy.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import java.io.Serializable;
import java.util.List;

public class CircleBgPicShowForListListModel implements Serializable{

	public List<CircleBgPicShowForListModel> CircleBgPicShowForListModelList ;

	public List<CircleBgPicShowForListModel> getCircleBgPicShowForListModelList() {
		return CircleBgPicShowForListModelList;
	}

	public void setCircleBgPicShowForListModelList(
			List<CircleBgPicShowForListModel> circleBgPicShowForListModelList) {
		CircleBgPicShowForListModelList = circleBgPicShowForListModelList;
	}
	
}
