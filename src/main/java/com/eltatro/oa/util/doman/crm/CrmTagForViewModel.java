/*
 * Pairs a tag with the value chosen for it on a client or contact. It covers both a single choice
 * (TagValueId and TagValueName) and a multiple choice (TagValueIds).
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 客户、联系人的标签和选中的值
 */
public class CrmTagForViewModel implements Serializable {

	public String TagId;	// 标签ID
	public String TagName;	// 标签名称
	public String TagValueId;	// 标签值ID
	public String TagValueName;	// 标签值名称
	/**
	 * TagValueIds has no setter and is returned unsplit, so callers split it on commas themselves.
	 */
	public String TagValueIds;	// 多选时选中的值，用逗号分开

	public String getTagId() {
		return TagId;
	}

	public void setTagId(String tagId) {
		TagId = tagId;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

	public String getTagValueId() {
		return TagValueId;
	}

	public void setTagValueId(String tagValueId) {
		TagValueId = tagValueId;
	}

	public String getTagValueName() {
		return TagValueName;
	}

	public void setTagValueName(String tagValueName) {
		TagValueName = tagValueName;
	}

	public String getTagValueIds() {
		return TagValueIds;
	}
}
