/*
 * Holds a list of CheckInModel entries behind a getter and setter; the list starts null until set.
 */
package com.eltatro.oa.util.doman.checkin;

import java.util.List;

public class CheckInListModel {
	private List<CheckInModel> CheckInModelList;

	public List<CheckInModel> getCheckInModelList() {
		return CheckInModelList;
	}

	public void setCheckInModelList(List<CheckInModel> checkInModelList) {
		CheckInModelList = checkInModelList;
	}
	
}
