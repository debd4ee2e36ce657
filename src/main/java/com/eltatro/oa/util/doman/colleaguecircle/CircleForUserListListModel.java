package com.eltatro.oa.util.doman.colleaguecircle;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper around a list of one user's posts; the list stays null until set.
 */
public class CircleForUserListListModel implements Serializable{

	public List<CircleForUserListModel> CircleForUserListModelList ;

	public List<CircleForUserListModel> getCircleForUserListModelList() {
		return CircleForUserListModelList;
	}

	public void setCircleForUserListModelList(
			List<CircleForUserListModel> circleForUserListModelList) {
		CircleForUserListModelList = circleForUserListModelList;
	}
}
