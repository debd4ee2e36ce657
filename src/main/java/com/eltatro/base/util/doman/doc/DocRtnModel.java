/*
 * Returns a document's ID together with its supported-operations bitmask. SupportOp has no comment
 * describing its bit layout here.
 */
package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.ID;

public class DocRtnModel {
	private ID Id;//文档Id
	private int SupportOp;

	public ID getId() {
		return Id;
	}

	public void setId(ID id) {
		Id = id;
	}

	public int getSupportOp() {
		return SupportOp;
	}

	public void setSupportOp(int supportOp) {
		SupportOp = supportOp;
	}

}
