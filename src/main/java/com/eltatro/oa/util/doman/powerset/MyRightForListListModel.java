/*
 * Serializable holder that pairs a string Id with a list of MyRightForListModel entries; both are
 * public fields and also have matching getters and setters.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;
import java.util.List;

public class MyRightForListListModel implements Serializable {

	public String Id;
	public List<MyRightForListModel> MyRightForListModelList;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<MyRightForListModel> getMyRightForListModelList() {
		return MyRightForListModelList;
	}
	public void setMyRightForListModelList(
			List<MyRightForListModel> myRightForListModelList) {
		MyRightForListModelList = myRightForListModelList;
	}

	
}
