/*
 * Wraps a list of DrtDraftForListModel draft entries for serialization; the getter hands back the
 * stored reference, which is null until the setter runs.
 */
package com.eltatro.oa.util.doman.draft;

import java.io.Serializable;
import java.util.List;

/**
 * 草稿箱列表
 */
public class DrtDraftForListListModel implements Serializable {
	private List<DrtDraftForListModel> DrtDraftForListModelList;

	public List<DrtDraftForListModel> getDrtDraftForListModelList() {
		return DrtDraftForListModelList;
	}

	public void setDrtDraftForListModelList(List<DrtDraftForListModel> drtDraftForListModelList) {
		DrtDraftForListModelList = drtDraftForListModelList;
	}
}
