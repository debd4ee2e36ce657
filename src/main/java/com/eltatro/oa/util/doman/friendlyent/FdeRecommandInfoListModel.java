/*
 * Wraps a list of FdeRecommandInfoModel entries for serialization; unlike the contact and list
 * wrappers, its getter does not create a list and may return null.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;
import java.util.List;

public class FdeRecommandInfoListModel implements Serializable {
	private List<FdeRecommandInfoModel> FdeRecommandInfoModelList;

	public List<FdeRecommandInfoModel> getFdeRecommandInfoModelList() {
		return FdeRecommandInfoModelList;
	}

	public void setFdeRecommandInfoModelList(List<FdeRecommandInfoModel> fdeRecommandInfoModelList) {
		FdeRecommandInfoModelList = fdeRecommandInfoModelList;
	}
}
