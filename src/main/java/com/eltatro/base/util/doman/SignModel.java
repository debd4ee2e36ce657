/*
 * Pairs a sign string with the FileModel it applies to; both are set and read as they are.
 */
package com.eltatro.base.util.doman;

public class SignModel {
	/**
	 * 标识
	 */
	private String Sign;
	/**
	 * 文件
	 */
	private FileModel FileModel;
	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public FileModel getFileModel() {
		return FileModel;
	}

	public void setFileModel(FileModel fileModel) {
		FileModel = fileModel;
	}
}
