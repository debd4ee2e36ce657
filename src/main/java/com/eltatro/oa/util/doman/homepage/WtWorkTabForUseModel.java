/*
 * Holds one list of WtWorkTabForUseTabModel entries. The getter creates an empty ArrayList the
 * first time it finds the field null, so callers can add to the result without a null check.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WtWorkTabForUseModel implements Serializable 
{
	
	public List<WtWorkTabForUseTabModel> WtWorkTabForUseTabModelList;

	public List<WtWorkTabForUseTabModel> getWtWorkTabForUseTabModelList() {
		
		// The new list is stored back into the field, so later calls return that same instance. A
		// null passed to the setter is replaced the same way on the next get.
		if(WtWorkTabForUseTabModelList == null){
			WtWorkTabForUseTabModelList = new ArrayList<WtWorkTabForUseTabModel>();
		}
		
		return WtWorkTabForUseTabModelList;
	}

	public void setWtWorkTabForUseTabModelList(List<WtWorkTabForUseTabModel> wtWorkTabForUseTabModelList) {
		WtWorkTabForUseTabModelList = wtWorkTabForUseTabModelList;
	}

	
	
}
