/*
 * One field of a task template: name, display name, type code, options and a required flag, all
 * settable, plus a public data slot for the value the user enters.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;
import java.util.List;

/**
 * 任务模板中的一个字段
 */
public class TaskTplTemlField implements Serializable {

	private String Name;	// 字段名
	private String DisplayName;	// 显示名称
	/**
	 * The type codes are strings, so match "5" or "6" as text to tell when Items applies.
	 */
	private String FiedType;	// 字段类型：1 文字，4 日期，5 单选，6 多选……
	private List<String> Items;	// 选项（单选、多选）
	/**
	 * A boxed Boolean that may be null; unboxing a null value in a plain if throws
	 * NullPointerException, so test it with Boolean.TRUE.equals.
	 */
	private Boolean MustInput;	// 是否必填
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

	public Boolean getMustInput() {
		return MustInput;
	}

	public void setMustInput(Boolean mustInput) {
		MustInput = mustInput;
	}
}
