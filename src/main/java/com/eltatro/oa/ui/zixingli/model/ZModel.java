/*
 * Plain holder that pairs a list of strings with one name string, exposed through public fields
 * and matching getters and setters.
 */
package com.eltatro.oa.ui.zixingli.model;

import java.util.List;

public class ZModel {
	public List<String> tabOneList;
	public String nameHang;
	public List<String> getTabOneList() {
		return tabOneList;
	}
	public void setTabOneList(List<String> tabOneList) {
		this.tabOneList = tabOneList;
	}
	public String getNameHang() {
		return nameHang;
	}
	public void setNameHang(String nameHang) {
		this.nameHang = nameHang;
	}



}
