/*
 * Serializable wrapper around one list of CircleMessageForListModel entries; the list is null
 * until set, and the getter and setter pass the same reference through without copying.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import java.io.Serializable;
import java.util.List;

public class CircleMessageForListListModel implements Serializable{

	public List<CircleMessageForListModel> CircleMessageForListModelList ;

	public List<CircleMessageForListModel> getCircleMessageForListModelList() {
		return CircleMessageForListModelList;
	}

	public void setCircleMessageForListModelList(
			List<CircleMessageForListModel> circleMessageForListModelList) {
		CircleMessageForListModelList = circleMessageForListModelList;
	}
	
}
