/*
 * Pairs a FileModel with its index in a file list; being Serializable, it can be stored in a
 * Bundle or an Intent.
 */
package com.eltatro.oa.ui.crm.view.label;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;

/**
 * 图片文件及其在文件列表中的位置（看大图时用来定位点击的那一张）
 */
public class PicFileModel implements Serializable {

	private FileModel fileModel;
	/**
	 * Defaults to 0 when setPosition is never called.
	 */
	private int position;

	public FileModel getFileModel() {
		return fileModel;
	}

	public void setFileModel(FileModel fileModel) {
		this.fileModel = fileModel;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
