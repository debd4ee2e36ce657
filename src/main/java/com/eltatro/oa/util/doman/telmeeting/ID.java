/*
 * Numeric Id plus string Version for meeting entities; unlike the task ID, Id is an int that
 * defaults to 0, and Version has no setter.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

/**
 * 电话会议中的编号：Id 和版本号 Version
 */
public class ID implements Serializable {

	private int Id;	// 编号
	private String Version;	// 版本号

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getVersion() {
		return Version;
	}
}
