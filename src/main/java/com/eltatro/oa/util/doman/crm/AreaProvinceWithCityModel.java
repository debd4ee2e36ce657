/*
 * Serializable holder for a province's ID and name plus the list of its cities, each an
 * AreaCityModel.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;
import java.util.List;

/**
 * 省份和它的市
 */
public class AreaProvinceWithCityModel implements Serializable {

	public String Id;	// 省份ID
	public String Name;	// 省份名称
	/**
	 * The setter stores the caller's list without copying it, and the getter returns null when
	 * nothing was set.
	 */
	public List<AreaCityModel> AreaCityList;	// 省份下的市

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<AreaCityModel> getAreaCityList() {
		return AreaCityList;
	}

	public void setAreaCityList(List<AreaCityModel> areaCityList) {
		AreaCityList = areaCityList;
	}
}
