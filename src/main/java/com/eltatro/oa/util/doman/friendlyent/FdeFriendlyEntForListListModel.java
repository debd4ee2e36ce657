/*
 * Wraps a list of FdeFriendlyEntForListModel entries and creates an empty ArrayList lazily in the
 * getter, so reads never return null.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FdeFriendlyEntForListListModel implements Serializable {
	private List<FdeFriendlyEntForListModel> FdeFriendlyEntForListModelList;

	public List<FdeFriendlyEntForListModel> getFdeFriendlyEntForListModelList() {
        // This also covers a null passed to the setter, since the next get replaces it with an
        // empty list.
        if(FdeFriendlyEntForListModelList == null){
            FdeFriendlyEntForListModelList = new ArrayList<FdeFriendlyEntForListModel>();
        }
		return FdeFriendlyEntForListModelList;
	}

	public void setFdeFriendlyEntForListModelList(List<FdeFriendlyEntForListModel> fdeFriendlyEntForListModelList) {
		FdeFriendlyEntForListModelList = fdeFriendlyEntForListModelList;
	}
}
