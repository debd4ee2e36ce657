/*
 * A tag's id and title, plus a checked flag that starts false and changes only through setChecked;
 * the class is Serializable so tags can travel in a Bundle.
 */
package com.eltatro.oa.ui.crm.view.label;

import java.io.Serializable;

/**
 * 标签云中的一个标签
 */
public class Tag implements Serializable {

	private String id;
	private String title;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
