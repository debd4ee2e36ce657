/*
 * Mutable serializable holder for one city's ID and name; the accessors read and write the public
 * fields directly.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 市
 */
public class AreaCityModel implements Serializable {

	public String Id;	// 市ID
	public String Name;	// 市名称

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
}
