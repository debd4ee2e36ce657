/*
 * Wraps a list of MyJobModel entries, stored by reference and null until set.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.List;

public class RecordMyJobListModel {
	
	private List<MyJobModel> MyJobList ;

	public List<MyJobModel> getMyJobList() {
		return MyJobList;
	}

	public void setMyJobList(List<MyJobModel> myJobList) {
		MyJobList = myJobList;
	}
	
	

}
