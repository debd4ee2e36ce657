/*
 * Carries the update info read from the server: latest version, minimum version and change notes,
 * all as read-only strings.
 */
package com.eltatro.oa.util.doman;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateModel implements Serializable {

	private String Version;	// 最新版本号
	private String MinVersion;	// 最低版本号
	private String Updates;	// 更新内容

	public String getVersion() {
		return Version;
	}

	public String getMinVersion() {
		return MinVersion;
	}

	public String getUpdates() {
		return Updates;
	}
}
