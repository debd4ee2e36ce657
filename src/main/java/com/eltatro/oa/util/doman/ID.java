/*
 * Holds an entity's id and version as strings, with int and Integer overloads that store them as
 * decimal text.
 */
package com.eltatro.oa.util.doman;

import java.io.Serializable;

/**
 * 实体的编号：Id 和版本号 Version（接口参数里写作 xxx.Id / xxx.Version）
 */
public class ID implements Serializable {

	private String Id;	// 编号
	private String Version;	// 版本号

	public ID() {
	}

	/**
	 * For example, new ID(12, 3) stores "12" and "3".
	 */
	public ID(int id, int version) {
		Id = id + "";
		Version = version + "";
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * String concatenation turns a null Integer into the text "null", not a null field; the same
	 * holds for setVersion.
	 */
	public void setId(Integer id) {
		Id = id + "";
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public void setVersion(Integer version) {
		Version = version + "";
	}
}
