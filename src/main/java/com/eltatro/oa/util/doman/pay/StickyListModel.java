/*
 * Groups a list of EntTsListModel rows under one hiderName string; the list is stored and returned
 * by reference, and both fields start as null.
 */
package com.eltatro.oa.util.doman.pay;

import java.util.List;

public class StickyListModel {
	public String hiderName;
	public List<EntTsListModel> entTsListModels;
	public String getHiderName() {
		return hiderName;
	}
	public void setHiderName(String hiderName) {
		this.hiderName = hiderName;
	}
	public List<EntTsListModel> getEntTsListModels() {
		return entTsListModels;
	}
	public void setEntTsListModels(List<EntTsListModel> entTsListModels) {
		this.entTsListModels = entTsListModels;
	}
}
