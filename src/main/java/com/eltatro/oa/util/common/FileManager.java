/*
 * Returns a file's size in bytes, or 0 for a null path, a missing file or a directory.
 */
package com.eltatro.oa.util.common;

import java.io.File;

/**
 * 文件信息
 */
public class FileManager {

	/**
	 * 文件大小（字节），文件不存在为0
	 */
	public static int getFileByte(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		return file.isFile() ? (int) file.length() : 0;
	}
}
