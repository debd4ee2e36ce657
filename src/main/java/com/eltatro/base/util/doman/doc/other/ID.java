/*
 * Pairs a document-module id string with its version string; both stay null until set.
 */
package com.eltatro.base.util.doman.doc.other;

import java.io.Serializable;

/**
 * 文档模块的编号：Id 和版本号 Version
 */
public class ID implements Serializable {

	private String Id;
	private String Version;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}
}
