/*
 * Pairs a file key with its group, main id, sub id and local path; all five are plain text fields,
 * null until their setters run, with no checks.
 */
package com.eltatro.base.util.doman.doc.define;

public class FilekeyFileModel {

	private String Group;
	
	private String FileKey;
	
	private String MainId;
	
	private String SubId;
	
	private String LocalPath;
	
	public String getGroup() {
		return Group;
	}

	public void setGroup(String group) {
		Group = group;
	}

	public String getFileKey() {
		return FileKey;
	}

	public void setFileKey(String fileKey) {
		FileKey = fileKey;
	}

	public String getMainId() {
		return MainId;
	}

	public void setMainId(String mainId) {
		MainId = mainId;
	}

	public String getSubId() {
		return SubId;
	}

	public void setSubId(String subId) {
		SubId = subId;
	}

	/**
	 * Null until setLocalPath is called; nothing here checks that the path exists.
	 */
	public String getLocalPath() {
		return LocalPath;
	}

	public void setLocalPath(String localPath) {
		LocalPath = localPath;
	}
	
}
