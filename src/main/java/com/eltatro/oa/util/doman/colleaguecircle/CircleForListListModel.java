/*
 * Serializable wrapper around one list of CircleForListModel entries; the list is null until set
 * and the setter keeps the given reference rather than copying it.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import java.io.Serializable;
import java.util.List;

public class CircleForListListModel implements Serializable {
	public List<CircleForListModel> CircleForListModelList ;

	public List<CircleForListModel> getCircleForListModelList() {
		return CircleForListModelList;
	}

	public void setCircleForListModelList(
			List<CircleForListModel> circleForListModelList) {
		CircleForListModelList = circleForListModelList;
	}
	
	
}
