/*
 * Holds a list of DeptModel entries and turns it into a joined string of department names or into
 * indexed request parameters carrying department ids. getDepts swaps a null list for a new empty
 * one, while the other methods read the field as it stands.
 */
package com.eltatro.oa.util.doman;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListDeptModel implements Serializable {
	private List<DeptModel> depts = new ArrayList<DeptModel>();

	public List<DeptModel> getDepts() {
		if (depts == null) {
			depts = new ArrayList<DeptModel>();
		}
		return depts;
	}

	public ListDeptModel setDepts(List<DeptModel> depts) {
		this.depts = depts;
		return this;
	}

	/**
	 * 获取显示的文本
	 * 
	 * @return
	 */
	public String getShowTxt(String str_jiange) {
		StringBuffer sb = new StringBuffer("");
		// The separator goes before every name except the first, so names A, B, C with "," give
		// "A,B,C"; an empty list gives "".
		for (int i = 0; i < depts.size(); i++) {
			if (i == 0) {
				sb.append(depts.get(i).getDeptName());
			} else {
				sb.append(str_jiange + depts.get(i).getDeptName());
			}
		}
		return sb.toString();
	}

	/**
	 * 构建参数
	 * 
	 * @param params
	 * @param paramsKey
	 * @param keyId
	 */
	public void buildParams(Map<String, String> params, String paramsKey,
			String keyId) {

		// Keys take the form paramsKey[i].keyId, so paramsKey "depts" and keyId "id" give
		// depts[0].id, depts[1].id; a key already in params is overwritten.
		for (int i = 0; i < depts.size(); i++) {
			params.put(paramsKey + "[" + i + "]." + keyId, depts.get(i)
					.getDeptId());
		}
	}

	public void buildParams(Map<String, String> params, String paramsKey) {
		// Same indexing without a property suffix, e.g. depts[0], depts[1].
		for (int i = 0; i < depts.size(); i++) {
			params.put(paramsKey + "[" + i + "]", depts.get(i).getDeptId());
		}
	}
}
