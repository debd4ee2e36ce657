/*
 * Identifies an entity by a string Id plus a string Version, both settable; SingleNoticeModel and
 * TaskTplTypeNewModel hold it as a field.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;

/**
 * 实体的编号：Id 和版本号 Version
 */
public class ID implements Serializable {

	private String Id;	// 编号
	private String Version;	// 版本号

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
