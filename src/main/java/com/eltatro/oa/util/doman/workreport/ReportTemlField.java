/*
 * One field of a work report template: name, display name, type, options and a required flag, plus
 * a public data slot for the value the user enters.
 */
package com.eltatro.oa.util.doman.workreport;

import java.io.Serializable;
import java.util.List;

/**
 * 工作汇报模板中的一个字段
 */
public class ReportTemlField implements Serializable {

	private String Name;	// 字段名
	private String DisplayName;	// 显示名称
	private String FiedType;	// 字段类型
	private List<String> Items;	// 选项（单选、多选）
	/**
	 * A primitive boolean, unlike MustInput in TaskTplTemlField, so it can never be null and
	 * defaults to false.
	 */
	private boolean MustInput;	// 是否必填
	/**
	 * Public and separate from the getters and setters; it starts null, so code that checks a
	 * required field must treat null as empty.
	 */
	public String data;	// 填写的内容（界面使用）

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getFiedType() {
		return FiedType;
	}

	public void setFiedType(String fiedType) {
		FiedType = fiedType;
	}

	public List<String> getItems() {
		return Items;
	}

	public void setItems(List<String> items) {
		Items = items;
	}

	public boolean isMustInput() {
		return MustInput;
	}

	public void setMustInput(boolean mustInput) {
		MustInput = mustInput;
	}
}
