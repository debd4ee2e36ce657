/*
 * Serializable holder for a list of BigAddModuleModel entries. Its getter creates an empty
 * ArrayList whenever the field is null, even after the setter has stored null, so callers never
 * receive null from it.
 */
package com.eltatro.oa.ui.morebuss.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BigAddModuleListModel implements Serializable {

	public List<BigAddModuleModel> BigAddModuleModelList;

	public List<BigAddModuleModel> getBigAddModuleModelList() {
		if(BigAddModuleModelList==null)
			BigAddModuleModelList = new ArrayList<BigAddModuleModel>();
		return BigAddModuleModelList;
	}

	public void setBigAddModuleModelList(List<BigAddModuleModel> bigAddModuleModelList) {
		BigAddModuleModelList = bigAddModuleModelList;
	}

}
