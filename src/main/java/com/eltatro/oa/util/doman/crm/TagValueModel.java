package com.eltatro.oa.util.doman.crm;

/**
 * Carries one tag value as an id and name pair. Both are strings, and nothing checks them for null
 * or empty values.
 */
public class TagValueModel {
	public String TagValueId;
	public String Name;

	/**
	 * @return the tagValueId
	 */
	public String getTagValueId() {
		return TagValueId;
	}
	/**
	 * @param tagValueId the tagValueId to set
	 */
	public void setTagValueId(String tagValueId) {
		TagValueId = tagValueId;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}
}
