/*
 * Describes one file or folder on device storage by name, path, parent path and extension, with a
 * directory flag. The fields are independent, so setting filepath does not update filename,
 * parentfilepath or extensionname, and callers keep them consistent.
 */
package com.eltatro.oa.util.doman.file;

import java.io.Serializable;

/**
 * 手机存储中的文件或文件夹
 */
public class SdFileModel implements Serializable {

	private String filename;	// 文件名
	private String filepath;	// 文件路径
	private String parentfilepath;	// 上级目录
	private String extensionname;	// 扩展名
	/**
	 * The flag starts as false, so an entry counts as a file until it is set otherwise.
	 */
	private boolean isFileDirectory;	// 是否是文件夹

	public boolean getIsFileDirectory() {
		return isFileDirectory;
	}

	public void setIsFileDirectory(boolean isFileDirectory) {
		this.isFileDirectory = isFileDirectory;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getParentfilepath() {
		return parentfilepath;
	}

	public void setParentfilepath(String parentfilepath) {
		this.parentfilepath = parentfilepath;
	}

	public String getExtensionname() {
		return extensionname;
	}

	public void setExtensionname(String extensionname) {
		this.extensionname = extensionname;
	}
}
