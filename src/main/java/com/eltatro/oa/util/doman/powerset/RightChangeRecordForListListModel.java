/*
 * Serializable wrapper around one list of RightChangeRecordForListModel items; the field is
 * public, so callers may read or assign it directly as well as through the accessor pair.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;
import java.util.List;

public class RightChangeRecordForListListModel implements Serializable {

	public List<RightChangeRecordForListModel> RightChangeRecordForListModelList;

	public List<RightChangeRecordForListModel> getRightChangeRecordForListModelList() {
		return RightChangeRecordForListModelList;
	}

	public void setRightChangeRecordForListModelList(
			List<RightChangeRecordForListModel> rightChangeRecordForListModelList) {
		RightChangeRecordForListModelList = rightChangeRecordForListModelList;
	}

}
