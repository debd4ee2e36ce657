/*
 * Serializable request holder that pairs an integer Id with a list of PoParamListModel entries;
 * the setter stores the given list reference as is, with no copy or null check.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.List;

public class EditPoParamListModel implements Serializable
{
	private int	Id;
	private List<PoParamListModel> ParamList;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public List<PoParamListModel> getParamList() {
		return ParamList;
	}
	public void setParamList(List<PoParamListModel> paramList) {
		ParamList = paramList;
	}

}
