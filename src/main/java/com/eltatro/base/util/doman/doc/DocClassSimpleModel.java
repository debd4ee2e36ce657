/*
 * Mutable summary of a document directory that holds its composite ID, display name and a
 * department flag; the flag's getter is named isIsDept after the field.
 */
package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.ID;

import java.io.Serializable;

/**
 * 文档目录（简要）
 */
public class DocClassSimpleModel implements Serializable {

	private ID Id;	// 目录ID
	private String Name;	// 目录名称
	private boolean IsDept;	// 是否是部门目录

	public ID getId() {
		return Id;
	}

	public void setId(ID id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isIsDept() {
		return IsDept;
	}

	public void setIsDept(boolean isDept) {
		IsDept = isDept;
	}
}
