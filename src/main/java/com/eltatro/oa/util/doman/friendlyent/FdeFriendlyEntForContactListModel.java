/*
 * Wraps a list of FdeFriendlyEntForContactModel entries whose getter creates an empty ArrayList on
 * first access, so callers can iterate or add without a null check.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FdeFriendlyEntForContactListModel implements Serializable {
	private List<FdeFriendlyEntForContactModel> FdeFriendlyEntForContactModelList;

	public List<FdeFriendlyEntForContactModel> getFdeFriendlyEntForContactModelList() {
        // A list set to null through the setter is replaced with a fresh empty list on the next
        // get.
        if(FdeFriendlyEntForContactModelList == null){
            FdeFriendlyEntForContactModelList = new ArrayList<FdeFriendlyEntForContactModel>();
        }
		return FdeFriendlyEntForContactModelList;
	}

	public void setFdeFriendlyEntForContactModelList(List<FdeFriendlyEntForContactModel> fdeFriendlyEntForContactModelList) {
		FdeFriendlyEntForContactModelList = fdeFriendlyEntForContactModelList;
	}
}
